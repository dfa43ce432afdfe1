/*
 * Converts the app's language ids into locale codes and display names, and shows short toasts
 * through an instance tied to a context.
 */
package util;

import dordelin.alldict.idtr.R;

import android.content.Context;
import android.widget.Toast;

/**
 * The two languages of the app: 0 is Indonesian, 1 is Turkish.
 */
public class LanguageUtils {

    private static final String[] LANG_CODES = {"id", "tr"};

    private final Context context;

    private LanguageUtils(Context context) {
        this.context = context;
    }

    public static LanguageUtils getInstance(Context context) {
        return new LanguageUtils(context);
    }

    public static String getLangCode(int langId) {
        // langId must be 0 or 1, and any other value throws ArrayIndexOutOfBoundsException.
        return LANG_CODES[langId];
    }

    public static int getOtherLangId(int langId) {
        // Swaps the two ids, so 0 gives 1 and 1 gives 0.
        return 1 - langId;
    }

    public static String getLangName(Context context, int langId) {
        // The lang_names array must list its names in id order.
        return context.getResources().getStringArray(R.array.lang_names)[langId];
    }

    public void showMessage(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
