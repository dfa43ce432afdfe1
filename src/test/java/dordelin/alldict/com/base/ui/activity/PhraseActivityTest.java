package dordelin.alldict.com.base.ui.activity;

import static dordelin.alldict.com.base.ui.activity.TestSupport.context;
import static dordelin.alldict.com.base.ui.activity.TestSupport.row;
import static dordelin.alldict.com.base.ui.activity.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import dordelin.alldict.idtr.R;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import util.Preferences;

@RunWith(RobolectricTestRunner.class)
public class PhraseActivityTest {

    private static PhraseActivity start(String word) {
        Intent intent = new Intent(context(), PhraseActivity.class).putExtra("name", word).putExtra("langId", 0);
        return Robolectric.buildActivity(PhraseActivity.class, intent).setup().get();
    }

    @Test
    public void showsFiltersAndOpensThePhrasesOfAWord() throws Exception {
        // Started before the activity so that both address settings already point at this server
        // when loading begins.
        HttpServer server = TestSupport.startServer();
        try {
            PhraseActivity activity = start("makan");
            RecyclerView list = activity.findViewById(R.id.rvListPhrases);
            // The test treats the adapter being set as the sign that the load finished; until then
            // getItemCount could not be read.
            TestSupport.waitFor(() -> list.getAdapter() != null);
            assertEquals(2, list.getAdapter().getItemCount());
            assertEquals("Saya makan nasi setiap hari.", text(row(list, 0), R.id.tvOriginal));
            CharSequence translation = ((TextView) row(list, 0).findViewById(R.id.tvTranslation)).getText();
            assertEquals("Her gün pilav yerim.", translation.toString());
            // Exactly one BackgroundColorSpan must mark the highlighted part of the translation.
            assertEquals(1, ((Spanned) translation).getSpans(0, translation.length(), BackgroundColorSpan.class).length);

            Toolbar toolbar = activity.findViewById(R.id.toolbarPhrase);
            ((SearchView) toolbar.getMenu().findItem(R.id.action_search_phrase).getActionView()).setQuery("Kami", false);
            // The search query "Kami" leaves one of the two rows.
            assertEquals(1, list.getAdapter().getItemCount());
            row(list, 0).performClick();
            // Clicking a row leads to a dialog only after another wait, so the test polls until
            // one exists, then reads its translation.
            TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
            assertEquals("Ailemizle birlikte yemek yeriz.",
                    text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tvTranslation));

            // A word with no phrases still gets an adapter, but with zero rows rather than none.
            PhraseActivity unknown = start("tidakada");
            RecyclerView empty = unknown.findViewById(R.id.rvListPhrases);
            TestSupport.waitFor(() -> empty.getAdapter() != null);
            assertEquals(0, empty.getAdapter().getItemCount());
        } finally {
            // Stopping in finally frees the port even when an assertion fails; 0 means no delay
            // for open exchanges.
            server.stop(0);
        }
    }

    @Test
    public void withoutAServerItSaysSoAndLeavingShowsAnAdToUsersWhoAreNotPremium() throws Exception {
        TestSupport.setServers("http://127.0.0.1:1");
        PhraseActivity activity = start("makan");
        // Two toasts are expected, and the latest one is nothing_found. So the no-connection toast
        // comes first, and both must appear within waitFor's limit.
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.no_internet_connection)));
        assertEquals(activity.getString(R.string.nothing_found), ShadowToast.getTextOfLatestToast());

        // shownCount is static in the ad stub and keeps counting across the process, so the test
        // compares against the value before the back press.
        int shown = InterstitialAd.shownCount;
        activity.onBackPressed();
        assertEquals(shown + 1, InterstitialAd.shownCount);
        assertTrue(activity.isFinishing());

        // With premium set, a back press on a new instance must leave the count at shown + 1,
        // meaning no further ad.
        Preferences.getInstance(context()).setPremium(true);
        start("makan").onBackPressed();
        assertEquals(shown + 1, InterstitialAd.shownCount);
    }
}
