/*
 * Shows the app's preference screen inside a toolbar layout. The notification checkbox turns the
 * PollReceiver component on or off and schedules or cancels its polling. The backup entry opens
 * BackupActivity. While the fragment is resumed, changes to the language and hour settings update
 * their summaries, and an hour change reschedules polling.
 */
package dordelin.alldict.com.base.ui.activity;

import dordelin.alldict.com.base.notification.PollReceiver;
import dordelin.alldict.idtr.R;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

public class SettingsActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.settings_toolbar);
        Toolbar toolbar = findViewById(R.id.toolbar2);
        setSupportActionBar(toolbar);
        toolbar.setLogo(R.drawable.ic_settings_white_36dp);

        // The toolbar's navigation icon closes the settings screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Replace swaps out whatever fragment is in content_frame for a new SettingsFragment.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, new SettingsFragment())
                .commit();
    }

    public static class SettingsFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {

        /**
         * The change listener is registered only between onResume and onPause, so summaries are
         * not updated for changes made while the fragment is paused.
         */
        @Override
        public void onPause() {
            super.onPause();
            getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onResume() {
            super.onResume();
            getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            this.addPreferencesFromResource(R.xml.pref);

            CheckBoxPreference notifPref = getPreferenceScreen().findPreference("notif");
            if (notifPref != null) {
                notifPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        Context context = getContext();
                        if (context != null) {
                            // The checkbox's new value is compared through its text form, so only
                            // a value that prints as "true" enables polling.
                            if (newValue.toString().equals("true")) {
                                ComponentName receiver = new ComponentName(context, PollReceiver.class);
                                PackageManager pm = getContext().getPackageManager();
                                // DONT_KILL_APP changes the component's enabled state without
                                // stopping the running app; scheduling follows only after the
                                // receiver is enabled.
                                pm.setComponentEnabledSetting(receiver,
                                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                                        PackageManager.DONT_KILL_APP);
                                PollReceiver.schedule(getContext());
                            } else {
                                ComponentName receiver = new ComponentName(getContext(), PollReceiver.class);
                                PackageManager pm = context.getPackageManager();
                                pm.setComponentEnabledSetting(receiver,
                                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                                        PackageManager.DONT_KILL_APP);
                                PollReceiver.cancel(getContext());
                            }
                        }
                        // Returning true accepts the change, so the checkbox state is saved.
                        return true;
                    }
                });
            }

            Preference backupPref = getPreferenceScreen().findPreference("backup");
            if (backupPref != null) {
                backupPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        if (getContext() != null) {
                            startActivity(new Intent(getContext(), BackupActivity.class));
                        }
                        return true;
                    }
                });
            }
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

            // The summary shows the stored value, falling back to "English" for languages and
            // "12:00" for hours when nothing is stored.
            if (key.equals("languages")) {
                ListPreference languagePref = getPreferenceScreen().findPreference("languages");
                if (languagePref != null) {
                    languagePref.setSummary(sharedPreferences.getString("languages", "English"));
                }
            } else if (key.equals("hours")) {
                ListPreference hours = getPreferenceScreen().findPreference("hours");
                if (hours != null) {
                    hours.setSummary(sharedPreferences.getString("hours", "12:00"));
                }
                // Changing the hour reschedules polling with the new value.
                PollReceiver.schedule(getContext());
            }
        }
    }
}
