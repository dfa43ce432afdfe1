/*
 * Tests the word editor against the real database. start() stores "rumah" with the translations
 * "ev" and "konut" in the selected favourites list, then opens the editor on it through intent
 * extras. Each test edits the word field and the rows of the translation list, then saves through
 * the menu item. It reads list 1 back from AppDatabase to see what was kept.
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

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import db.AppDatabase;

import model.ThemeHelper;
import model.WordEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EditWordActivityTest {

    /**
     * Set by start(); its id is what the "wordId" extra carries.
     */
    private WordEntry word;

    private EditWordActivity start() {
        // storeWord adds to the selected dictionary, while stored() reads list id 1 and the intent
        // passes id 1. The assertions therefore rely on the selected list having id 1.
        word = TestSupport.storeWord("rumah", 0, "ev", "konut");
        Intent intent = new Intent(context(), EditWordActivity.class).putExtra("id", 1).putExtra("name", "Favorites")
                .putExtra("color", "red").putExtra("image", "").putExtra("wordId", word.getId());
        return Robolectric.buildActivity(EditWordActivity.class, intent).setup().get();
    }

    private List<WordEntry> stored() {
        return AppDatabase.getInstance(context()).getWords(1);
    }

    @Test
    public void savesTheWordAndItsChangedAddedAndEmptiedTranslations() {
        EditWordActivity activity = start();
        // The "red" colour extra is expected to colour the language name with ThemeHelper.RED.
        assertEquals(ThemeHelper.RED.getColor(), ((TextView) activity.findViewById(R.id.tvLangName)).getCurrentTextColor());
        ((EditText) activity.findViewById(R.id.etWord)).setText("rumahku");
        RecyclerView list = activity.findViewById(R.id.lvEditWords);
        ((EditText) row(list, 0)).setText("evim");
        ((EditText) row(list, 1)).setText("");
        // The fab adds a third, empty row at position 2, which is filled in before saving.
        // Expected result: "ev" becomes "evim", the emptied "konut" is dropped and "hane" is
        // added, giving [evim, hane].
        activity.findViewById(R.id.fab).performClick();
        ((EditText) row(list, 2)).setText("hane");
        shadowOf(activity).clickMenuItem(R.id.action_save_word);

        // Still one word: saving changes the stored entry in place rather than adding a second
        // one.
        assertEquals(1, stored().size());
        assertEquals("rumahku", stored().get(0).getName());
        assertEquals(Arrays.asList("evim", "hane"), names(stored().get(0)));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anEmptyWordIsNotSaved() {
        EditWordActivity activity = start();
        ((EditText) activity.findViewById(R.id.etWord)).setText("");
        ((EditText) row(activity.findViewById(R.id.lvEditWords), 0)).setText("evim");
        // An empty word name must block the save. The edited translation row is not written, the
        // stored word keeps "rumah" with [ev, konut], and the activity stays open.
        shadowOf(activity).clickMenuItem(R.id.action_save_word);

        assertEquals("rumah", stored().get(0).getName());
        assertEquals(Arrays.asList("ev", "konut"), names(stored().get(0)));
        assertFalse(activity.isFinishing());
    }
}
