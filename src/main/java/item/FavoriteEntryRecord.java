package item;

import model.Dictionary;
import model.WordEntry;

/**
 * The first row of AddFavActivity's list: the word and the favourites list it goes to.
 */
public class FavoriteEntryRecord {

    private final WordEntry entry;
    /**
     * Not final: picking another list in the header replaces it while the word stays.
     */
    private Dictionary dictionary;

    public FavoriteEntryRecord(WordEntry entry, Dictionary dictionary) {
        this.entry = entry;
        this.dictionary = dictionary;
    }

    public WordEntry getEntry() {
        return entry;
    }

    public Dictionary getDictionary() {
        return dictionary;
    }

    public void setDictionary(Dictionary dictionary) {
        this.dictionary = dictionary;
    }
}
