/*
 * Reads aloud, through Android's text-to-speech engine, the item PlaybackManager marks as current,
 * driven by start commands, and reports back to the player screen by a package-local broadcast.
 * Commands can arrive before the engine has initialised, so an early speak request is remembered
 * and replayed from onInit. While streaming, each finished utterance schedules a request for the
 * next item after the configured pause, and stopping the stream or the service ends that chain.
 */
package dordelin.alldict.com.base.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import helper.PlaybackManager;

import model.WordEntry;

import util.LanguageUtils;
import util.Preferences;

import java.util.Locale;

/**
 * Speaks the player's current item and answers PlayerActivity through the "PLAY_ACTION"
 * broadcast, whose "methode" extra names what the activity is to do.
 */
public class PlayerService extends Service implements TextToSpeech.OnInitListener {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextToSpeech tts;
    private boolean ready;
    /**
     * Set when a speak request came before the engine was ready, so that onInit can replay it.
     */
    private boolean waiting;
    private boolean streaming;

    @Override
    public void onCreate() {
        super.onCreate();
        tts = new TextToSpeech(this, this);
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            @Override
            public void onDone(String utteranceId) {
                // While streaming, the next item is asked for after the pause
                handler.postDelayed(() -> {
                    // Checked when the delay ends, so a stream switched off during the pause sends
                    // nothing.
                    if (streaming) {
                        broadcast("action.play");
                    }
                }, Preferences.getInstance(PlayerService.this).getPauseInterval());
            }

            @Override
            public void onError(String utteranceId) {
            }
        });
    }

    @Override
    public void onInit(int status) {
        ready = status == TextToSpeech.SUCCESS;
        if (ready && waiting) {
            speakCurrent();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent gives an empty action, which matches no branch.
        String action = intent != null ? intent.getAction() : "";
        if ("action.stream".equals(action)) {
            streaming = !streaming;
            if (streaming) {
                speakCurrent();
            } else {
                // Stopping drops the utterance in progress and tells the activity with
                // action.stop.
                tts.stop();
                broadcast("action.stop");
            }
        } else if ("action.play".equals(action)) {
            speakCurrent();
        } else if ("action.next".equals(action) || "action.prev".equals(action)) {
            broadcast(action);
        } else if ("action.stopforeground".equals(action)) {
            // Cleared first so that a delayed onDone task still pending cannot ask for another
            // item.
            streaming = false;
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    private void speakCurrent() {
        WordEntry item = PlaybackManager.getInstance().getCurrentItem();
        // Once the engine is ready this clears the flag, even when there is no current item to
        // speak.
        waiting = !ready;
        if (ready && item != null) {
            tts.setLanguage(new Locale(LanguageUtils.getLangCode(item.getLangId())));
            // QUEUE_FLUSH cuts off any earlier utterance, and the utterance id is what makes the
            // progress listener's onDone fire.
            tts.speak(item.getName(), TextToSpeech.QUEUE_FLUSH, null, "player");
        }
    }

    private void broadcast(String method) {
        sendBroadcast(new Intent("PLAY_ACTION").setPackage(getPackageName()).putExtra("methode", method));
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        tts.shutdown();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
