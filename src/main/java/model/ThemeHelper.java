package model;

import dordelin.alldict.idtr.R;

/**
 * The theme and colour of a favourites list, from the colour name it is stored with.
 */
public enum ThemeHelper {

    /**
     * Colours are ARGB with full opacity.
     */
    BLUE(R.style.AppTheme_Blue, 0xFF1565C0),
    RED(R.style.AppTheme_Red, 0xFFC62828);

    private final int themeResId;
    private final int color;

    ThemeHelper(int themeResId, int color) {
        this.themeResId = themeResId;
        this.color = color;
    }

    /** Unknown colours take blue. */
    public static ThemeHelper fromColor(String color) {
        for (ThemeHelper helper : values()) {
            // Case is ignored, so "red" gives RED; a null colour matches nothing and gives BLUE.
            if (helper.name().equalsIgnoreCase(color)) {
                return helper;
            }
        }
        return BLUE;
    }

    public int getThemeResId() {
        return themeResId;
    }

    public int getColor() {
        return color;
    }
}
