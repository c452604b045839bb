/*
 * Builds the app's settings screens as preference fragments that share one base class, which
 * removes list dividers and pads the view for window insets. Each nested fragment loads its own
 * preference XML in onCreate and tints it. It registers itself as a shared-preference listener in
 * onResume and unregisters in onPause, and again in onStop. While registered, a change refreshes
 * the summaries of list preferences, turns dependent items on or off, and mostly ends by pushing
 * settings to the watch through ActivityHelper.syncToWear. WearFragment also tracks the watch
 * app's capability, and OutlookSettingsFragment schedules or cancels background updates.
 */
package laboratory27.sectograph.SettingsActivitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;
import androidx.preference.SeekBarPreference;

import com.google.android.gms.wearable.CapabilityClient;
import com.google.android.gms.wearable.CapabilityInfo;
import com.google.android.gms.wearable.Wearable;

import app.util.ActivityHelper;
import handlers.WidgetFilter;
import app.settings.WatchFaceTapLauncher;
import app.widget.draft.ThemeSnapshot;
import sync.WearSync;
import app.theme2.ThemeHelper;
import app.wear.WearAppChecker;
import app.ui.util.ViewUtils;
import app.watchface.WidgetPrefs;
import app.widget.WidgetUtils;

import prox.lab.calclock.R;

/**
 * Common parent of every settings screen in this file; it only adjusts the list view, and each
 * subclass supplies its preferences itself.
 */
public class BaseSettingsFragment extends PreferenceFragmentCompat {
    @Override
    public void onCreatePreferences(Bundle bundle, String str) {}

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passing null removes the divider drawable, so no line is drawn between preference rows.
        setDivider(null);
        // Drops the divider height and refreshes the list's item decorations
        setDividerHeight(0);
        // Pads the root view by the window insets so rows are not hidden under the system bars.
        ViewUtils.applyWindowInsetsPadding(view);
    }

    /**
     * Sector settings; it keeps the transparent-double-sectors option in step with the chosen
     * overlap method and syncs each change to the watch.
     */
    public static class SectorsFragment extends BaseSettingsFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
        /**
         * Application context taken in onCreate and used later for pref reads and watch syncs, so
         * it outlives the fragment's activity.
         */
        public Context context;

        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences_sectors);
            SeekBarPreference pref = (SeekBarPreference) findPreference("PREF_sector_corner_rounding");
            // Clamps the stored seek bar value into 0..max before showing it as the summary; for
            // example, a stored 120 with a max of 100 shows "100" and a stored -5 shows "0".
            String curentValue = Integer.toString(Math.max(0, Math.min(pref.getValue(), pref.getMax())));
            pref.setSummary(curentValue);
            pref.setOnPreferenceChangeListener(new WidgetFilter(7, pref));
            context = getActivity().getApplicationContext();
            ViewUtils.tintPreference(getPreferenceScreen(), ThemeHelper.textColor2);
            int stepedOverlapModeEnabled = WidgetPrefs.sectorOverlapMethod(context);
            // At creation the transparent option is turned off only when the overlap method reads
            // exactly 1; other values leave it as the XML declares.
            if(stepedOverlapModeEnabled == 1) {
                Preference transparentSectorsPref = findPreference("PREF_transparent_dooble_sectors");
                transparentSectorsPref.setEnabled(false);
            }
            // Wires the stepped-sectors purchase item together with the overlap method preference
            // it unlocks.
            PurchaseClickHelper.setupBuyPreference(getPreferenceScreen(), "PREF_buy_stepped_sectors", "PREF_sector_overlap_method", getContext(), getChildFragmentManager());
        }

        @Override
        public void onResume() {
            super.onResume();
            SharedPreferences sharedPreferences = getPreferenceManager().getSharedPreferences();
            // Registration lasts only while the fragment is resumed, so changes made while paused
            // do not update summaries here.
            sharedPreferences.registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onPause() {
            SharedPreferences sharedPreferences = getPreferenceManager().getSharedPreferences();
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
            super.onPause();
        }

        /**
         * Reacts to every key written to this screen's SharedPreferences, including keys the
         * screen does not display.
         */
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            Preference pref = findPreference(key);
            // Only these keys are list preferences, so their summary is set to the human-readable
            // entry of the selected value.
            if (key.equals("PREF_sector_click") || key.equals("PREF_sectors_text_size") || key.equals("PREF_lenght_events_for_flags") || key.equals("PREF_old_events_hours") || key.equals("PREF_sector_overlap_method")) {
                try {
                    ListPreference listPreference = (ListPreference) pref;
                    pref.setSummary(listPreference.getEntry());
                } catch (Exception e) {

                }
            }
            // On change the rule is stricter than in onCreate: the option is enabled only for
            // method 0 and disabled for any other value.
            if(key.equals("PREF_sector_overlap_method")){
                int stepedOverlapModeEnabled = WidgetPrefs.sectorOverlapMethod(context);
                if(stepedOverlapModeEnabled == 0) {
                    Preference transparentSectorsPref = findPreference("PREF_transparent_dooble_sectors");
                    transparentSectorsPref.setEnabled(true);
                }else{
                    Preference transparentSectorsPref = findPreference("PREF_transparent_dooble_sectors");
                    transparentSectorsPref.setEnabled(false);
                }
            }
            // Runs after every key, including ones that are not list preferences, so each saved
            // change reaches the watch.
            ActivityHelper.syncToWear(context, 2, 1);
        }

        /**
         * Repeats the unregister done in onPause; SharedPreferences ignores a listener that is not
         * registered.
         */
        public void onStop() {
            SharedPreferences sharedPreferences = getPreferenceManager().getSharedPreferences();
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
            super.onStop();
        }
    }

    /**
     * Hand settings: updates the summaries of the hand and dash lists and syncs each change to the
     * watch.
     */
    public static class HandsFragment extends BaseSettingsFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
        public Context context;

        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences_hands);
            ViewUtils.tintPreference(getPreferenceScreen(), ThemeHelper.textColor2);
            context = getActivity().getApplicationContext();
            PreferenceScreen root = getPreferenceScreen();
        }

        @Override
        public void onResume() {
            super.onResume();
            SharedPreferences sharedPreferences = getPreferenceManager().getSharedPreferences();
            sharedPreferences.registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onPause() {
            SharedPreferences sharedPreferences = getPreferenceManager().getSharedPreferences();
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
            super.onPause();
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            Preference pref = findPreference(key);
            if (key.equals("PREF_hour_hand") || key.equals("PREF_min_hand") || key.equals("PREF_min_dashes")) {
                try {
                    ListPreference listPreference = (ListPreference) pref;
                    pref.setSummary(listPreference.getEntry());
                } catch (Exception e) {
                }
            }
            ActivityHelper.syncToWear(context, 2, 1);
        }

        @Override
        public void onStop() {
            SharedPreferences sharedPreferences = getPreferenceManager().getSharedPreferences();
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
            super.onStop();
        }
    }

    /**
     * 24-hour clock settings; PREF_rotate_pm_top gets an extra sync with a different first
     * argument before the usual one.
     */
    public static class ClockConfigFragment extends BaseSettingsFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
        public Context context;

        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences_24config);
            ViewUtils.tintPreference(getPreferenceScreen(), ThemeHelper.textColor2);
            context = getActivity().getApplicationContext();
            PreferenceScreen root = getPreferenceScreen();
        }

        @Override
        public void onResume() {
            super.onResume();
            SharedPreferences sharedPreferences = getPreferenceManager().getSharedPreferences();
            sharedPreferences.registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onPause() {
            SharedPreferences sharedPreferences = getPreferenceManager().getSharedPreferences();
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
            super.onPause();
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            Preference pref = findPreference(key);
            if (key.equals("PREF_12_24_SCREEN_widget_mode") || key.equals("PREF_ampm_24") || key.equals("PREF_numbering_hours_24")) {
                try {
                    ListPreference listPreference = (ListPreference) pref;
                    pref.setSummary(listPreference.getEntry());
                } catch (Exception e) {

                }
            }
            if (key.equals("PREF_rotate_pm_top")) {
                // This key is sent with the (1, 1) sync as well; the (2, 1) sync below still runs
                // for it.
                ActivityHelper.syncToWear(context, 1, 1);
            }
            ActivityHelper.syncToWear(context, 2, 1);
        }

        @Override
        public void onStop() {
            SharedPreferences sharedPreferences = getPreferenceManager().getSharedPreferences();
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
            super.onStop();
        }
    }

    /**
     * Home screen widget settings; summaries for the time area and hour numbering lists, then a
     * sync to the watch.
     */
    public static class HsWidgetConfigFragment extends BaseSettingsFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
        public Context context;

        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences_hswidgetconfig);
            ViewUtils.tintPreference(getPreferenceScreen(), ThemeHelper.textColor2);
            context = getActivity().getApplicationContext();
            PreferenceScreen root = getPreferenceScreen();
        }

        @Override
        public void onResume() {
            super.onResume();
            SharedPreferences sharedPreferences = getPreferenceManager().getSharedPreferences();
            sharedPreferences.registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onPause() {
            SharedPreferences sharedPreferences = getPreferenceManager().getSharedPreferences();
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
            super.onPause();
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            Preference pref = findPreference(key);
            if (key.equals("PREF_time_area") || key.equals("PREF_numbering_hours")) {
                try {
                    ListPreference listPreference = (ListPreference) pref;
                    pref.setSummary(listPreference.getEntry());
                } catch (Exception e) {

                }
            }
            ActivityHelper.syncToWear(context, 2, 1);
        }

        @Override
        public void onStop() {
            SharedPreferences sharedPreferences = getPreferenceManager().getSharedPreferences();
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
            super.onStop();
        }
    }

    /**
     * Arc settings; also wires the colored-arcs purchase item to the preference it unlocks.
     */
    public static class ArcConfigFragment extends BaseSettingsFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
        public Context context;

        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences_arcconfig);
            ViewUtils.tintPreference(getPreferenceScreen(), ThemeHelper.textColor2);
            context = getActivity().getApplicationContext();
            // The buy item is tied to PREF_color_arcs_as_sectors, the option that purchase
            // unlocks.
            PurchaseClickHelper.setupBuyPreference(getPreferenceScreen(), "PREF_buy_color_arcs", "PREF_color_arcs_as_sectors", getContext(), getChildFragmentManager());
        }

        @Override
        public void onResume() {
            super.onResume();
            SharedPreferences sharedPreferences = getPreferenceManager().getSharedPreferences();
            sharedPreferences.registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onPause() {
            SharedPreferences sharedPreferences = getPreferenceManager().getSharedPreferences();
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
            super.onPause();
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            Preference pref = findPreference(key);
            if (key.equals("PREF_delay_between_events")) {
                try {
                    ListPreference listPreference = (ListPreference) pref;
                    pref.setSummary(listPreference.getEntry());
                } catch (Exception e) {

                }
            }
            ActivityHelper.syncToWear(context, 2, 1);
        }

        @Override
        public void onStop() {
            SharedPreferences sharedPreferences = getPreferenceManager().getSharedPreferences();
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
            super.onStop();
        }
    }

    /**
     * Watch settings; besides syncing preferences it shows the watch face scheme summary, offers
     * the tap feature for pro or buy, and refreshes the watch app state whenever its capability
     * changes.
     */
    public static class WearFragment extends BaseSettingsFragment implements SharedPreferences.OnSharedPreferenceChangeListener, CapabilityClient.OnCapabilityChangedListener {
        public Context context;
        /**
         * Shared WearAppChecker singleton; each attach hands it the current activity before a
         * refresh.
         */
        public WearAppChecker wearManager;
        public Preference schemePreference;
        /**
         * Serial number for WearSync summary requests; each request carries the value current at
         * the time it was made.
         */
        public long requestCounter;

        @Override
        public void onCapabilityChanged(CapabilityInfo nodeEvent) {
            // Reattaches the current activity before refreshing, since the checker is shared and
            // may hold an older one.
            wearManager.attachActivity(getActivity());
            wearManager.refresh();
        }

        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences_wear);
            ViewUtils.tintPreference(getPreferenceScreen(), ThemeHelper.textColor2);
            Activity activity = getActivity();
            context = getActivity().getApplicationContext();

            schemePreference = findPreference("PREF_WEAR_scheme_id");
            if (schemePreference != null) {
                // Not persistent, so the preference never writes its own value; the scheme is
                // stored under the same key by other code, which is why its change arrives in
                // onSharedPreferenceChanged.
                schemePreference.setPersistent(false);
                schemePreference.setOnPreferenceClickListener(new WidgetFilter(8, this));
            }

            wearManager = WearAppChecker.getInstance(context);

            // Pro users keep the working tap item and lose the buy item; others keep only the buy
            // item; the launcher's third argument, 0 or 1, tells the two cases apart.
            if (getPreferenceScreen() != null) {
                Preference buyPref = findPreference("PREF_WEAR_buy_watchfacetap_pref_item");
                Preference prefItem = findPreference("PREF_WEAR_watchfacetap_pref_item");

                if (ActivityHelper.isPro(context)) {
                    getPreferenceScreen().removePreference(buyPref);

                    prefItem.setOnPreferenceClickListener(new WatchFaceTapLauncher(this, context, 0));
                } else {
                    getPreferenceScreen().removePreference(prefItem);

                    buyPref.setOnPreferenceClickListener(new WatchFaceTapLauncher(this, context, 1));
                }
            }

            // The forced monochrome 12-hour option is removed from the screen entirely for non-pro
            // users.
            if(!ActivityHelper.isPro(context)){
                Preference wf12modeForcePref = findPreference("PREF_WEAR_center_monochrome_12_mode_force");
                getPreferenceScreen().removePreference(wf12modeForcePref);
            }


            wearManager.attachActivity(getActivity());
        }

        public void onResume() {
            super.onResume();
            // Asks for the current scheme summary each time the screen returns, with a fresh
            // counter value.
            if (schemePreference != null && context != null) {
                requestCounter = requestCounter + 1;
                WearSync.request(context, new SummaryLoadCallback(this, requestCounter));
            }

            SharedPreferences sharedPreferences = getPreferenceManager().getSharedPreferences();
            sharedPreferences.registerOnSharedPreferenceChangeListener(this);

            // Listens for capability changes of the watch app
            Wearable.getCapabilityClient(context).addListener(this, "verify_remote_sectograph_wear_app");

            // Refreshes on resume so the watch app state is current even if it changed while
            // paused.
            wearManager.attachActivity(getActivity());
            wearManager.refresh();
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            Preference pref = findPreference(key);
            // Scheme changes, whether the scheme id itself or the active theme key for the wear
            // suffix, only reload the summary and return before any sync.
            if ("PREF_WEAR_scheme_id".equals(key) || "PREF_WIDGET_THEME_ACTIVE_".concat(ThemeSnapshot.keySuffix("wear")).equals(key)) {
                if (schemePreference != null && context != null) {
                    requestCounter = requestCounter + 1;
                    WearSync.request(context, new SummaryLoadCallback(this, requestCounter));
                }
                return;
            }
            // List entries for the update period and minute hand type become the visible summary.
            if (key.equals("PREF_WEAR_update_period") || key.equals("PREF_WEAR_minute_hand_type")) {
                try {
                    ListPreference listPreference = (ListPreference) pref;
                    pref.setSummary(listPreference.getEntry());
                } catch (Exception e) {

                }
            }
            // Theme and wear color keys are not synced from here; they return before syncToWear.
            if (key.startsWith("PREF_WIDGET_THEME_") || key.startsWith("WEAR_COLOR_") || key.equals("WEAR_PREF_transparent_sector_option")) {
                return;
            }
            ActivityHelper.syncToWear(context, 2, 1);

            // The full calendar day option also needs the (1, 1) sync in addition to the (2, 1)
            // one above.
            if(key.equals("PREF_WEAR_full_calendar_day")) {
                ActivityHelper.syncToWear(context, 1, 1);
            }
            if(key.equals("PREF_WEAR_update_period")) {
                // A new update period reschedules the periodic data layer update so the new
                // interval takes effect.
                WidgetUtils.scheduleDataLayerUpdate(context);
            }
        }

        @Override
        public void onStop() {
            SharedPreferences sharedPreferences = getPreferenceManager().getSharedPreferences();
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
            super.onStop();
        }

        @Override
        public void onPause() {
            // Bumping the counter on pause makes every value handed out before it differ from the
            // current one.
            requestCounter = requestCounter + 1;
            super.onPause();
            SharedPreferences sharedPreferences = getPreferenceManager().getSharedPreferences();
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);

            // Removes the capability listener added in onResume
            Wearable.getCapabilityClient(context).removeListener(this, "verify_remote_sectograph_wear_app");
        }
    }

    /**
     * Event list settings; the listener is registered but makes no changes and triggers no sync.
     */
    public static class EventListFragment extends BaseSettingsFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences_eventlist);
            ViewUtils.tintPreference(getPreferenceScreen(), ThemeHelper.textColor2);
            Context context = getActivity().getApplicationContext();
        }

        @Override
        public void onResume() {
            super.onResume();
            SharedPreferences sharedPreferences = getPreferenceManager().getSharedPreferences();
            sharedPreferences.registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onPause() {
            SharedPreferences sharedPreferences = getPreferenceManager().getSharedPreferences();
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
            super.onPause();
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            Preference pref = findPreference(key);
        }

        @Override
        public void onStop() {
            SharedPreferences sharedPreferences = getPreferenceManager().getSharedPreferences();
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
            super.onStop();
        }
    }

    /**
     * Editor and calendar settings; the reminder default time is usable only while the default
     * editor mode is "1".
     */
    public static class EditorAndCalendarFragment extends BaseSettingsFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
        public Context context;

        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences_editor_and_calendar);
            ViewUtils.tintPreference(getPreferenceScreen(), ThemeHelper.textColor2);
            context = getActivity().getApplicationContext();
            PreferenceManager storageHelper = getPreferenceScreen().getPreferenceManager();
            // The editor mode defaults to "1" when the key has never been written.
            String mode = (storageHelper != null ? storageHelper.getSharedPreferences() : null).getString("PREF_default_editor_function", "1");
            // At creation only mode "2" disables the reminder time; any other stored value leaves
            // it enabled.
            if (mode.equals("2")) {
                Preference mReminderDefaultTime = findPreference("PREF_reminder_default_time");
                mReminderDefaultTime.setEnabled(false);
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            SharedPreferences sharedPreferences = getPreferenceManager().getSharedPreferences();
            sharedPreferences.registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onPause() {
            SharedPreferences sharedPreferences = getPreferenceManager().getSharedPreferences();
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
            super.onPause();
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            Preference pref = findPreference(key);
            if (key.equals("PREF_default_calendar_function") || key.equals("PREF_default_editor_function") || key.equals("PREF_default_first_day_of_week")) {
                try {
                    ListPreference listPreference = (ListPreference) pref;
                    pref.setSummary(listPreference.getEntry());
                } catch (Exception e) {

                }
            }
            // The reminder time list gets the same summary update as the three keys above.
            if (key.equals("PREF_reminder_default_time")) {
                try {
                    ListPreference listPreference = (ListPreference) pref;
                    pref.setSummary(listPreference.getEntry());
                } catch (Exception e) {

                }
            }
            // Rechecked on every key, not only editor mode changes: mode "1" enables the reminder
            // time and any other value, e.g. "2" or "3", disables it.
            String mode = sharedPreferences.getString("PREF_default_editor_function", "1");
            Preference mReminderDefaultTime = findPreference("PREF_reminder_default_time");
            if (mode.equals("1")) {
                mReminderDefaultTime.setEnabled(true);
            } else {
                mReminderDefaultTime.setEnabled(false);
            }
            ActivityHelper.syncToWear(context, 2, 1);
        }

        @Override
        public void onStop() {
            SharedPreferences sharedPreferences = getPreferenceManager().getSharedPreferences();
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
            super.onStop();
        }
    }

    /**
     * Event settings; each change is sent to the watch with both the (2, 1) and the (1, 1) sync.
     */
    public static class EventsFragment extends BaseSettingsFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
        public Context context;

        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences_events);
            ViewUtils.tintPreference(getPreferenceScreen(), ThemeHelper.textColor2);
            context = getActivity().getApplicationContext();
            ViewUtils.tintPreference(getPreferenceScreen(), ThemeHelper.textColor2);
        }

        @Override
        public void onResume() {
            super.onResume();
            SharedPreferences sharedPreferences = getPreferenceManager().getSharedPreferences();
            sharedPreferences.registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onPause() {
            SharedPreferences sharedPreferences = getPreferenceManager().getSharedPreferences();
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
            super.onPause();
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            Preference pref = findPreference(key);
            if (key.equals("PREF_sector_default") || key.equals("PREF_default_duration_sector")) {
                try {
                    ListPreference listPreference = (ListPreference) pref;
                    pref.setSummary(listPreference.getEntry());
                } catch (Exception e) {

                }
            }
            ActivityHelper.syncToWear(context, 2, 1);
            ActivityHelper.syncToWear(context, 1, 1);
        }

        @Override
        public void onStop() {
            SharedPreferences sharedPreferences = getPreferenceManager().getSharedPreferences();
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
            super.onStop();
        }
    }

    /**
     * Outlook settings; list summaries, an activity result when the feature is switched, and
     * scheduling of the periodic update.
     */
    public static class OutlookSettingsFragment extends BaseSettingsFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
        public Context context;

        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences_outlook);
            Activity activity = getActivity();
            context = activity.getApplicationContext();
            ViewUtils.tintPreference(getPreferenceScreen(), ThemeHelper.textColor2);
            Preference delPref = findPreference("PREF_outlook_del_account");
            // Click handling for the account deletion item is handed to a ResetDesignClickListener
            // bound to this fragment.
            delPref.setOnPreferenceClickListener(new ResetDesignClickListener(this));
        }

        @Override
        public void onResume() {
            super.onResume();
            SharedPreferences sharedPreferences = getPreferenceManager().getSharedPreferences();
            sharedPreferences.registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onPause() {
            SharedPreferences sharedPreferences = getPreferenceManager().getSharedPreferences();
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
            super.onPause();
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            Preference pref = findPreference(key);
            if (key.equals("PREF_outlook_autoupdate") || key.equals("PREF_outlook_get_diapazon_back_option") || key.equals("PREF_outlook_get_diapazon_forward_option") || key.equals("PREF_outlook_event_tap_action")) {
                try {
                    ListPreference listPreference = (ListPreference) pref;
                    pref.setSummary(listPreference.getEntry());
                } catch (Exception e) {

                }
            }
            // Marks the host activity's result as RESULT_OK (-1) with an empty intent whenever the
            // enable switch changes, whatever its new value.
            if (key.equals("PREF_outlook_enable")) {
                Intent intent = new Intent();
                getActivity().setResult(-1, intent);
            }
            // Unlike the other screens, this one does no watch sync; only the update period key
            // has a side effect.
            if(key.equals("PREF_outlook_update_period")) {
                Context appContext = context;
                Integer[] VALID_HOURS = WidgetPrefs.VALID_HOURS;
                // A parsed period above 1 schedules the periodic Outlook update, and 1 or less
                // cancels the alarm; e.g. a stored "6" schedules and a stored "1" cancels.
                boolean outlookEnabled = WidgetUtils.getParsedIntPref(1, appContext, "PREF_outlook_update_period") > 1;
                Context context = this.context;
                if (outlookEnabled) {
                    WidgetUtils.scheduleOutlookUpdate(context);
                } else {
                    WidgetUtils.cancelOutlookAlarm(context);
                }
            }
        }

        public void onStop() {
            SharedPreferences sharedPreferences = getPreferenceManager().getSharedPreferences();
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
            super.onStop();
        }
    }
}
