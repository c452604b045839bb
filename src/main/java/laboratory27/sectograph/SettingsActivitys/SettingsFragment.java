/*
 * Builds the main preference screen from R.xml.preferences, and most entries open a child settings
 * activity when tapped. Smartwatch entries are hidden (setVisible(false)) when no wearable is available.
 * The backup and notification-widget entries switch between a buy item and the real entry
 * depending on pro status. While resumed, the fragment listens to shared preference changes. It
 * refreshes list summaries, sends wear sync requests, schedules or cancels the alarm, and restarts
 * the app for theme and language changes. A wear-sync toggle defers the restart until the fragment
 * is destroyed.
 */
package laboratory27.sectograph.SettingsActivitys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;

import app.calendar.util.ColorUtils;

import app.prefs.AppPrefs;
import app.util.ActivityHelper;

import app.wear.WearSyncDispatcher;

import wearable.WearableHelper;

import laboratory27.sectograph.AlarmManagerClass;

import laboratory27.sectograph.ModalsActivities.Modals;
import laboratory27.sectograph.PeltaVel.PrefWidgetNotificationActivity;
import laboratory27.sectograph.Pro.ProLending;
import laboratory27.sectograph.SettingsActivitys.PrefBackup.PrefBackupActivity;

import app.theme2.ThemeHelper;

import prox.lab.calclock.R;

public class SettingsFragment extends PreferenceFragmentCompat
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Application context, set in onCreate and used for intents, prefs and toasts by every
     * listener below.
     */
    Context context;
    /**
     * Set only when PREF_sync_wear_enable changes, and acted on in onDestroy.
     */
    private boolean restartPending = false;

    /**
     * Clears the pending flag, then relaunches the package's launch activity. NEW_TASK with
     * CLEAR_TASK finishes the existing task, so the app comes back from its entry screen.
     */
    private void restartApp() {
        restartPending = false;
        Intent _intent = context.getPackageManager()
                .getLaunchIntentForPackage( context.getPackageName() );
        _intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK );
        context.startActivity( _intent );
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String str) {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before any findPreference call below, because those calls expect their
        // keys to exist.
        addPreferencesFromResource(R.xml.preferences);

        context = getActivity().getApplicationContext();
        ColorUtils.tintPreference(getPreferenceScreen(), ThemeHelper.textColor2);

        // The category and both smartwatch entries are each hidden through setVisible(false) when
        // WearableHelper reports no wearable.
        if (!WearableHelper.isWearableAvailable(context)) {
            findPreference("pref_key_smartwatch_category").setVisible(false);

            findPreference("PREF_sync_wear_enable").setVisible(false);
            findPreference("PREF_smartwatch_config_pref_screen_open").setVisible(false);
        }

        PurchaseClickHelper.setupBuyPreference(getPreferenceScreen(),
                "PREF_buy_24_mode", "PREF_settings_pref_24_settings",
                context, getChildFragmentManager());
        // Both helpers read pro status once, at creation, so a purchase made while the screen is
        // open is not shown until it is rebuilt.
        addBackupPreference(context);
        addWidgetPreference(context);

        // The home screen is started first. About 400 ms later the widget-button info modal is
        // started on top of it.
        findPreference("modal_main_widget__widget_btns_cfg").setOnPreferenceClickListener(
                new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference p1) {
                        try {
                            Intent launch = new Intent( Intent.ACTION_MAIN );
                            launch.addCategory( Intent.CATEGORY_HOME );
                            launch.setFlags( 0x10000000 );
                            SettingsFragment.this.startActivity( launch );

                            new Handler().postDelayed( new Runnable() {
                                @Override
                                public void run() {
                                    Intent i = new Intent(SettingsFragment.this.context,
                                            Modals.Modal_widget_button_area_info.class);
                                    // NEW_TASK with CLEAR_TASK gives the modal its own fresh task.
                                    // A failure to start it is ignored.
                                    i.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK );
                                    try {
                                        SettingsFragment.this.startActivity(i);
                                    } catch (Exception ex) {}
                                }
                            }, 400);
                            }
                            catch (Exception e) {
                                // Shown only if starting the home screen throws. Failures inside
                                // the delayed runnable never reach this catch.
                                Toast.makeText( SettingsFragment.this.context,
                                        "Go to the widget!", 0).show();
                            }

                            return true;
                    }
                });


        // This and the following handlers each open one child settings activity and return true to
        // consume the click. Each key must exist in the XML, or setOnPreferenceClickListener is
        // called on null.
        findPreference("PREF_smartwatch_config_pref_screen_open").setOnPreferenceClickListener(
                new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference p1) {
                        Intent intent = new Intent(SettingsFragment.this.context,
                                SettingsActivityChildrens.SettingsActivity_wear.class );
                        SettingsFragment.this.startActivity(intent);
                        return true;
                    }
                });

        findPreference("PREF_settings_pref_events").setOnPreferenceClickListener(
                new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference p1) {
                        Intent intent = new Intent(SettingsFragment.this.context, SettingsActivityChildrens.SettingsActivity_events.class);
                        SettingsFragment.this.startActivity(intent);
                        return true;
                    }
                });

        findPreference("PREF_list_settings_editor_and_calendar").setOnPreferenceClickListener(
                new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference p1) {
                        Intent intent = new Intent(SettingsFragment.this.context, SettingsActivityChildrens.SettingsActivity_editor_and_calendar.class );
                        SettingsFragment.this.startActivity(intent);
                        return true;
                    }
                });

        findPreference("PREF_list_settings_open").setOnPreferenceClickListener(
                new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference p1) {
                        Intent intent = new Intent(SettingsFragment.this.context, SettingsActivityChildrens.SettingsActivity_eventlist.class );
                        SettingsFragment.this.startActivity(intent);
                        return true;
                    }
                });

        findPreference("PREF_settings_pref_arcs_settings").setOnPreferenceClickListener(
                new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference p1) {
                        Intent intent = new Intent(SettingsFragment.this.context, SettingsActivityChildrens.SettingsActivity_arcconfig.class );
                        SettingsFragment.this.startActivity(intent);
                        return true;
                    }
                });

        findPreference("PREF_settings_pref_hands_settings").setOnPreferenceClickListener(
                new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference p1) {
                        Intent intent = new Intent(SettingsFragment.this.context, SettingsActivityChildrens.SettingsActivity_hands.class );
                        SettingsFragment.this.startActivity(intent);
                        return true;
                    }
                });


        findPreference("PREF_settings_pref_sectors_settings").setOnPreferenceClickListener(
                new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference p1) {
                        Intent intent = new Intent(SettingsFragment.this.context, SettingsActivityChildrens.SettingsActivity_sectors.class );
                        SettingsFragment.this.startActivity(intent);
                        return true;
                    }
                });

        findPreference("PREF_settings_pref_hswidget_settings").setOnPreferenceClickListener(
                new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference p1) {
                        Intent intent = new Intent(SettingsFragment.this.context, SettingsActivityChildrens.SettingsActivity_hswidgetconfig.class );
                        SettingsFragment.this.startActivity(intent);
                        return true;
                    }
                });

        // Unlike the entries above, this one is null-checked, so its key may be absent without a
        // crash.
        Preference _24hpref = findPreference("PREF_settings_pref_24_settings");
        if (_24hpref != null)
            _24hpref.setOnPreferenceClickListener(
                new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference p1) {
                        Intent intent = new Intent(SettingsFragment.this.context, SettingsActivityChildrens.SettingsActivity_24config.class );
                        SettingsFragment.this.startActivity(intent);
                        return true;
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A wear-sync toggle postpones the restart to this point, so it happens after the user
        // leaves the screen.
        if (restartPending) restartApp();
    }

    @Override
    public void onPause() {
        // The listener is removed in both onPause and onStop; only onResume adds it back.
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        // Null for keys that are not on this screen. The cast below then fails and is caught, so
        // summaries for those keys are skipped.
        Preference pref = findPreference(key);

        /*
         * For list preferences we display their current selected text entry in the summary
         */
        if (
                key.equals("PREF_min_hand") ||
                        key.equals("PREF_hour_hand") ||
                        key.equals("PREF_time_area") ||
                        key.equals("PREF_numbering_hours") ||
                        key.equals("PREF_sector_click") ||
                        key.equals("PREF_sector_default") ||
                        key.equals("PREF_delay_between_events") ||
                        key.equals("PREF_lenght_events_for_flags") ||
                        key.equals("PREF_min_dashes") ||
                        key.equals("PREF_languages") ||
                        key.equals("PREF_ampm_24") ||
                        key.equals("PREF_numbering_hours_24") ||
                        key.equals("PREF_12_24_SCREEN_widget_mode") ||
                        key.equals("PREF_sectors_text_size") ||
                        key.equals("PREF_uitheme")) {
            try {
                ListPreference listPref = (ListPreference) pref;
                // Sets the list preference's entry as summary, for the listed keys only.
                pref.setSummary(listPref.getEntry());
            } catch (Exception e) {}
        }

        // Every change, under any key, sends dispatchSync(2, 1) before any key-specific handling.
        WearSyncDispatcher.dispatchSync(context, 2, 1);

        // Turning wear sync on also sends dispatchSync(1, 1) and schedules the alarm. Turning it
        // off cancels the alarm.
        if (key.equals("PREF_sync_wear_enable"))
            if (AppPrefs.isWearSyncEnabled(context)) {
                WearSyncDispatcher.dispatchSync(context, 1, 1);
                AlarmManagerClass.setupDATALAYER_timerAlarm(context);
            }
            else AlarmManagerClass.UNsetupDATALAYER_timerAlarm(context);

        // Theme and language changes restart at once. That also clears restartPending, so no
        // second restart follows in onDestroy.
        if (key.equals("PREF_uitheme") || key.equals("PREF_languages"))
            restartApp();

        // Set after the alarm work above. For example, turning wear sync on schedules the alarm
        // now and restarts the app when the fragment is destroyed.
        if (key.equals("PREF_sync_wear_enable"))
            restartPending = true;
    }

    @Override
    public void onStop() {
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onStop();
    }

    /**
     * With pro, the buy item is removed and the backup entry opens PrefBackupActivity.
     * Without pro, the backup entry is removed and the buy item opens ProLending. Both keys
     * must exist in the XML, because the listener is set without a null check. The listeners use
     * the context parameter, not the field.
     */
    public void addBackupPreference(Context context) {

        PreferenceGroup pref_category = getPreferenceScreen();
        if (pref_category == null) return;

        final Preference buyItem =
                findPreference("PREF_buy_backuppref_pref_item");

        final Preference pref_screen =
                findPreference("PREF_settings_pref_backup_pref");

        if (ActivityHelper.isPro(context)) {
            pref_category.removePreference(buyItem);

            pref_screen.setOnPreferenceClickListener(
                    new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            Intent intent = new Intent(context, PrefBackupActivity.class);
                            SettingsFragment.this.startActivity(intent);
                            return true;
                        }
                    });
        } else {
            pref_category.removePreference(pref_screen);

            buyItem.setOnPreferenceClickListener(
                    new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            Intent intent = new Intent(context, ProLending.class);
                            SettingsFragment.this.startActivity(intent);
                            return true;
                        }
                    });
        }
    }

    /**
     * Same shape as addBackupPreference, but both branches open PrefWidgetNotificationActivity.
     * Only the removed entry changes with pro status.
     */
    public void addWidgetPreference(Context context) {

        PreferenceGroup pref_category = getPreferenceScreen();
        if (pref_category == null) return;

        final Preference buyItem =
                findPreference("PREF_buy_notification_widget_pref_item");

        final Preference pref_screen =
                findPreference("PREF_settings_pref_notification_widget");

        if (ActivityHelper.isPro(context)) {
            pref_category.removePreference(buyItem);

            pref_screen.setOnPreferenceClickListener(
                    new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            Intent intent = new Intent(context, PrefWidgetNotificationActivity.class);
                            SettingsFragment.this.startActivity(intent);
                            return true;
                        }
                    });
        }
        else {
            pref_category.removePreference(pref_screen);
            buyItem.setOnPreferenceClickListener(
                    new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            Intent intent = new Intent(context, PrefWidgetNotificationActivity.class);
                            SettingsFragment.this.startActivity(intent);
                            return true;
                        }
                    });
        }
    }
}
