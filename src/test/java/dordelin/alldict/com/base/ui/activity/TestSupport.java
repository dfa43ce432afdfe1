package dordelin.alldict.com.base.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import db.AppDatabase;

import item.FavoriteEntryRecord;

import model.WordEntry;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Helpers that the tests share. */
final class TestSupport {

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the stand-in server on a free port and points both address settings at it. */
    static HttpServer startServer() throws Exception {
        // Port 0 makes the system choose a free port, and the real one is read back from
        // getAddress. The folder path is relative to the working directory.
        HttpServer server = StubServer.start(0, Paths.get("stubs/server"));
        setServers("http://127.0.0.1:" + server.getAddress().getPort());
        return server;
    }

    static void setServers(String url) {
        PreferenceManager.getDefaultSharedPreferences(context()).edit()
                .putString("server_url", url).putString("glosbe_url", url).commit();
    }

    /** Runs the main looper until the condition holds, while background threads work. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 400 rounds of a 25 ms sleep, about 10 seconds. The sleep lets background threads
        // progress, and idle() runs what they posted to the main looper. The final assertion fails
        // the test if the condition never held.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The view of a list's row, laid out. */
    static View row(RecyclerView list, int position) {
        // Measuring exactly 480 by 4000 pixels and laying out makes the list create holders. Only
        // rows that fit in those 4000 pixels get one, and a position with no holder makes the call
        // fail.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The message of the dialog shown last. */
    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Reads the view with id android.R.id.message inside the latest dialog's window.
        return text(dialog.getWindow().getDecorView(), android.R.id.message);
    }

    /** Stores a word with its translations in the selected favourites list. */
    static WordEntry storeWord(String name, int langId, String... translations) {
        AppDatabase database = AppDatabase.getInstance(context());
        // A raw list, because it mixes types: the FavoriteEntryRecord for the word first, then the
        // translations as WordEntry objects, and addFavorites takes them in that order.
        List entries = new ArrayList();
        entries.add(new FavoriteEntryRecord(new WordEntry(name, langId), database.getSelectedDictionary()));
        for (String translation : translations) {
            // Translations get the other language: 1 - langId turns 0 into 1 and 1 into 0. Each
            // one is marked selected before being added.
            WordEntry entry = new WordEntry(translation, 1 - langId);
            entry.setSelected(true);
            entries.add(entry);
        }
        database.addFavorites(entries);
        // Returns the last word of the selected dictionary, which the tests take to be the one
        // just stored.
        List<WordEntry> words = database.getWords(database.getSelectedDictionary().getId());
        return words.get(words.size() - 1);
    }

    /** The names of a word's translations. */
    static List<String> names(WordEntry word) {
        List<String> names = new ArrayList<>();
        for (Object translation : word.getTranslations()) {
            names.add(((WordEntry) translation).getName());
        }
        return names;
    }
}
