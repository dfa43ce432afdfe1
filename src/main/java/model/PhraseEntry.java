package model;

/**
 * One example phrase and its translation, both as HTML.
 */
public class PhraseEntry {

    /**
     * Both stay HTML; nothing here strips or escapes the markup.
     */
    private final String original;
    private final String translation;

    public PhraseEntry(String original, String translation) {
        this.original = original;
        this.translation = translation;
    }

    public String getOriginal() {
        return original;
    }

    public String getTranslation() {
        return translation;
    }
}
