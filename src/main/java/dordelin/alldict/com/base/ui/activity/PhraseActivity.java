/*
 * Looks up the phrase passed in the intent extras and shows its example translations in a
 * searchable list. On a worker thread it fetches an HTML page for the word and language pair, then
 * cuts the body into original and translation pairs. Results reach the views only through
 * runOnUiThread, and the search box filters the finished list. For non-premium users an
 * interstitial ad is loaded at start; back and up navigation go through showAdAndFinish, and the
 * ad callbacks also finish the screen.
 */
package dordelin.alldict.com.base.ui.activity;

import adapter.PhraseAdapter;

import dordelin.alldict.idtr.R;

import android.app.SearchManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import model.Phrase;
import model.PhraseEntry;

import dialog.PhraseDialogFragment;

import org.jsoup.Jsoup;

import util.LanguageUtils;
import util.Preferences;

import java.util.ArrayList;
import java.util.List;

public class PhraseActivity extends AppCompatActivity {

    private Phrase phrase;
    /**
     * Built by parsePhrases on the worker thread and read by the UI thread; it is swapped for the
     * finished list at the end of a parse, so the UI thread never reads a list still being filled.
     */
    private volatile ArrayList phrases = new ArrayList();
    /**
     * Null until the load callback delivers an ad; set back to null when the ad is dismissed,
     * fails to show or fails to load, which is the only check showAdAndFinish makes.
     */
    private InterstitialAd mInterstitialAd;

    private ProgressBar progressBar;
    private RecyclerView recyclerView;

    private MenuItem searchMenuItem;
    private SearchView searchView;

    /**
     * Turns the page's keyword markup into a yellow background span, so `<strong
     * class="keyword">cat</strong>` becomes `<span style="background-color: #FFFF00">cat</span>`.
     */
    private String highlightKeywords(String input) {
        return input.replaceAll("<strong class=\"keyword\">", "<span style=\"background-color: #FFFF00\">").replaceAll("</strong>", "</span>");
    }

    /**
     * Matching is a case-sensitive substring test on either column. An empty query matches every
     * entry, so clearing the box brings back the full list. While no rows are loaded it does
     * nothing and leaves the adapter alone.
     */
    private void filterPhrases(String text) {
        if (phrases != null && phrases.size() > 0) {
            List tempList = new ArrayList();
            for (PhraseEntry p : (List<PhraseEntry>) phrases) {
                if (p.getOriginal().contains(text) || p.getTranslation().contains(text)) {
                    tempList.add(p);
                }
            }
            recyclerView.setAdapter(new PhraseAdapter(tempList, this));
        }
    }

    /**
     * Needs searchMenuItem, so it may only run after onCreateOptionsMenu has found the item.
     */
    private void setupSearchView() {
        searchView = (SearchView) searchMenuItem.getActionView();
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting filters the same way as typing, then drops focus so the keyboard goes
                // away.
                filter(query);
                searchView.clearFocus();//close keyboard
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                filter(newText);
                return true;
            }

            void filter(String text) {
                filterPhrases(text);
            }
        });
    }

    private void finishWithAd() {
        showAdAndFinish();
    }

    /**
     * Runs on the worker thread. It returns false only when fetchPage gives null, so a page with
     * zero matching rows still returns true and shows an empty list instead of the nothing-found
     * message.
     */
    private boolean parsePhrases() {
        String focusLang = LanguageUtils.getLangCode(phrase.getLanguageId());
        // The target language is the other one of the app's two languages.
        String destLang = LanguageUtils.getLangCode(LanguageUtils.getOtherLangId(phrase.getLanguageId()));
        String query = phrase.getWord();
        String result = fetchPage(query, focusLang, destLang);
        System.out.println(result);
        ArrayList parsed = new ArrayList();
        if (result != null) {
            // Each result row holds the phrase and its translation in two half-width columns
            String[] split = result.split("<div class=\"w-1/2 dir-aware-pr-1");
            // Starts at 1 because element 0 is the page content before the first row.
            for (int i = 1; i < split.length; i++) {
                split[i] = highlightKeywords(split[i]);
                // Cuts the row at the right-hand column marker; a row without that column is
                // skipped.
                String[] columns = split[i].split("<div class=\"w-1/2 dir-aware-pl");
                if (columns.length > 1) {
                    // Keeps each column only up to its first closing div.
                    columns[0] = columns[0].split("</div>", 2)[0];
                    columns[1] = columns[1].split("</div>", 2)[0];
                    // When a nested lang div is present, the part after it is kept. substringAfter
                    // below then strips the rest of that tag: `"en" class="x">hello` becomes
                    // `hello`.
                    if (columns[1].contains("<div lang="))
                        columns[1] = columns[1].split("<div lang=", 2)[1];
                    if (columns[0].contains("<div lang="))
                        columns[0] = columns[0].split("<div lang=", 2)[1];
                    columns[0] = substringAfter(columns[0], "\">");
                    columns[1] = substringAfter(columns[1], "\">");
                    // As a regex "\\n" matches a newline, so line breaks go first, then leftover
                    // `<div>` tags, then surrounding spaces.
                    columns[0] = columns[0].replaceAll("\\n", "");
                    columns[1] = columns[1].replaceAll("\\n", "");
                    columns[0] = columns[0].replaceAll("<div>", "");
                    columns[1] = columns[1].replaceAll("<div>", "");
                    columns[0] = columns[0].trim();
                    columns[1] = columns[1].trim();
                    parsed.add(new PhraseEntry(columns[0], columns[1]));
                }
            }
            phrases = parsed;
            return true;
        }
        return false;
    }

    /**
     * finish runs right after show whether or not an ad was ready, and even if show throws. The
     * ad's own callbacks call finish again when it closes.
     */
    private void showAdAndFinish() {
        try {
            if (mInterstitialAd != null) {
                mInterstitialAd.show(this);
            } else {
                Log.d("AdmobTag", "The interstitial ad wasn't ready yet.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    /**
     * Builds base/focus/dest/query from the base URL in Preferences; for example en, id and "good
     * morning" give `<base>/en/id/good%20morning`. It returns null on an empty body or on any
     * exception. In the exception case the no-internet message is posted, and the caller then also
     * shows nothing found.
     */
    private String fetchPage(String query, String focusLang, String destLang) {
        String url = String.format("%s/%s/%s/%s", Preferences.getInstance(this).getGlosbeUrl(), focusLang, destLang, Uri.encode(query));
        try {
            String result = Jsoup.connect(url).get().body().toString();
            if (result.length() > 0)
                return result;
        } catch (Exception e) {
            runOnUiThread(() -> showNoInternetMessage());
        }
        return null;
    }

    private void showNoInternetMessage() {
        LanguageUtils.getInstance(this)
                .showMessage(getString(R.string.no_internet_connection));
    }

    /**
     * Parsing runs on a plain thread, and every view change is posted back with runOnUiThread. The
     * outer catch covers exceptions thrown while parsing, such as a null phrase when the extras
     * were missing.
     */
    private void loadPhrasesAsync() {
        new Thread() {
            @Override
            public void run() {
                try {
                    boolean result = parsePhrases();
                    try {
                        runOnUiThread(() -> showResult(result));
                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(() -> showSearchError());
                    }
                } catch (Exception e) {
                    runOnUiThread(() -> showFetchError());
                }
            }

            // Hides the spinner in every case. True binds the whole parsed list; false shows the
            // nothing-found message.
            private void showResult(boolean result) {
                progressBar.setVisibility(View.GONE);
                if (result) {
                    recyclerView.setAdapter(new PhraseAdapter(phrases, PhraseActivity.this));
                } else {
                    LanguageUtils.getInstance(PhraseActivity.this)
                            .showMessage(getString(R.string.nothing_found));
                }
            }

            // This and showFetchError differ only in the path that calls them; both hide the
            // progress bar and show the same message.
            private void showSearchError() {
                progressBar.setVisibility(View.GONE);
                LanguageUtils.getInstance(PhraseActivity.this)
                        .showMessage(getString(R.string.nothing_found));
            }

            private void showFetchError() {
                progressBar.setVisibility(View.GONE);
                LanguageUtils.getInstance(PhraseActivity.this)
                        .showMessage(getString(R.string.nothing_found));
            }

        }.start();
    }

    /**
     * Loads asynchronously, so the ad may still be missing when the user leaves; in that case
     * showAdAndFinish just finishes.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.admob_interstitial_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd)
                    {
                        mInterstitialAd = interstitialAd;
                        // Both a dismissed ad and one that fails to show clear the reference and
                        // finish the activity.
                        interstitialAd
                                .setFullScreenContentCallback(
                                        new FullScreenContentCallback() {
                                            @Override
                                            public void onAdDismissedFullScreenContent()
                                            {
                                                mInterstitialAd = null;
                                                finish();
                                            }

                                            @Override
                                            public void onAdFailedToShowFullScreenContent(
                                                    AdError adError)
                                            {

                                                mInterstitialAd = null;
                                                finish();
                                            }

                                            @Override
                                            public void onAdShowedFullScreenContent() {

                                            }
                                        });

                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        mInterstitialAd = null;
                    }
                });
    }

    /**
     * Splits with a limit of 2, so only the first match counts; str is read as a regex. The input
     * comes back unchanged when str is absent. For example, `a">b">c` with `">` gives `b">c`.
     */
    private String substringAfter(String input, String str) {
        String[] split = input.split(str, 2);
        return split.length > 1 ? split[1] : input;
    }

    /**
     * Opens a dialog for one entry through the platform fragment manager, tagged "PhraseActivity".
     */
    public void showPhraseDialog(PhraseEntry phrase) {
        PhraseDialogFragment newFragment = new PhraseDialogFragment();
        newFragment.setPhrase(phrase);
        newFragment.show(getFragmentManager(), "PhraseActivity");
    }

    @Override
    public void onBackPressed() {
        finishWithAd();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phrase);

        Toolbar toolbar = findViewById(R.id.toolbarPhrase);
        setSupportActionBar(toolbar);

        progressBar = findViewById(R.id.progressPhrase);
        recyclerView = findViewById(R.id.rvListPhrases);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        // Without extras phrase stays null, yet the title below and parsePhrases read it, so
        // callers must pass "name" and "langId".
        Bundle args = getIntent().getExtras();
        if (args != null)
            phrase = new Phrase(args.getString("name"), args.getInt("langId"));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(phrase.getWord());
        }

        // Starts only after progressBar and recyclerView are found, because the worker posts
        // updates to both.
        loadPhrasesAsync();

        // Premium users never load an ad, so mInterstitialAd stays null and leaving simply
        // finishes.
        if (!Preferences.getInstance(this).isPremium())
            loadInterstitialAd();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_phrase, menu);
        searchMenuItem = menu.findItem(R.id.action_search_phrase);
        setupSearchView();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up button takes the same ad-then-finish path as back.
        if (item.getItemId() == android.R.id.home) {
            finishWithAd();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
