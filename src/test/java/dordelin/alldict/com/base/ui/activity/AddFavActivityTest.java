package dordelin.alldict.com.base.ui.activity;

import static dordelin.alldict.com.base.ui.activity.TestSupport.context;
import static dordelin.alldict.com.base.ui.activity.TestSupport.names;
import static dordelin.alldict.com.base.ui.activity.TestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import dordelin.alldict.idtr.R;

import android.content.Intent;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import db.AppDatabase;

import model.WordEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddFavActivityTest {

    private static AddFavActivity start(String name, int langId) {
        Intent intent = new Intent(context(), AddFavActivity.class)
                .putExtra("id", 5).putExtra("name", name).putExtra("langId", langId).putExtra("transcription", "a-ir");
        return Robolectric.buildActivity(AddFavActivity.class, intent).setup().get();
    }

    private static List<WordEntry> stored() {
        AppDatabase database = AppDatabase.getInstance(context());
        return database.getWords(database.getSelectedDictionary().getId());
    }

    @Test
    public void fetchedTranslationsAreStoredWhenTicked() throws Exception {
        HttpServer server = TestSupport.startServer();
        try {
            AddFavActivity activity = start("air", 0);
            RecyclerView list = activity.findViewById(R.id.lvAddFav);
            TestSupport.waitFor(() -> list.getAdapter() != null);
            assertEquals(3, list.getAdapter().getItemCount());
            assertEquals("air [a-ir]", TestSupport.text(row(list, 0), R.id.tvFavWord));

            shadowOf(activity).clickMenuItem(R.id.action_add_fav);
            assertTrue(stored().isEmpty());
            assertFalse(activity.isFinishing());

            CheckBox sular = (CheckBox) row(list, 2);
            assertEquals("sular", sular.getText().toString());
            sular.performClick();
            shadowOf(activity).clickMenuItem(R.id.action_add_fav);
            assertEquals(1, stored().size());
            assertEquals("air", stored().get(0).getName());
            assertEquals(Arrays.asList("sular"), names(stored().get(0)));
            assertEquals(activity.getString(R.string.added), ShadowToast.getTextOfLatestToast());
            assertTrue(activity.isFinishing());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void storedWordOpensWithItsTranslationsWithoutFetching() {
        TestSupport.storeWord("rumah", 0, "ev", "konut");
        AddFavActivity activity = start("rumah", 0);
        RecyclerView list = activity.findViewById(R.id.lvAddFav);
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(((CheckBox) row(list, 1)).isChecked());
        assertEquals("konut", ((CheckBox) row(list, 2)).getText().toString());
    }
}
