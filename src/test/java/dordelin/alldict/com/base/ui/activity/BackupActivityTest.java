/*
 * Exercises BackupActivity under Robolectric: backing up the favourites to the local test server
 * and restoring them, entering and changing the account email, and sharing the favourites as a
 * text file. Backup and restore run asynchronously, so each is started through run, which waits on
 * BackupManager and returns the message of the dialog left open.
 */
package dordelin.alldict.com.base.ui.activity;

import static dordelin.alldict.com.base.ui.activity.TestSupport.context;
import static dordelin.alldict.com.base.ui.activity.TestSupport.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import dordelin.alldict.idtr.R;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import backup.BackupManager;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.sun.net.httpserver.HttpServer;

import db.AppDatabase;

import model.WordEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import util.Preferences;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BackupActivityTest {

    private BackupActivity activity;

    private String run(int button) throws Exception {
        // Clearing old dialogs ensures that the message read afterwards belongs to this operation.
        ShadowDialog.reset();
        activity.findViewById(button).performClick();
        // Polls until BackupManager reports that no operation is in progress.
        TestSupport.waitFor(() -> !BackupManager.getInstance(activity).isInProgress());
        return TestSupport.dialogMessage();
    }

    /**
     * Searches the view tree depth-first for the first EditText and returns null when there is
     * none; it is used to reach the email dialog's field.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = findEditText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static List<WordEntry> stored() {
        // Reads list id 1, which is where the word stored through TestSupport is found.
        return AppDatabase.getInstance(context()).getWords(1);
    }

    @Test
    public void backupThenRestoreBringsTheFavouritesBack() throws Exception {
        HttpServer server = TestSupport.startServer();
        try {
            TestSupport.storeWord("rumah", 0, "ev", "konut");
            Preferences.getInstance(context()).setEmail("user@example.com");
            activity = Robolectric.buildActivity(BackupActivity.class).setup().get();
            assertEquals("user@example.com", ((TextView) activity.findViewById(R.id.tvBackupEmail)).getText().toString());

            assertEquals(activity.getString(R.string.completed), run(R.id.btnBackup));
            // Confirming the completion dialog is expected to show one interstitial ad, counted
            // through shownCount after the main looper runs the posted tasks.
            int shown = InterstitialAd.shownCount;
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(shown + 1, InterstitialAd.shownCount);

            // Deleting the only word makes the restore visible, because the word comes back with
            // both of its translations.
            AppDatabase.getInstance(context()).deleteWord(stored().get(0));
            assertTrue(stored().isEmpty());
            assertEquals(activity.getString(R.string.completed), run(R.id.btnRestore));
            assertEquals("rumah", stored().get(0).getName());
            assertEquals(Arrays.asList("ev", "konut"), names(stored().get(0)));

            Preferences.getInstance(context()).setEmail("nobody@example.com");
            // An email for which nothing was backed up makes restore end with the error message.
            assertEquals(activity.getString(R.string.backup_error), run(R.id.btnRestore));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void anInvalidEmailIsNotStoredAndTappingTheEmailChangesIt() {
        // With no email saved, the activity opens the email dialog on start, and enterEmail fills
        // it in.
        activity = Robolectric.buildActivity(BackupActivity.class).setup().get();
        enterEmail("not-an-email");
        // The malformed address is rejected, so the stored email stays empty.
        assertEquals("", Preferences.getInstance(context()).getEmail());

        // Tapping the shown email reopens the dialog so that the email can be changed.
        activity.findViewById(R.id.tvBackupEmail).performClick();
        enterEmail("user@example.com");
        assertEquals("user@example.com", Preferences.getInstance(context()).getEmail());
        assertEquals("user@example.com", ((TextView) activity.findViewById(R.id.tvBackupEmail)).getText().toString());
    }

    @Test
    @Config(qualifiers = "tr")
    public void anEmailWithACapitalIIsStoredOnATurkishDevice() {
        activity = Robolectric.buildActivity(BackupActivity.class).setup().get();
        enterEmail("Ida@example.com");
        assertEquals("ida@example.com", Preferences.getInstance(context()).getEmail());
    }

    /**
     * Types into the latest dialog's field, presses its positive button and drains the main looper
     * so the save completes before the assertions.
     */
    private static void enterEmail(String email) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        findEditText(dialog.getWindow().getDecorView()).setText(email);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shareWritesTheFavouritesToAFileForTheChooser() throws Exception {
        TestSupport.storeWord("rumah", 0, "ev", "konut");
        Preferences.getInstance(context()).setEmail("user@example.com");
        activity = Robolectric.buildActivity(BackupActivity.class).setup().get();
        // Granting write-storage permission lets the share go straight to the chooser.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.btnShareFavorites).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared file is found in the app's external files directory under the URI's last path
        // segment.
        String text = new String(Files.readAllBytes(new File(activity.getExternalFilesDir(null), uri.getLastPathSegment()).toPath()));
        // Each word is written as its name, a dash, and its translations joined by commas, and the
        // text contains no null.
        assertTrue(text.contains("rumah - ev, konut"));
        assertFalse(text.contains("null"));
    }
}
