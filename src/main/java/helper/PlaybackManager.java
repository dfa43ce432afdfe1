package helper;

import android.content.Context;

import db.AppDatabase;

import model.Dictionary;
import model.OptionItem;
import model.WordEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The player's items: the words of a favourites list and their translations, in the chosen
 * order and of the chosen type, and the position of the one being played.
 */
public class PlaybackManager {

    /**
     * One shared instance, so the service and the activity see the same items and position.
     */
    private static final PlaybackManager instance = new PlaybackManager();

    private List<WordEntry> items = new ArrayList<>();
    /**
     * Read only by prepare, so a new type takes effect at the next prepare.
     */
    private OptionItem.Kind orderType = OptionItem.Kind.ALL;
    private int position;

    public static PlaybackManager getInstance() {
        return instance;
    }

    /** The type of items: ALL, WORD or TRANSLATION. */
    public void setOrderType(OptionItem.Kind orderType) {
        this.orderType = orderType;
    }

    public void prepare(Context context, Dictionary dictionary, OptionItem order) {
        List<WordEntry> words = AppDatabase.getInstance(context).getWords(dictionary.getId());
        Comparator<WordEntry> byName = (a, b) -> a.getName().compareToIgnoreCase(b.getName());
        // Date order is id order.
        Comparator<WordEntry> byDate = (a, b) -> Integer.compare(a.getId(), b.getId());
        switch (order.getKind()) {
            case NAME_UP: words.sort(byName); break;
            case NAME_DOWN: words.sort(byName.reversed()); break;
            case DATE_UP: words.sort(byDate); break;
            case DATE_DOWN: words.sort(byDate.reversed()); break;
            // Any other kind, RANDOM included, shuffles.
            default: Collections.shuffle(words); break;
        }
        items = new ArrayList<>();
        for (WordEntry word : words) {
            // A word with two translations gives three items under ALL, one under WORD, two under
            // TRANSLATION.
            if (orderType != OptionItem.Kind.TRANSLATION) {
                items.add(word);
            }
            if (orderType != OptionItem.Kind.WORD) {
                // Translations come right after their word.
                items.addAll(word.getTranslations());
            }
        }
        // Every prepare starts again from the first item.
        position = 0;
    }

    public List<WordEntry> getItems() {
        return items;
    }

    /** The item being played, or null when there are none. */
    public WordEntry getCurrentItem() {
        return items.isEmpty() ? null : items.get(position);
    }

    public int getCurrentIndex() {
        return position;
    }

    public void setPosition(int position) {
        // Not range-checked; a position past the end makes getCurrentItem throw.
        this.position = position;
    }

    /** Moves to the next item, from the last back to the first. */
    public void next() {
        // With three items: 2 goes to 0.
        position = items.isEmpty() ? 0 : (position + 1) % items.size();
    }

    /** Moves to the previous item, from the first to the last. */
    public void previous() {
        // Adding size keeps it non-negative: 0 gives (0 + 3 - 1) % 3 = 2.
        position = items.isEmpty() ? 0 : (position + items.size() - 1) % items.size();
    }
}
