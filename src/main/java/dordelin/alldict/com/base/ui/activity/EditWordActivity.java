/*
 * Edits a stored word, its transcription and its translations, with the screen themed by the
 * dictionary's color. onCreate rebuilds the Dictionary from intent extras, loads the word by id
 * and hands its translations to EditWordsAdapter; the floating button adds rows there. Saving
 * compares the adapter's rows with translations freshly read from the database. Stored rows with
 * text are updated, new rows with text are inserted, and stored rows that were emptied or removed
 * are deleted, then RESULT_OK is returned.
 */
package dordelin.alldict.com.base.ui.activity;

import adapter.EditWordsAdapter;

import dordelin.alldict.idtr.R;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import db.AppDatabase;

import model.Dictionary;
import model.ThemeHelper;
import model.WordEntry;

import util.LanguageUtils;

import java.util.List;

public class EditWordActivity extends AppCompatActivity {

    private EditText wordEdit;
    private EditText transcriptionEdit;
    private WordEntry word;
    private Dictionary language;
    private EditWordsAdapter wordsAdapter;

    /**
     * Resolves a theme attribute in the current theme; because it is called after setTheme, it
     * yields the dictionary's colors.
     */
    private int getThemeColor(int attribute) {

        TypedValue typedValue = new TypedValue();

        getTheme().resolveAttribute(attribute, typedValue, true);

        return typedValue.data;
    }

    /**
     * Returns true at the first entry with a non-empty name; an empty list gives false.
     */
    private boolean hasAnyText(List wordList) {
        for (Object object: wordList) {
            WordEntry word = (WordEntry) object;
            if (word.getName().length() > 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            language = new Dictionary(
                    extras.getInt("id"),
                    extras.getString("name"),
                    extras.getString("color"),
                    extras.getString("image")
            );

            // The word is read from the database by the wordId extra rather than passed in the
            // intent.
            int id = extras.getInt("wordId");
            word = AppDatabase.getInstance(this).getWord(id);

            ThemeHelper themeHelper = ThemeHelper.fromColor(language.getColor());

            // setTheme must run before setContentView so the inflated views take the dictionary
            // theme.
            setTheme(themeHelper.getThemeResId());

            // The window bar color setters exist only from Lollipop on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setNavigationBarColor(getThemeColor(R.attr.colorPrimary));
                getWindow().setStatusBarColor(getThemeColor(R.attr.colorPrimaryDark));
            }
            setContentView(R.layout.activity_edit_word);

            Toolbar toolbar = findViewById(R.id.toolbar);
            this.setSupportActionBar(toolbar);

            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }

            wordEdit = findViewById(R.id.etWord);
            transcriptionEdit = findViewById(R.id.etTranscription);
            TextView langView = findViewById(R.id.tvLangName);
            RecyclerView translationsList = findViewById(R.id.lvEditWords);

            wordEdit.setHintTextColor(Color.parseColor("#DFDFDF"));
            wordEdit.setText(word.getName());
            wordEdit.setHint(LanguageUtils.getLangName(this, word.getLangId()));
            // Puts the cursor after the existing text.
            wordEdit.setSelection(word.getName().length());
            transcriptionEdit.setText(word.getTranscription());
            langView.setText(LanguageUtils.getLangName(this, word.getLangId()));
            langView.setTextColor(themeHelper.getColor());

            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            translationsList.setLayoutManager(mLayoutManager);

            CardView cardHeader = findViewById(R.id.cardHeader);
            cardHeader.setCardBackgroundColor(themeHelper.getColor());

            FloatingActionButton fab = findViewById(R.id.fab);
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    wordsAdapter.addItem();
                }
            });

            // Translations are edited in the word's other language.
            wordsAdapter = new EditWordsAdapter(word.getTranslations(), themeHelper,
                    LanguageUtils.getOtherLangId(word.getLangId()), this);

            translationsList.setAdapter(wordsAdapter);
        } else {
            // Without extras there is nothing to edit, so the screen closes.
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit_word, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }

        if (id == R.id.action_save_word) {
            word.setName(wordEdit.getText().toString());
            word.setTranscription(transcriptionEdit.getText().toString());

            // An empty word name, or translations that are all empty, leave the screen open with
            // nothing saved.
            if (word.getName().length() > 0) {
                List wordList = wordsAdapter.getItems();
                // Read again from the database so the list reflects what is stored rather than
                // what the adapter holds; it collects the rows to delete.
                List prevWords =
                        AppDatabase.getInstance(EditWordActivity.this)
                        .getWord(word.getId()).getTranslations();

                if (hasAnyText(wordList)) {
                    AppDatabase.getInstance(this).updateWord(word);

                    for (Object object: wordList) {
                        WordEntry entry = (WordEntry) object;
                        // An id above 0 marks a row that is already stored; new rows have an id of
                        // 0 or less.
                        if (entry.getId() > 0) {
                            //Already inserted-update
                            if (entry.getName().length() > 0) {
                                AppDatabase.getInstance(this).updateWord(entry);
                            }

                            //Remove from previous words list to later realize those words need to be deleted
                            for (Object prevObject: prevWords) {
                                WordEntry prevEntry = (WordEntry) prevObject;
                                // Only rows still holding text are removed from prevWords, so an
                                // emptied stored row stays there and is deleted below. Breaking
                                // right after the removal stops the for-each before it iterates
                                // the changed list.
                                if (prevEntry.getId() == entry.getId() && entry.getName().length() > 0) {
                                    prevWords.remove(prevEntry);
                                    break;
                                }
                            }
                        } else {
                            //New entry- insert
                            if (entry.getName().length() > 0) {
                                // Inserted as a translation of this word in this dictionary.
                                AppDatabase.getInstance(this).addTranslation(entry, word.getId(), language.getId());
                            }
                        }
                    }

                    //Deleting all the prevWords that were not found
                    for (Object prevObject : prevWords) {
                        // Deletes whatever stored rows are left. Example: with stored ids 4 and 7
                        // and rows 4 "cat", 7 "" and a new "dog", row 4 is updated, "dog" is
                        // inserted and row 7 is deleted here.
                        WordEntry wordEntry = (WordEntry) prevObject;
                        AppDatabase.getInstance(this).deleteWord(wordEntry);
                    }

                    //Return result intent
                    setResult(RESULT_OK, new Intent());
                    finish();
                }
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
