package loader;

import android.net.Uri;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetches a word's translations from the app's server, at the address of the "server_url"
 * setting, which AddFavActivity reads through util.Preferences.
 */
public class DictionaryLoader {

    private static String serverUrl = "";

    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    /**
     * One translation alone, or several after "\n\n###dict", one a line; an empty string when
     * there is none.
     */
    public static String load(String word, String from, String to) throws IOException {
        // Each part is encoded, so spaces or "&" in the word cannot split the query.
        String url = serverUrl + "/translate?from=" + Uri.encode(from) + "&to=" + Uri.encode(to)
                + "&word=" + Uri.encode(word);
        List<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(new URL(url).openStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                // Blank lines are dropped and the others trimmed.
                if (line.trim().length() > 0) {
                    lines.add(line.trim());
                }
            }
        }
        // "ev" and "konut" give "\n\n###dictev\nkonut"; "ev" alone gives "ev".
        return lines.size() == 1 ? lines.get(0) : lines.isEmpty() ? "" : "\n\n###dict" + String.join("\n", lines);
    }
}
