/*
 * Keeps one shared instance whose activity field is replaced by each getInstance call. backup and
 * restore both go through run, which records the progress message name, sets inProgress and shows
 * progress. run then does the network work on a new thread and returns to the UI thread to clear
 * the flag and report the outcome. The request address comes from open, built from the saved
 * server URL and the encoded e-mail. shareFavorites runs on the calling thread, writing a text
 * file and handing it to a share chooser.
 */
package backup;

import dordelin.alldict.com.base.ui.activity.BackupActivity;
import dordelin.alldict.idtr.R;

import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import db.AppDatabase;

import model.Dictionary;
import model.WordEntry;

import org.json.JSONObject;

import util.Preferences;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Backs up the favourites to the app's server under the user's e-mail, restores them from it,
 * and shares them as a text file. Backup and restore run on a background thread and report to
 * the BackupActivity that asked last.
 */
public class BackupManager {

    private static BackupManager instance;

    private BackupActivity activity;
    /**
     * Stays true from the start of run until its UI-thread callback, so a screen can tell whether
     * a task is still running.
     */
    private boolean inProgress;
    private String progressMessage = "";

    private interface Task {
        void run() throws Exception;
    }

    public static synchronized BackupManager getInstance(BackupActivity activity) {
        if (instance == null) {
            instance = new BackupManager();
        }
        // Replaced on every call, even while a task runs. run's callback reads this field when the
        // task ends, so the result goes to the activity that asked last.
        instance.activity = activity;
        return instance;
    }

    public boolean isInProgress() {
        return inProgress;
    }

    /** The name of the string resource that tells what is in progress. */
    public String getProgressMessage() {
        return progressMessage;
    }

    public void backup() {
        // Uploads the whole export as one UTF-8 JSON body with PUT.
        run("backup_in_progress", () -> {
            HttpURLConnection connection = open();
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(AppDatabase.getInstance(activity).exportAll().toString().getBytes(StandardCharsets.UTF_8));
            }
            // Only 200 counts as success: a 201 or 204 reply also throws, and run reports it as a
            // failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
        });
    }

    public void restore() {
        // Downloads with the default GET, then replaces every local table with the reply through
        // importAll. A reply that is not valid JSON throws before the database is touched.
        run("restore_in_progress", () -> {
            StringBuilder body = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(open().getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = reader.readLine()) != null; ) {
                    // Lines are rejoined with newlines, which JSON treats as whitespace, so the
                    // body parses as sent.
                    body.append(line).append('\n');
                }
            }
            AppDatabase.getInstance(activity).importAll(new JSONObject(body.toString()));
        });
    }

    private HttpURLConnection open() throws IOException {
        Preferences preferences = Preferences.getInstance(activity);
        return (HttpURLConnection) new URL(preferences.getServerUrl() + "/backup/"
                + Uri.encode(preferences.getEmail())).openConnection();
    }

    private void run(String message, Task task) {
        progressMessage = message;
        inProgress = true;
        activity.showProgress();
        // Android does not allow network calls on the main thread, so the task runs on its own
        // thread.
        new Thread(() -> {
            boolean failed = false;
            try {
                task.run();
            } catch (Exception e) {
                e.printStackTrace();
                failed = true;
            }
            // Copied into a local that is never reassigned, because the lambda below cannot
            // capture failed, which is reassigned.
            boolean error = failed;
            // The result is delivered on the UI thread, and the flag is cleared first so that
            // showResult sees no task running.
            activity.runOnUiThread(() -> {
                inProgress = false;
                activity.showResult(error);
            });
        }).start();
    }

    /** Writes every favourites list with its words and translations to a file and shares it. */
    public void shareFavorites() {
        // The file has a fixed name in the app's external files directory, so each share
        // overwrites the previous file.
        File file = new File(activity.getExternalFilesDir(null), "favorites.txt");
        AppDatabase database = AppDatabase.getInstance(activity);
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            for (Dictionary dictionary : database.getDictionaries()) {
                writer.write(dictionary.getName() + "\n");
                for (WordEntry word : database.getWords(dictionary.getId())) {
                    writer.write(word.getTitle());
                    // The first translation follows " - " and later ones ", ": a word w with
                    // translations a and b becomes "w - a, b", and a word without translations
                    // becomes just "w".
                    String separator = " - ";
                    for (Object translation : word.getTranslations()) {
                        writer.write(separator + ((WordEntry) translation).getName());
                        separator = ", ";
                    }
                    writer.write("\n");
                }
                writer.write("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
            // On a write error nothing is shared.
            return;
        }
        // The authority must match a FileProvider declared in the manifest, or getUriForFile
        // throws.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        // The read-permission flag lets the app chosen in the chooser open the content URI.
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_favorites)));
    }
}
