/*
 * Drives AddFavActivity under Robolectric to check its list: a header row with the word and its
 * target favourites list, then one tickable row per translation. Translations come either from a
 * local HTTP server started through TestSupport or, for a word already stored, from the database.
 * The add menu item stores only the ticked translations, into the chosen list.
 */
package dordelin.alldict.com.base.ui.activity;

import static dordelin.alldict.com.base.ui.activity.TestSupport.context;
import static dordelin.alldict.com.base.ui.activity.TestSupport.names;
import static dordelin.alldict.com.base.ui.activity.TestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import dordelin.alldict.idtr.R;

import android.content.ContentValues;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import db.AppDatabase;

import model.WordEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddFavActivityTest {

    /**
     * Opens the activity for a word with id 5 and transcription "a-ir", running it through create,
     * start and resume.
     */
    private static AddFavActivity start(String name, int langId) {
        Intent intent = new Intent(context(), AddFavActivity.class)
                .putExtra("id", 5).putExtra("name", name).putExtra("langId", langId).putExtra("transcription", "a-ir");
        return Robolectric.buildActivity(AddFavActivity.class, intent).setup().get();
    }

    private static List<WordEntry> stored() {
        AppDatabase database = AppDatabase.getInstance(context());
        // Reads back what the add action wrote to the list currently selected in the database.
        return database.getWords(database.getSelectedDictionary().getId());
    }

    private static void type(RecyclerView list, String text) {
        ((EditText) row(list, 0).findViewById(R.id.etNewEntry)).setText(text);
    }

    @Test
    public void fetchedTranslationsAreStoredWhenTicked() throws Exception {
        HttpServer server = TestSupport.startServer();
        try {
            AddFavActivity activity = start("air", 0);
            RecyclerView list = activity.findViewById(R.id.lvAddFav);
            // The adapter is only set once the fetch has finished, so the test waits for it.
            TestSupport.waitFor(() -> list.getAdapter() != null);
            // One header row plus two translation rows.
            assertEquals(3, list.getAdapter().getItemCount());
            assertEquals("air [a-ir]", TestSupport.text(row(list, 0), R.id.tvFavWord));

            shadowOf(activity).clickMenuItem(R.id.action_add_fav);
            // With nothing ticked, adding stores nothing and the screen stays open.
            assertTrue(stored().isEmpty());
            assertFalse(activity.isFinishing());

            CheckBox sular = (CheckBox) row(list, 2);
            assertEquals("sular", sular.getText().toString());
            // Ticking only the second translation means just that one is saved with the word,
            // after which the screen shows a toast and closes.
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
        // No server runs here and no wait is needed, because the rows come straight from the
        // stored word and its first translation already shows as ticked.
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(((CheckBox) row(list, 1)).isChecked());
        assertEquals("konut", ((CheckBox) row(list, 2)).getText().toString());

        // Typing in the header's entry field filters the translation rows: "kon" keeps only konut,
        // and clearing the text brings both back.
        type(list, "kon");
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("konut", ((CheckBox) row(list, 1)).getText().toString());
        type(list, "");
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void wordGoesToTheListChosenInTheHeader() throws Exception {
        ContentValues values = new ContentValues();
        values.put("name", "Kerja");
        AppDatabase database = AppDatabase.getInstance(context());
        // A second favourites list is inserted straight into the table, and insert returns its row
        // id, which is used later to read its words.
        int second = (int) database.getWritableDatabase().insert("dictionaries", null, values);
        HttpServer server = TestSupport.startServer();
        try {
            AddFavActivity activity = start("air", 0);
            RecyclerView list = activity.findViewById(R.id.lvAddFav);
            TestSupport.waitFor(() -> list.getAdapter() != null);
            row(list, 0).findViewById(R.id.tvFavList).performClick();
            ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            // Picks the second entry in the header's list dialog, and the next assertion confirms
            // that this is the new list Kerja.
            choices.performItemClick(choices.getAdapter().getView(1, null, choices), 1, 1);
            assertEquals("Kerja", TestSupport.text(row(list, 0), R.id.tvFavList));

            row(list, 2).performClick();
            shadowOf(activity).clickMenuItem(R.id.action_add_fav);
            // The word lands in the chosen list, not in the selected one.
            assertTrue(stored().isEmpty());
            List<WordEntry> kerja = database.getWords(second);
            assertEquals("air", kerja.get(0).getName());
            assertEquals(Arrays.asList("sular"), names(kerja.get(0)));
        } finally {
            server.stop(0);
        }
    }
}
