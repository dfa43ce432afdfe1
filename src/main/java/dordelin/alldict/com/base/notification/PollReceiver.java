/*
 * Handles two broadcasts: the boot broadcast, which only re-arms the alarm, and the alarm itself,
 * which shows a notification for a random stored word. schedule and cancel build the same
 * PendingIntent through alarmIntent, so cancel removes the alarm that schedule set. On each alarm
 * the word's translations are joined into the text, and a tap opens MainActivity.
 */
package dordelin.alldict.com.base.notification;

import dordelin.alldict.com.base.ui.activity.MainActivity;
import dordelin.alldict.idtr.R;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import db.AppDatabase;

import model.WordEntry;

import util.Preferences;

import java.util.Calendar;

/**
 * The daily notification: a favourite word and its translations, at the hour of the "hours"
 * setting. Enabled in the manifest only while the "notif" setting is on.
 */
public class PollReceiver extends BroadcastReceiver {

    private static final String CHANNEL_ID = "daily_word";

    private static PendingIntent alarmIntent(Context context) {
        // Same request code and target every time, so the system treats each call's result as the
        // same PendingIntent.
        return PendingIntent.getBroadcast(context, 0, new Intent(context, PollReceiver.class),
                PendingIntent.FLAG_IMMUTABLE);
    }

    /** Sets a daily alarm at the chosen hour, whose broadcast comes back here. */
    public static void schedule(Context context) {
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, Preferences.getInstance(context).getNotificationHour());
        time.set(Calendar.MINUTE, 0);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        // A time that has already passed today moves to tomorrow. At 14:30 with hour 9 the first
        // alarm is tomorrow at 09:00; with hour 18 it is today at 18:00.
        if (time.before(Calendar.getInstance())) {
            time.add(Calendar.DAY_OF_MONTH, 1);
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Repeats daily from that first time; RTC_WAKEUP wakes the device for it.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, alarmIntent(context));
    }

    public static void cancel(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(alarmIntent(context));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            // Alarms are cleared when the device restarts, so on boot the alarm is only set again
            // and nothing is shown.
            schedule(context);
            return;
        }
        WordEntry word = AppDatabase.getInstance(context).getRandomWord();
        if (word == null) {
            // With no stored word, no notification is shown.
            return;
        }
        StringBuilder translations = new StringBuilder();
        for (Object translation : word.getTranslations()) {
            // A separator goes before every name but the first, giving a, b, c.
            translations.append(translations.length() > 0 ? ", " : "").append(((WordEntry) translation).getName());
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels are required from Android 8. Creating an existing channel again changes
            // nothing, so doing it on every alarm has no effect.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.daily_word), NotificationManager.IMPORTANCE_DEFAULT));
        }
        PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class),
                PendingIntent.FLAG_IMMUTABLE);
        // The fixed id 1 makes each new notification replace the previous one.
        manager.notify(1, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_shop_white_36dp)
                .setContentTitle(word.getTitle())
                .setContentText(translations)
                .setContentIntent(open)
                .setAutoCancel(true)
                .build());
    }
}
