/*
 * SQLite helper that keeps favourites lists in one table and both words and translations in one
 * words table, told apart by word_id. Read helpers map cursor columns by fixed position, and
 * withTranslations fills a word's translation list with a second query. loadFavorites and
 * addFavorites work on the list shape of the add-favourite screen: a FavoriteEntryRecord, then
 * WordEntry translations. exportAll and importAll turn both tables into JSON and back for backups.
 */
package db;

import dordelin.alldict.idtr.R;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import item.FavoriteEntryRecord;

import model.Dictionary;
import model.WordEntry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The favourites store: favourites lists, their words and the words' translations. A translation
 * is a row of words whose word_id names its word; a word has word_id 0.
 */
public class AppDatabase extends SQLiteOpenHelper {

    /**
     * The same array drives export and import, so a backup must hold an array under each of these
     * names.
     */
    private static final String[] TABLES = {"dictionaries", "words"};

    private static AppDatabase instance;

    private final Context context;

    private AppDatabase(Context context) {
        // Version 1: onCreate runs once, when favorites.db is first opened.
        super(context, "favorites.db", null, 1);
        this.context = context;
    }

    public static synchronized AppDatabase getInstance(Context context) {
        // Only the application context is kept. A new helper is made only when the stored context
        // is not the caller's application context.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new AppDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE dictionaries (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, "
                + "color TEXT, image TEXT, selected INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE words (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, "
                + "lang_id INTEGER, transcription TEXT, dict_id INTEGER, word_id INTEGER DEFAULT 0)");
        // Seeds one list, marked selected, so a fresh store has a selected list for words to go
        // into.
        ContentValues values = new ContentValues();
        values.put("name", context.getString(R.string.favorites));
        values.put("color", "blue");
        values.put("image", "");
        values.put("selected", 1);
        db.insert("dictionaries", null, values);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static Dictionary readDictionary(Cursor c) {
        // Column indexes follow the SELECT in queryDictionaries: id, name, color, image.
        return new Dictionary(c.getInt(0), c.getString(1), c.getString(2), c.getString(3));
    }

    private static WordEntry readWord(Cursor c) {
        // Column indexes follow the SELECT in queryWords. Each row read here is marked favourite
        // because it comes from this store.
        WordEntry entry = new WordEntry(c.getInt(0), c.getString(1), c.getInt(2), null);
        entry.setTranscription(c.getString(3));
        entry.setFavorite(true);
        return entry;
    }

    /**
     * where is pasted into the SQL and may carry ORDER BY or LIMIT. args fill its ? marks in
     * order, so values are bound rather than pasted.
     */
    private List<WordEntry> queryWords(String where, String... args) {
        List<WordEntry> words = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery(
                "SELECT id, name, lang_id, transcription FROM words WHERE " + where, args)) {
            while (c.moveToNext()) {
                words.add(readWord(c));
            }
        }
        return words;
    }

    private int insertWord(WordEntry entry, int dictId, int wordId) {
        ContentValues values = new ContentValues();
        values.put("name", entry.getName());
        values.put("lang_id", entry.getLangId());
        values.put("transcription", entry.getTranscription());
        values.put("dict_id", dictId);
        values.put("word_id", wordId);
        // Returns the new row id; SQLiteDatabase.insert gives -1 when the row could not be
        // inserted.
        return (int) getWritableDatabase().insert("words", null, values);
    }

    /** The id of the stored word with this name and language in that list, or 0. */
    private int findWord(WordEntry entry, int dictId) {
        // word_id = 0 leaves translations out, so a translation with the same name never counts as
        // a stored word.
        List<WordEntry> found = queryWords("word_id = 0 AND name = ? AND lang_id = ? AND dict_id = ?",
                entry.getName(), String.valueOf(entry.getLangId()), String.valueOf(dictId));
        // AUTOINCREMENT ids start at 1, so 0 can mean not found.
        return found.isEmpty() ? 0 : found.get(0).getId();
    }

    public Dictionary getSelectedDictionary() {
        // Takes the lowest-id selected list, since queryDictionaries orders by id.
        List<Dictionary> selected = queryDictionaries("WHERE selected = 1");
        return selected.isEmpty() ? null : selected.get(0);
    }

    public List<Dictionary> getDictionaries() {
        return queryDictionaries("");
    }

    private List<Dictionary> queryDictionaries(String where) {
        List<Dictionary> dictionaries = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery(
                "SELECT id, name, color, image FROM dictionaries " + where + " ORDER BY id", null)) {
            while (c.moveToNext()) {
                dictionaries.add(readDictionary(c));
            }
        }
        return dictionaries;
    }

    /**
     * entries[0] is a FavoriteEntryRecord; when its word is stored in its list, the stored
     * translations are appended, ticked.
     */
    public void loadFavorites(List entries) {
        FavoriteEntryRecord record = (FavoriteEntryRecord) entries.get(0);
        int wordId = findWord(record.getEntry(), record.getDictionary().getId());
        // When the word is not stored in this list, the list is left as given.
        if (wordId > 0) {
            for (Object translation : getWord(wordId).getTranslations()) {
                ((WordEntry) translation).setSelected(true);
                entries.add(translation);
            }
        }
    }

    /**
     * Stores the word of entries[0] in its list, with each ticked translation that is not
     * stored yet.
     */
    public void addFavorites(List entries) {
        FavoriteEntryRecord record = (FavoriteEntryRecord) entries.get(0);
        int dictId = record.getDictionary().getId();
        int wordId = findWord(record.getEntry(), dictId);
        if (wordId == 0) {
            // The word is stored even when no translation is ticked.
            wordId = insertWord(record.getEntry(), dictId, 0);
        }
        for (int i = 1; i < entries.size(); i++) {
            WordEntry translation = (WordEntry) entries.get(i);
            // id 0 marks a translation not yet in the table. Stored translations are neither
            // inserted again nor removed when unticked.
            if (translation.isSelected() && translation.getId() == 0) {
                addTranslation(translation, wordId, dictId);
            }
        }
    }

    /** The word with its translations, or null. */
    public WordEntry getWord(int id) {
        List<WordEntry> found = queryWords("id = ?", String.valueOf(id));
        return found.isEmpty() ? null : withTranslations(found.get(0));
    }

    private WordEntry withTranslations(WordEntry word) {
        // Appends to the entry's existing list, so a second call on the same word would list its
        // translations twice.
        word.getTranslations().addAll(queryWords("word_id = ? ORDER BY id", String.valueOf(word.getId())));
        return word;
    }

    /** The words of a list, in the order they were stored, each with its translations. */
    public List<WordEntry> getWords(int dictId) {
        // Fetches words only; the translations are then read with one query per word.
        List<WordEntry> words = queryWords("word_id = 0 AND dict_id = ? ORDER BY id", String.valueOf(dictId));
        for (WordEntry word : words) {
            withTranslations(word);
        }
        return words;
    }

    /** A stored word picked at random, with its translations, or null when there is none. */
    public WordEntry getRandomWord() {
        // Draws from the words of every list, not only the selected one.
        List<WordEntry> found = queryWords("word_id = 0 ORDER BY RANDOM() LIMIT 1");
        return found.isEmpty() ? null : withTranslations(found.get(0));
    }

    public void updateWord(WordEntry entry) {
        ContentValues values = new ContentValues();
        values.put("name", entry.getName());
        values.put("transcription", entry.getTranscription());
        // Only name and transcription change; language, list and word link stay as stored.
        getWritableDatabase().update("words", values, "id = ?", new String[] {String.valueOf(entry.getId())});
    }

    public void addTranslation(WordEntry entry, int wordId, int dictId) {
        // The argument order differs from insertWord: here the word id comes before the list id.
        insertWord(entry, dictId, wordId);
    }

    /** Deletes a word or a translation, and a word's translations with it. */
    public void deleteWord(WordEntry entry) {
        String id = String.valueOf(entry.getId());
        // The OR also removes every row whose word_id points at this id, so deleting a word takes
        // its translations with it.
        getWritableDatabase().delete("words", "id = ? OR word_id = ?", new String[] {id, id});
    }

    /** Every row of every table, for a backup. */
    public JSONObject exportAll() throws JSONException {
        JSONObject backup = new JSONObject();
        for (String table : TABLES) {
            JSONArray rows = new JSONArray();
            // Rows are read in id order, so a restore inserts them in their original order.
            try (Cursor c = getReadableDatabase().query(table, null, null, null, null, null, "id")) {
                while (c.moveToNext()) {
                    JSONObject row = new JSONObject();
                    for (int i = 0; i < c.getColumnCount(); i++) {
                        // Every column is stored as a string. A null column is left out, because
                        // Android's JSONObject.put with a null value removes the key.
                        row.put(c.getColumnName(i), c.getString(i));
                    }
                    rows.put(row);
                }
            }
            // The result looks like {"dictionaries": [{"id": "1", "name": ..., ...}], "words":
            // [...]}.
            backup.put(table, rows);
        }
        return backup;
    }

    /** Replaces every table's rows by those of a backup made by exportAll. */
    public void importAll(JSONObject backup) throws JSONException {
        SQLiteDatabase db = getWritableDatabase();
        // Both tables change in one transaction. If a table array is missing or a row fails to
        // parse, endTransaction runs without setTransactionSuccessful, everything rolls back, and
        // the old data stays.
        db.beginTransaction();
        try {
            for (String table : TABLES) {
                db.delete(table, null, null);
                JSONArray rows = backup.getJSONArray(table);
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    ContentValues values = new ContentValues();
                    for (Iterator<String> keys = row.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        // Values go in as text, and SQLite's column affinity turns numeric text
                        // such as "3" into integers in INTEGER columns. Ids are kept, so word_id
                        // links still point at the right words.
                        values.put(key, row.getString(key));
                    }
                    db.insert(table, null, values);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
