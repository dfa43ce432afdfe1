package model;

/**
 * One choice of the player's order or type spinner. Sort choices show an arrow, down when
 * descending.
 */
public class OptionItem {

    public enum Kind {
        /**
         * ALL, WORD and TRANSLATION are types; prepare shuffles for any order kind it does not
         * sort by.
         */
        ALL, WORD, TRANSLATION, NAME_UP, NAME_DOWN, DATE_UP, DATE_DOWN, RANDOM
    }

    private final String label;
    private final Kind kind;
    private final boolean descending;
    private final boolean sorted;

    public OptionItem(String label, Kind kind, boolean descending, boolean sorted) {
        this.label = label;
        this.kind = kind;
        this.descending = descending;
        this.sorted = sorted;
    }

    public String getLabel() {
        return label;
    }

    public Kind getKind() {
        return kind;
    }

    public boolean isDescending() {
        return descending;
    }

    public boolean isSorted() {
        return sorted;
    }
}
