/*
 * Tests the daily word notification. The fields hold the receiver's component, the package manager
 * and the shadow alarm manager, and alarmHour reads the next alarm back as a local hour. One test
 * toggles the "notif" checkbox and changes "hours" on the settings fragment, checking the
 * receiver's enabled state and the repeating alarm. The other calls PollReceiver directly for an
 * empty intent, a boot and the alarm's own intent.
 */
package dordelin.alldict.com.base.ui.activity;

import static dordelin.alldict.com.base.ui.activity.TestSupport.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import dordelin.alldict.com.base.notification.PollReceiver;
import dordelin.alldict.idtr.R;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private final ComponentName receiver = new ComponentName(context(), PollReceiver.class);
    private final PackageManager packageManager = context().getPackageManager();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE));

    /**
     * Converts the next alarm's trigger time to an hour in the default time zone; for example, a
     * trigger at 12:00 local time gives 12.
     */
    private int alarmHour() {
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(alarms.peekNextScheduledAlarm().triggerAtTime);
        return time.get(Calendar.HOUR_OF_DAY);
    }

    @Test
    public void theNotificationSwitchEnablesTheReceiverAndSetsTheAlarmAtTheChosenHour() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragmentCompat fragment =
                (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        CheckBoxPreference notif = fragment.findPreference("notif");
        // Before any click the receiver has no explicit setting, so its state is DEFAULT.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, packageManager.getComponentEnabledSetting(receiver));

        // Checking the box enables the receiver and schedules an alarm repeating every day at 12,
        // the hour used when "hours" was never chosen.
        notif.performClick();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, packageManager.getComponentEnabledSetting(receiver));
        assertEquals(12, alarmHour());
        assertEquals(AlarmManager.INTERVAL_DAY, alarms.peekNextScheduledAlarm().interval);

        ListPreference hours = fragment.findPreference("hours");
        // Choosing "08:00" moves the alarm to hour 8, and the summary shows the chosen value.
        hours.setValue("08:00");
        assertEquals(8, alarmHour());
        assertEquals("08:00", hours.getSummary().toString());

        // The second click unchecks the box, disables the receiver and leaves no alarm scheduled.
        notif.performClick();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, packageManager.getComponentEnabledSetting(receiver));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void theAlarmPostsAStoredWordAndBootSetsItAgain() {
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        // With no word stored, an intent without an action must post no notification.
        new PollReceiver().onReceive(context(), new Intent());
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        TestSupport.storeWord("rumah", 0, "ev", "konut");
        // A boot intent schedules the alarm again; the saved intent of its PendingIntent targets
        // PollReceiver itself.
        new PollReceiver().onReceive(context(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent alarm = shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(PollReceiver.class.getName(), alarm.getComponent().getClassName());

        // Delivering that same intent must post one notification. Its title is the word and its
        // text is the translations joined with ", ", read after idling the looper.
        new PollReceiver().onReceive(context(), alarm);
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        assertEquals(1, notifications.size());
        assertEquals("rumah", notifications.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("ev, konut", notifications.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
