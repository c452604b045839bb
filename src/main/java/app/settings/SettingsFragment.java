/*
 * Main settings screen: it inflates the preference XML, hides smartwatch entries when Google Play
 * is missing, swaps purchase and settings entries by Pro status, and wires click listeners that
 * open sub-screens. While resumed it listens to shared preference changes, refreshing list
 * summaries, triggering wear sync on each change and managing the data-layer alarm. A theme or
 * language change relaunches the app at once, while toggling wear sync defers the relaunch to
 * onDestroy through restartPending.
 */
package app.settings;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;

import laboratory27.sectograph.DataLayer.DataLayerBroadcastReceiver;


import app.ui.util.ViewUtils;
import app.billing.BillingManager;
import app.widget.WidgetUtils;
import app.theme2.ThemeHelper;
import app.util.ActivityHelper;
import app.wear.WearSyncDispatcher;
import laboratory27.sectograph.SettingsActivitys.PurchaseClickHelper;

import prox.lab.calclock.R;

public class SettingsFragment extends PreferenceFragmentCompat
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Application context, set in onCreate and used for every intent and preference lookup
     * afterwards.
     */
    public Context appContext;
    /**
     * Set when wear sync is toggled; onDestroy then relaunches the app once and clears it.
     */
    public boolean restartPending = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences are inflated here rather than in onCreatePreferences, which is left empty,
        // so the screen exists before the lookups below.
        addPreferencesFromResource(R.xml.preferences);
        appContext = getActivity().getApplicationContext();

        ViewUtils.tintPreference(getPreferenceScreen(), ThemeHelper.textColor2);

        // Hide the smartwatch preferences and refresh the list
        if (!BillingManager.isGooglePlayAvailable(appContext)) {
            Preference smartwatchCat = findPreference("pref_key_smartwatch_category");
            smartwatchCat.setVisible(false);
            Preference syncWear = findPreference("PREF_sync_wear_enable");
            syncWear.setVisible(false);
            Preference smartwatch24 = findPreference("PREF_smartwatch_config_pref_screen_open");
            smartwatch24.setVisible(false);
        }

        PurchaseClickHelper.setupBuyPreference(getPreferenceScreen(), "PREF_buy_24_mode", "PREF_settings_pref_24_settings", appContext, getChildFragmentManager());
        // Pro users get the settings entry, others the purchase entry
        Context fctx = appContext;
        PreferenceGroup pCategory = getPreferenceScreen();
        // Only one of each buy/settings pair stays on screen: Pro removes the buy entry and wires
        // kind 0 (backup screen), otherwise the settings entry goes and the buy entry opens the
        // Pro page with kind 1.
        if (pCategory != null) {
            Preference pref = findPreference("PREF_buy_backuppref_pref_item");
            Preference settingsPref = findPreference("PREF_settings_pref_backup_pref");
            if (ActivityHelper.isPro(fctx)) {
                pCategory.removePreference(pref);
                settingsPref.setOnPreferenceClickListener(new PrefActivityLauncher(this, fctx, 0));
            } else {
                pCategory.removePreference(settingsPref);
                pref.setOnPreferenceClickListener(new PrefActivityLauncher(this, fctx, 1));
            }
        }


        Context fctxW = appContext;
        PreferenceGroup prefScreenNotification_ = getPreferenceScreen();
        if (prefScreenNotification_ != null) {
            Preference buyPeltaVelPref = findPreference("PREF_buy_notification_widget_pref_item");
            Preference peltaVelPref = findPreference("PREF_settings_pref_notification_widget");
            // Same swap for the notification widget; kinds 2 and 3 both open the
            // notification-widget activity, so Pro and non-Pro users reach the same screen.
            if (ActivityHelper.isPro(fctxW)) {
                prefScreenNotification_.removePreference(buyPeltaVelPref);
                peltaVelPref.setOnPreferenceClickListener(new PrefActivityLauncher(this, fctxW, 2));
            } else {
                prefScreenNotification_.removePreference(peltaVelPref);
                buyPeltaVelPref.setOnPreferenceClickListener(new PrefActivityLauncher(this, fctxW, 3));
            }
        }


        // Kind 1 sends the user to the home screen to configure widget buttons; kinds 2 to 9 open
        // the matching child settings activities.
        findPreference("modal_main_widget__widget_btns_cfg").setOnPreferenceClickListener(new PrefNavigationListener(this, 1));
        findPreference("PREF_smartwatch_config_pref_screen_open").setOnPreferenceClickListener(new PrefNavigationListener(this, 2));

        findPreference("PREF_settings_pref_events").setOnPreferenceClickListener(new PrefNavigationListener(this, 3));

        findPreference("PREF_list_settings_editor_and_calendar").setOnPreferenceClickListener(new PrefNavigationListener(this, 4));

        findPreference("PREF_list_settings_open").setOnPreferenceClickListener(new PrefNavigationListener(this, 5));

        findPreference("PREF_settings_pref_arcs_settings").setOnPreferenceClickListener(new PrefNavigationListener(this, 6));


        findPreference("PREF_settings_pref_hands_settings").setOnPreferenceClickListener(new PrefNavigationListener(this, 7));

        findPreference("PREF_settings_pref_sectors_settings").setOnPreferenceClickListener(new PrefNavigationListener(this, 8));

        findPreference("PREF_settings_pref_hswidget_settings").setOnPreferenceClickListener(new PrefNavigationListener(this, 9));

        Preference cfgPref24 = findPreference("PREF_settings_pref_24_settings");
        // This entry is looked up again after PurchaseClickHelper ran, and wired with kind 0 only
        // when it is still on the screen.
        if (cfgPref24 != null) {
            cfgPref24.setOnPreferenceClickListener(new PrefNavigationListener(this, 0));
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {}

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Relaunch requested by a wear-sync toggle; the launch intent plus CLEAR_TASK and NEW_TASK
        // replaces the current task with a fresh start of the app.
        if (restartPending) {
            restartPending = false;
            Intent intent = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
            // Adding the two flags equals OR-ing them because they are distinct single bits;
            // NEW_TASK is required when starting from the application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK + Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(intent);
        }
    }

    @Override
    public final void onPause() {
        // Unregistered in both onPause and onStop, so changes made while paused are not handled;
        // onResume registers again.
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Null when the key is not on this screen; the cast and setSummary below then throw and
        // are swallowed by the empty catch.
        Preference preference = findPreference(key);

        // For these list keys the summary shows the chosen entry's label, e.g. selecting a theme
        // sets its display name as the summary.
        if (key.equals("PREF_min_hand") || key.equals("PREF_hour_hand") || key.equals("PREF_time_area")
                || key.equals("PREF_numbering_hours") || key.equals("PREF_sector_click")
                || key.equals("PREF_sector_default") || key.equals("PREF_delay_between_events")
                || key.equals("PREF_lenght_events_for_flags") || key.equals("PREF_min_dashes")
                || key.equals("PREF_languages") || key.equals("PREF_ampm_24") || key.equals("PREF_numbering_hours_24")
                || key.equals("PREF_12_24_SCREEN_widget_mode") || key.equals("PREF_sectors_text_size")
                || key.equals("PREF_uitheme")) {
            try {
                ListPreference listPreference = (ListPreference) preference;
                CharSequence prefName = listPreference.getEntry();
                preference.setSummary(prefName);
            } catch (Exception ignored) {}
        }

        // Runs for every changed key, before any key-specific handling.
        WearSyncDispatcher.dispatchSync(appContext, 2, 1);

        if (key.equals("PREF_sync_wear_enable")) {
            // Reads the stored value through WidgetUtils, defaulting to false, rather than from
            // the sharedPreferences argument.
            boolean isAlarmOn = WidgetUtils.getBoolPref(appContext, "PREF_sync_wear_enable", false);
            Context context = appContext;
            if (isAlarmOn) {
                WearSyncDispatcher.dispatchSync(context, 1, 1);
                WidgetUtils.scheduleDataLayerUpdate(appContext);
            } else {
                Log.w("AlarmManagerClass:", "Stop Alarm of DataLayer");
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                try {
                    Intent intent = new Intent(context, DataLayerBroadcastReceiver.class);
                    // cancel removes only an alarm whose PendingIntent matches this receiver
                    // intent and request code 2; both the alarm and the PendingIntent are
                    // cancelled.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 2, intent, 201326592);
                    alarmManager.cancel(pendingIntent);
                    pendingIntent.cancel();
                } catch (Exception ignored) {}
            }
        }

        if (key.equals("PREF_uitheme") || key.equals("PREF_languages")) {
            // Relaunches immediately and clears restartPending so onDestroy does not start the app
            // a second time.
            restartPending = false;
            Intent intent = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK + Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(intent);
        }

        if (key.equals("PREF_sync_wear_enable")) {
            // Set after the branches above, so a wear-sync toggle always ends with the relaunch
            // deferred to onDestroy.
            restartPending = true;
        }
    }

    @Override
    public final void onStop() {
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onStop();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Remove the dividers and refresh the item decorations
        setDivider(null);
        setDividerHeight(0);

        ViewUtils.applyWindowInsetsPadding(view);
    }

}
