/*
 * Holds a favourite word or a translation: its id, text, language id, its own translations and an
 * optional transcription, plus a selection flag that callers set and read.
 */
package model;

import java.util.ArrayList;
import java.util.List;

/**
 * A favourite word or one of its translations. A word holds its translations; a translation has
 * none.
 */
public class WordEntry {

    private int id;
    private String name;
    private int langId;
    private List translations;
    /**
     * Starts empty, and setTranscription turns null into empty, so getTitle can always call
     * length().
     */
    private String transcription = "";
    private boolean favorite;
    private boolean selected;

    public WordEntry(int id, String name, int langId, List translations) {
        this.id = id;
        this.name = name;
        this.langId = langId;
        // A null list becomes an empty one, so getTranslations never returns null.
        this.translations = translations != null ? translations : new ArrayList();
    }

    public WordEntry(String name, int langId) {
        // Builds an entry with id 0 and no translations.
        this(0, name, langId, null);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLangId() {
        return langId;
    }

    public List getTranslations() {
        return translations;
    }

    public String getTranscription() {
        return transcription;
    }

    public void setTranscription(String transcription) {
        this.transcription = transcription != null ? transcription : "";
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** The name, followed by the transcription in brackets when there is one. */
    public String getTitle() {
        // For example, name "air" with transcription "a-ir" gives "air [a-ir]", and an empty
        // transcription gives just "air".
        return transcription.length() > 0 ? name + " [" + transcription + "]" : name;
    }
}
