package model;

/**
 * A dictionary of another language pair: its display name and its code.
 */
public class LanguagePair {

    /**
     * Both values are set once and never change.
     */
    private final String name;
    private final String code;

    public LanguagePair(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
