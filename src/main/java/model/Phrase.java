package model;

/**
 * The word whose example phrases are looked up, and its language id.
 */
public class Phrase {

    /**
     * Fixed once built; another lookup needs a new Phrase.
     */
    private final String word;
    private final int languageId;

    public Phrase(String word, int languageId) {
        this.word = word;
        this.languageId = languageId;
    }

    public String getWord() {
        return word;
    }

    public int getLanguageId() {
        return languageId;
    }
}
