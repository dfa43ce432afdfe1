/*
 * Builds the screen for adding one word to favorites together with chosen translations.
 * loadEntries fills a shared list: index 0 is a FavoriteEntryRecord header for the word and the
 * selected dictionary, and the later items are WordEntry translations. These are either favorites
 * already stored for the word or, when none exist, lines fetched by DictionaryLoader on a worker
 * thread and then attached on the UI thread. The add menu item saves the whole list once at least
 * one translation is selected. onCreate must build the entry and the RecyclerView before
 * loadEntries runs.
 */
package dordelin.alldict.com.base.ui.activity;

import adapter.WordListAdapter;

import dordelin.alldict.idtr.R;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import db.AppDatabase;

import item.FavoriteEntryRecord;

import loader.DictionaryLoader;

import model.Dictionary;
import model.WordEntry;

import util.LanguageUtils;
import util.Preferences;

import java.util.ArrayList;

public class AddFavActivity extends AppCompatActivity {

    private WordEntry entry;
    private RecyclerView favList;
    /**
     * Raw list shared by the UI and the lookup thread; element 0 is the header record, and
     * elements from 1 on are cast to WordEntry wherever they are read.
     */
    private ArrayList entries;
    private WordListAdapter adapter;
    private void loadEntries() {
        Dictionary language = AppDatabase.getInstance(this).getSelectedDictionary();
        entries = new ArrayList();
        entries.add(new FavoriteEntryRecord(entry, language));

        // Only the header is in the list when it is passed here, so a size above 1 afterwards
        // means stored entries were appended.
        AppDatabase.getInstance(this).loadFavorites(entries);

        if (entries.size() > 1) {
            //If there is something favorites with this name
            adapter = new WordListAdapter(entries, this);
            favList.setAdapter(adapter);
        } else {
            // Nothing stored yet: look up the translations in a background thread
            DictionaryLoader.setServerUrl(Preferences.getInstance(this).getServerUrl());
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String text = DictionaryLoader.load(entry.getName(),
                                LanguageUtils.getLangCode(entry.getLangId()),
                                LanguageUtils.getLangCode(LanguageUtils.getOtherLangId(entry.getLangId())));
                        // Replies of 5 characters or fewer are ignored; for example, a 5-character
                        // reply adds nothing and only the header is shown.
                        if (text.length() > 5) {
                            // With the "###dict" marker, each line after it becomes a translation
                            // in the other language; without it, the whole reply becomes one
                            // translation.
                            String[] parts = text.split("\n\n###dict");
                            if (parts.length > 1) {
                                for (String entryString: parts[1].split("\n")) {
                                    entries.add(new WordEntry(entryString,
                                            LanguageUtils.getOtherLangId(entry.getLangId())));
                                }
                            } else {
                                entries.add(new WordEntry(text,
                                        LanguageUtils.getOtherLangId(entry.getLangId())));
                            }
                        }
                    } catch (Exception e) {
                        // Any failure is only logged, and the adapter is still attached below.
                        e.printStackTrace();
                    }
                    // Set after a failed lookup too, so the header row still lets the user add
                    // the word with translations of their own.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Runs through runOnUiThread because views may only be touched from
                            // the main thread.
                            adapter = new WordListAdapter(entries, AddFavActivity.this);
                            favList.setAdapter(adapter);
                        }
                    });

                }
            });
            t.start();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_fav);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            int id = extras.getInt("id");
            String name = extras.getString("name");
            int langId = extras.getInt("langId");
            String transcription = extras.getString("transcription");

            // This word is built without translations; loadEntries uses it as the header's entry
            // and as the lookup term.
            entry = new WordEntry(id, name, langId, null);
            entry.setTranscription(transcription);
            entry.setFavorite(true);
        }

        Toolbar toolbar = findViewById(R.id.toolbar_add_fav);
        this.setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        favList = findViewById(R.id.lvAddFav);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        favList.setLayoutManager(mLayoutManager);

        loadEntries();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_fav, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // If we select at least one entry
        if (id == R.id.action_add_fav) {

            boolean anySelected = false;
            // Starts at 1 to skip the header, which is not a WordEntry.
            for(int i = 1; i < entries.size(); i++) {
                WordEntry favoriteEntry = (WordEntry) entries.get(i);
                if (favoriteEntry.isSelected()) {
                    anySelected = true;
                    break;
                }
            }

            // Without a selection, the tap is consumed but nothing is saved and the screen stays
            // open.
            if (anySelected) {
                AppDatabase.getInstance(this).addFavorites(entries);
                LanguageUtils.getInstance(this).showMessage(getString(R.string.added));
                finish();
            }

            return true;
        }

        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Inserts the text at index 1, just under the header, in the language of the current first
     * translation. With only the header present, nothing is added because there is no language to
     * take.
     */
    public void addEntry(String text) {

        if (entries.size() > 1) {
            WordEntry firstTranslation = (WordEntry) entries.get(1);
            entries.add(1, new WordEntry(text, firstTranslation.getLangId()));
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Skips the header. adapter is null until loadEntries attaches it, which in the lookup branch
     * happens only after the thread ends, so this method and the two below rely on that.
     */
    public void selectAll(boolean val) {
        for(int i = 1; i < entries.size(); i++) {
            WordEntry favoriteEntry = (WordEntry) entries.get(i);
            favoriteEntry.setSelected(val);
        }
        adapter.notifyDataSetChanged();
    }

    public void setFilter(String filter) {
        adapter.setFilter(filter);
    }

    public void setLanguage(Dictionary language) {
        adapter.setDictionary(language);
    }
}
