/*
 * Tests the player screen together with PlayerService. The activity's buttons only start the
 * service with action intents, which Robolectric records without running, so deliverToService
 * finds the wanted intent and hands it to one service that it creates on first use. The activity
 * and service fields keep that pair across the steps of a test. After each delivery the main
 * looper is idled so the service's effects reach the activity's ViewPager.
 */
package dordelin.alldict.com.base.ui.activity;

import static dordelin.alldict.com.base.ui.activity.TestSupport.context;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import dordelin.alldict.com.base.service.PlayerService;
import dordelin.alldict.idtr.R;

import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    private PlayerActivity activity;
    private ServiceController<PlayerService> service;

    /** Hands the service the intent with this action that the activity started. */
    private void deliverToService(String action) {
        Intent intent = shadowOf(activity).getNextStartedService();
        // Skips recorded intents with other actions. The loop has no other exit, so the wanted
        // intent must have been started.
        while (!intent.getAction().equals(action)) {
            intent = shadowOf(activity).getNextStartedService();
        }
        // The service is built once and reused, so every later action reaches the same instance
        // and its state.
        if (service == null) {
            service = Robolectric.buildService(PlayerService.class, intent).create();
            // the speech engine is ready
            shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        }
        // Sends the intent as a start command with flags 0 and start id 1.
        service.withIntent(intent).startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String page(ViewPager pager, int position) {
        return pager.getAdapter().getPageTitle(position).toString();
    }

    @Test
    public void pagesFollowTheSpinnersAndPlaybackMovesThroughThem() {
        TestSupport.storeWord("air", 0, "su");
        // Two words: "air" with one translation and "rumah" with two. That gives 5 pages, 2 words
        // plus 3 translations, each word followed by its own translations, as pages 0 and 1 show.
        TestSupport.storeWord("rumah", 0, "ev", "konut");
        Intent intent = new Intent(context(), PlayerActivity.class).putExtra("id", 1).putExtra("name", "Favorites")
                .putExtra("color", "blue").putExtra("image", "");
        activity = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals("air", page(pager, 0));
        assertEquals("su", page(pager, 1));

        ((Spinner) activity.findViewById(R.id.spPlayerOrder)).setSelection(2);
        ((Spinner) activity.findViewById(R.id.spPlayerType)).setSelection(1);
        // The spinner changes take effect through posted work, so 100 ms of looper time is run.
        // The chosen order and type leave only the two words, "rumah" before "air".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("rumah", page(pager, 0));
        assertEquals("air", page(pager, 1));
        // The pager's first child view must show the first page's text.
        assertEquals("rumah", ((TextView) pager.getChildAt(0)).getText().toString());

        activity.findViewById(R.id.btnNext).performClick();
        deliverToService("action.next");
        // Next moves the pager to page 1 and previous brings it back to 0, each only once its
        // intent reaches the service.
        assertEquals(1, pager.getCurrentItem());
        activity.findViewById(R.id.btnPrevious).performClick();
        deliverToService("action.prev");
        assertEquals(0, pager.getCurrentItem());

        activity.findViewById(R.id.btnPlayPause).performClick();
        deliverToService("action.stream");
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // Play speaks the current page through TextToSpeech. After 1600 ms of looper time,
        // playback must have moved the pager on to page 1.
        assertEquals("rumah", tts.getLastSpokenText());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(1, pager.getCurrentItem());
    }
}
