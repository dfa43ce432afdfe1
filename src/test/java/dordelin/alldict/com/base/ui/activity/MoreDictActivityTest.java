/*
 * Tests the dictionary list screen. names() reads every adapter item by creating and binding a
 * holder for each position itself, so it sees every item, not only those a layout would show. The
 * tests check the count and sort order of the names, search filtering through the toolbar's
 * SearchView, the store intent a row click starts, and a search under a Turkish locale.
 */
package dordelin.alldict.com.base.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import dordelin.alldict.idtr.R;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MoreDictActivityTest {

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each holder is created for the item's own view type and bound by hand. Its itemView
            // is then read as the TextView holding the name.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            names.add(((TextView) holder.itemView).getText().toString());
        }
        return names;
    }

    @Test
    public void listsEveryPairByNameAndSearchNarrowsTheList() {
        MoreDictActivity activity = Robolectric.buildActivity(MoreDictActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.lvDicList);
        List<String> all = names(list);
        // The full list is expected to hold 395 entries.
        assertEquals(395, all.size());
        List<String> sorted = new ArrayList<>(all);
        // sort(null) uses String natural order; equality with the unsorted copy means the adapter
        // lists names in ascending order.
        sorted.sort(null);
        assertEquals(sorted, all);

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search_dict).getActionView();
        // The query "turk" is lower case, while names contain "Turkish", so the filter must ignore
        // case. The expected count equals every name containing "Turkish" on either side of the
        // pair.
        search.setQuery("turk", false);
        List<String> turkish = names(list);
        assertEquals(all.stream().filter(name -> name.contains("Turkish")).count(), turkish.size());
        assertTrue(turkish.contains("Indonesian - Turkish") && turkish.contains("Turkish - English"));

        // The filtered list keeps the sorted order, so its first row is "Arabic - Turkish".
        // Clicking that row must start an ACTION_VIEW intent whose data is the store page for that
        // pair.
        assertEquals("Arabic - Turkish", turkish.get(0));
        TestSupport.row(list, 0).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=dordelin.alldict.artr", store.getDataString());

        // Clearing the query must bring back the full list.
        search.setQuery("", false);
        assertEquals(all.size(), list.getAdapter().getItemCount());
    }

    @Test
    @Config(qualifiers = "tr")
    public void searchOnATurkishDeviceFindsNamesStartingWithI() {
        MoreDictActivity activity = Robolectric.buildActivity(MoreDictActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.lvDicList);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search_dict).getActionView()).setQuery("indo", false);
        assertTrue(names(list).contains("Indonesian - Turkish"));
    }
}
