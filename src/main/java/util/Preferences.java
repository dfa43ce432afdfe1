package util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

/**
 * The app's settings, kept in the default SharedPreferences that the settings screen writes too.
 */
public class Preferences {

    private static final String DEFAULT_GLOSBE_URL = "https://glosbe.com";

    private final SharedPreferences prefs;

    private Preferences(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static Preferences getInstance(Context context) {
        // A new wrapper each call; all of them read and write the same default SharedPreferences.
        return new Preferences(context);
    }

    public String getEmail() {
        return prefs.getString("email", "");
    }

    public void setEmail(String email) {
        // apply writes to disk in the background, but reads through any instance see the value at
        // once.
        prefs.edit().putString("email", email).apply();
    }

    public boolean isPremium() {
        return prefs.getBoolean("premium", false);
    }

    public void setPremium(boolean premium) {
        prefs.edit().putBoolean("premium", premium).apply();
    }

    /** The pause between two played items, in milliseconds. */
    public int getPauseInterval() {
        // 1500 ms when unset; a non-int value under this key makes getInt throw.
        return prefs.getInt("pause_interval", 1500);
    }

    public int getOrder() {
        return prefs.getInt("order", 0);
    }

    public void setOrder(int order) {
        prefs.edit().putInt("order", order).apply();
    }

    public int getType() {
        return prefs.getInt("type", 0);
    }

    public void setType(int type) {
        prefs.edit().putInt("type", type).apply();
    }

    /** The hour of the daily notification, from the "hours" setting ("12:00"). */
    public int getNotificationHour() {
        // "07:30" gives 7; a value without a number before ":" throws NumberFormatException.
        return Integer.parseInt(prefs.getString("hours", "12:00").split(":")[0]);
    }

    /** Address of the site that serves example phrases. */
    public String getGlosbeUrl() {
        return prefs.getString("glosbe_url", DEFAULT_GLOSBE_URL);
    }

    /** Address of the app's own server (translations, backups); empty until it is set. */
    public String getServerUrl() {
        // While empty, DictionaryLoader builds an address with no host and its request fails.
        return prefs.getString("server_url", "");
    }
}
