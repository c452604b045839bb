package laboratory27.sectograph.SettingsActivitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.m_2;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;
import androidx.preference.SeekBarPreference;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiClient;
import api.WearApiSpec;
import calls.ConnectionManager;
import calls.ListenerToken;
import calls.PendingCall;
import calls.RegistrationBuilder;
import calls.RequestMessage;
import calls.ResultAdapter;
import checks.Checks;
import common.ActivityHelper;
import core.UnregisterCall;
import handlers.WidgetFilter;
import helper.ContextHelper;
import ops.RegisterCall;
import prefsupport.BasePreferenceFragment;
import prefsupport.ListHolder;
import app.widget.support.PrefsNames;
import app.settings.WatchFaceTapLauncher;
import app.widget.draft.ThemeSnapshot;
import sync.WearSync;
import app.tasks.HandlerExecutor;
import tasks.TaskSource;
import theme.ThemeHelper;
import app.themes.restore.ThemeDao;
import app.ui.util.ViewUtils;
import app.watchface.WidgetPrefs;
import wear.NodeEvent;
import wear.NodeListener;
import wearable.CapabilityListener;
import wearable.WearApiClient;
import app.widget.WidgetUtils;

import java.util.concurrent.atomic.AtomicInteger;

import prox.lab.calclock.R;

public class BaseSettingsFragment extends BasePreferenceFragment {
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setDivider(null);
        // Drops the divider height and refreshes the list's item decorations
        ListHolder holder = listHolder;
        holder.height = 0;
        RecyclerView list = holder.owner.list;
        if (list.u.size() != 0) {
            androidx.recyclerview.widget.j_2 layout = list.s;
            if (layout != null) {
                layout.c("Cannot invalidate item decorations during a scroll or layout");
            }
            list.P();
            list.requestLayout();
        }
        ViewUtils.applyWindowInsetsPadding(view);
    }

    public static class SectorsFragment extends BaseSettingsFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
        public Context context;

        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            loadPreferences(R.xml.preferences_sectors);
            SeekBarPreference pref = (SeekBarPreference) findPref("PREF_sector_corner_rounding");
            String curentValue = Integer.toString(Math.max(0, Math.min(pref.V, pref.T)));
            pref.w(curentValue);
            pref.k = new WidgetFilter(7, pref);
            context = getActivity().getApplicationContext();
            ViewUtils.tintPreference(prefs.screen, ThemeHelper.tintColor);
            int stepedOverlapModeEnabled = WidgetPrefs.sectorOverlapMethod(context);
            if(stepedOverlapModeEnabled == 1) {
                Preference transparentSectorsPref = findPref("PREF_transparent_dooble_sectors");
                transparentSectorsPref.u(false);
            }
            ContextHelper.setupBuyPreference(prefs.screen, "PREF_buy_stepped_sectors", "PREF_sector_overlap_method", getContext(), getChildFragmentManager());
        }

        @Override
        public void onResume() {
            super.onResume();
            SharedPreferences sharedPreferences = prefs.preferences();
            sharedPreferences.registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onPause() {
            SharedPreferences sharedPreferences = prefs.preferences();
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
            super.onPause();
        }

        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            Preference pref = findPref(key);
            if (key.equals("PREF_sector_click") || key.equals("PREF_sectors_text_size") || key.equals("PREF_lenght_events_for_flags") || key.equals("PREF_old_events_hours") || key.equals("PREF_sector_overlap_method")) {
                try {
                    ListPreference listPreference = (ListPreference) pref;
                    pref.w(listPreference.B());
                } catch (Exception e) {

                }
            }
            if(key.equals("PREF_sector_overlap_method")){
                int stepedOverlapModeEnabled = WidgetPrefs.sectorOverlapMethod(context);
                if(stepedOverlapModeEnabled == 0) {
                    Preference transparentSectorsPref = findPref("PREF_transparent_dooble_sectors");
                    transparentSectorsPref.u(true);
                }else{
                    Preference transparentSectorsPref = findPref("PREF_transparent_dooble_sectors");
                    transparentSectorsPref.u(false);
                }
            }
            ActivityHelper.notifySettingsChanged(context, 2, 1);
        }

        public void onStop() {
            SharedPreferences sharedPreferences = prefs.preferences();
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
            super.onStop();
        }
    }

    public static class HandsFragment extends BaseSettingsFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
        public Context context;

        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            loadPreferences(R.xml.preferences_hands);
            ViewUtils.tintPreference(prefs.screen, ThemeHelper.tintColor);
            context = getActivity().getApplicationContext();
            PreferenceScreen root = prefs.screen;
        }

        @Override
        public void onResume() {
            super.onResume();
            SharedPreferences sharedPreferences = prefs.preferences();
            sharedPreferences.registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onPause() {
            SharedPreferences sharedPreferences = prefs.preferences();
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
            super.onPause();
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            Preference pref = findPref(key);
            if (key.equals("PREF_hour_hand") || key.equals("PREF_min_hand") || key.equals("PREF_min_dashes")) {
                try {
                    ListPreference listPreference = (ListPreference) pref;
                    pref.w(listPreference.B());
                } catch (Exception e) {
                }
            }
            ActivityHelper.notifySettingsChanged(context, 2, 1);
        }

        @Override
        public void onStop() {
            SharedPreferences sharedPreferences = prefs.preferences();
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
            super.onStop();
        }
    }

    public static class ClockConfigFragment extends BaseSettingsFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
        public Context context;

        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            loadPreferences(R.xml.preferences_24config);
            ViewUtils.tintPreference(prefs.screen, ThemeHelper.tintColor);
            context = getActivity().getApplicationContext();
            PreferenceScreen root = prefs.screen;
        }

        @Override
        public void onResume() {
            super.onResume();
            SharedPreferences sharedPreferences = prefs.preferences();
            sharedPreferences.registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onPause() {
            SharedPreferences sharedPreferences = prefs.preferences();
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
            super.onPause();
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            Preference pref = findPref(key);
            if (key.equals("PREF_12_24_SCREEN_widget_mode") || key.equals("PREF_ampm_24") || key.equals("PREF_numbering_hours_24")) {
                try {
                    ListPreference listPreference = (ListPreference) pref;
                    pref.w(listPreference.B());
                } catch (Exception e) {

                }
            }
            if (key.equals("PREF_rotate_pm_top")) {
                ActivityHelper.notifySettingsChanged(context, 1, 1);
            }
            ActivityHelper.notifySettingsChanged(context, 2, 1);
        }

        @Override
        public void onStop() {
            SharedPreferences sharedPreferences = prefs.preferences();
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
            super.onStop();
        }
    }

    public static class HsWidgetConfigFragment extends BaseSettingsFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
        public Context context;

        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            loadPreferences(R.xml.preferences_hswidgetconfig);
            ViewUtils.tintPreference(prefs.screen, ThemeHelper.tintColor);
            context = getActivity().getApplicationContext();
            PreferenceScreen root = prefs.screen;
        }

        @Override
        public void onResume() {
            super.onResume();
            SharedPreferences sharedPreferences = prefs.preferences();
            sharedPreferences.registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onPause() {
            SharedPreferences sharedPreferences = prefs.preferences();
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
            super.onPause();
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            Preference pref = findPref(key);
            if (key.equals("PREF_time_area") || key.equals("PREF_numbering_hours")) {
                try {
                    ListPreference listPreference = (ListPreference) pref;
                    pref.w(listPreference.B());
                } catch (Exception e) {

                }
            }
            ActivityHelper.notifySettingsChanged(context, 2, 1);
        }

        @Override
        public void onStop() {
            SharedPreferences sharedPreferences = prefs.preferences();
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
            super.onStop();
        }
    }

    public static class ArcConfigFragment extends BaseSettingsFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
        public Context context;

        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            loadPreferences(R.xml.preferences_arcconfig);
            ViewUtils.tintPreference(prefs.screen, ThemeHelper.tintColor);
            context = getActivity().getApplicationContext();
            ContextHelper.setupBuyPreference(prefs.screen, "PREF_buy_color_arcs", "PREF_color_arcs_as_sectors", getContext(), getChildFragmentManager());
        }

        @Override
        public void onResume() {
            super.onResume();
            SharedPreferences sharedPreferences = prefs.preferences();
            sharedPreferences.registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onPause() {
            SharedPreferences sharedPreferences = prefs.preferences();
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
            super.onPause();
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            Preference pref = findPref(key);
            if (key.equals("PREF_delay_between_events")) {
                try {
                    ListPreference listPreference = (ListPreference) pref;
                    pref.w(listPreference.B());
                } catch (Exception e) {

                }
            }
            ActivityHelper.notifySettingsChanged(context, 2, 1);
        }

        @Override
        public void onStop() {
            SharedPreferences sharedPreferences = prefs.preferences();
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
            super.onStop();
        }
    }

    public static class WearFragment extends BaseSettingsFragment implements SharedPreferences.OnSharedPreferenceChangeListener, NodeListener {
        public Context context;
        public ThemeDao wearManager;
        public Preference schemePreference;
        public long requestCounter;

        @Override
        public void onNodeEvent(NodeEvent nodeEvent) {
            wearManager.activity = getActivity();
            wearManager.refresh();
        }

        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            loadPreferences(R.xml.preferences_wear);
            ViewUtils.tintPreference(prefs.screen, ThemeHelper.tintColor);
            Activity activity = getActivity();
            context = getActivity().getApplicationContext();

            schemePreference = findPref("PREF_WEAR_scheme_id");
            if (schemePreference != null) {
                schemePreference.x = false;
                schemePreference.l = new WidgetFilter(8, this);
            }

            ThemeDao manager = ThemeDao.instance;
            if(manager == null) {
                manager = new ThemeDao();
                ThemeDao.instance = manager;
            }

            manager.context = context;
            wearManager = manager;

            if (prefs.screen != null) {
                Preference buyPref = findPref("PREF_WEAR_buy_watchfacetap_pref_item");
                Preference prefItem = findPref("PREF_WEAR_watchfacetap_pref_item");

                if (ActivityHelper.isPro(context)) {
                    prefs.screen.C(buyPref);

                    prefItem.l = new WatchFaceTapLauncher(this, context, 0);
                } else {
                    prefs.screen.C(prefItem);

                    buyPref.l = new WatchFaceTapLauncher(this, context, 1);
                }
            }

            if(!ActivityHelper.isPro(context)){
                Preference wf12modeForcePref = findPref("PREF_WEAR_center_monochrome_12_mode_force");
                prefs.screen.C(wf12modeForcePref);
            }


            ContextHelper.attachActivity(context, getActivity(), false);
        }

        public void onResume() {
            super.onResume();
            if (schemePreference != null && context != null) {
                requestCounter = requestCounter + 1;
                WearSync.request(context, new RequestSyncCallback(this, requestCounter));
            }

            SharedPreferences sharedPreferences = prefs.preferences();
            sharedPreferences.registerOnSharedPreferenceChangeListener(this);

            // Listens for capability changes of the watch app
            ApiClient client = new WearApiClient(context, WearApiSpec.SPEC, 0);
            IntentFilter filter = new IntentFilter("com.google.android.gms.wearable.CAPABILITY_CHANGED");
            IntentFilter[] filters = new IntentFilter[]{filter};
            filter.addDataScheme("wear");
            filter.addDataAuthority("*", null);
            String capabilityName = "verify_remote_sectograph_wear_app";
            String capabilityUri = "/" + capabilityName;
            filter.addDataPath(capabilityUri, 0);

            Looper looper = client.looper;
            String listenerKey = "CapabilityListener:".concat(capabilityUri);
            Checks.notNull(looper, "Looper must not be null");
            androidx.emoji2.text.f_2 registration = new androidx.emoji2.text.f_2(looper, this, listenerKey);
            CapabilityListener listener = new CapabilityListener(this, capabilityUri);
            RegistrationBuilder builder = new RegistrationBuilder();
            builder.holder = registration;
            builder.registerCall = new RegisterCall(listener, registration, filters, 6);
            builder.unregisterCall = new m_2(12, listener);
            builder.callId = 24013;
            ListenerToken token = (ListenerToken) registration.c;
            Checks.notNull(token, "Key must not be null");
            androidx.emoji2.text.f_2 holder = (androidx.emoji2.text.f_2) builder.holder;
            int callId = builder.callId;
            androidx.emoji2.text.o registerMethod = new androidx.emoji2.text.o(builder, holder, callId);
            UnregisterCall unregisterCall = new UnregisterCall(builder, token);
            Checks.notNull((ListenerToken) holder.c, "Listener has already been released.");
            ConnectionManager manager = client.manager;
            TaskSource source = new TaskSource();
            manager.bindTask(source, callId, client);
            PendingCall call = new PendingCall(new ResultAdapter(registerMethod, unregisterCall), source);
            AtomicInteger sequence = manager.sequence;
            RequestMessage message = new RequestMessage(call, sequence.get(), client);
            Handler handler = manager.handler;
            handler.sendMessage(handler.obtainMessage(8, message));

            wearManager.activity = getActivity();
            wearManager.refresh();
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            Preference pref = findPref(key);
            if ("PREF_WEAR_scheme_id".equals(key) || "PREF_WIDGET_THEME_ACTIVE_".concat(ThemeSnapshot.keySuffix("wear")).equals(key)) {
                if (schemePreference != null && context != null) {
                    requestCounter = requestCounter + 1;
                    WearSync.request(context, new RequestSyncCallback(this, requestCounter));
                }
                return;
            }
            if (key.equals("PREF_WEAR_update_period") || key.equals("PREF_WEAR_minute_hand_type")) {
                try {
                    ListPreference listPreference = (ListPreference) pref;
                    pref.w(listPreference.B());
                } catch (Exception e) {

                }
            }
            if (key.startsWith("PREF_WIDGET_THEME_") || key.startsWith("WEAR_COLOR_") || key.equals("WEAR_PREF_transparent_sector_option")) {
                return;
            }
            ActivityHelper.notifySettingsChanged(context, 2, 1);

            if(key.equals("PREF_WEAR_full_calendar_day")) {
                ActivityHelper.notifySettingsChanged(context, 1, 1);
            }
            if(key.equals("PREF_WEAR_update_period")) {
                WidgetUtils.scheduleDataLayerUpdate(context);
            }
        }

        @Override
        public void onStop() {
            SharedPreferences sharedPreferences = prefs.preferences();
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
            super.onStop();
        }

        @Override
        public void onPause() {
            requestCounter = requestCounter + 1;
            super.onPause();
            SharedPreferences sharedPreferences = prefs.preferences();
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);

            // Removes the capability listener added in onResume
            Context context = this.context;
            WearApiSpec spec = WearApiSpec.SPEC;
            ApiClient client = new WearApiClient(context, spec, 0);
            String capabilityName = "verify_remote_sectograph_wear_app";
            String capabilityUri = "/" + capabilityName;
            String listenerKey = "CapabilityListener:".concat(capabilityUri);
            Looper looper = client.looper;
            Checks.notNull(looper, "Looper must not be null");
            new HandlerExecutor(looper);
            Checks.notEmpty(listenerKey);
            ListenerToken token = new ListenerToken(this, listenerKey);
            ConnectionManager manager = client.manager;
            TaskSource source = new TaskSource();
            manager.bindTask(source, 24003, client);
            PendingCall call = new PendingCall(token, source);
            int sequence = manager.sequence.get();
            RequestMessage message = new RequestMessage(call, sequence, client);
            Handler handler = manager.handler;
            handler.sendMessage(handler.obtainMessage(13, message));
        }
    }

    public static class EventListFragment extends BaseSettingsFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            loadPreferences(R.xml.preferences_eventlist);
            ViewUtils.tintPreference(prefs.screen, ThemeHelper.tintColor);
            Context context = getActivity().getApplicationContext();
        }

        @Override
        public void onResume() {
            super.onResume();
            SharedPreferences sharedPreferences = prefs.preferences();
            sharedPreferences.registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onPause() {
            SharedPreferences sharedPreferences = prefs.preferences();
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
            super.onPause();
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            Preference pref = findPref(key);
        }

        @Override
        public void onStop() {
            SharedPreferences sharedPreferences = prefs.preferences();
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
            super.onStop();
        }
    }

    public static class EditorAndCalendarFragment extends BaseSettingsFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
        public Context context;

        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            loadPreferences(R.xml.preferences_editor_and_calendar);
            ViewUtils.tintPreference(prefs.screen, ThemeHelper.tintColor);
            context = getActivity().getApplicationContext();
            PrefsNames storageHelper = prefs.screen.e;
            String mode = (storageHelper != null ? storageHelper.preferences() : null).getString("PREF_default_editor_function", "1");
            if (mode.equals("2")) {
                Preference mReminderDefaultTime = findPref("PREF_reminder_default_time");
                mReminderDefaultTime.u(false);
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            SharedPreferences sharedPreferences = prefs.preferences();
            sharedPreferences.registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onPause() {
            SharedPreferences sharedPreferences = prefs.preferences();
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
            super.onPause();
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            Preference pref = findPref(key);
            if (key.equals("PREF_default_calendar_function") || key.equals("PREF_default_editor_function") || key.equals("PREF_default_first_day_of_week")) {
                try {
                    ListPreference listPreference = (ListPreference) pref;
                    pref.w(listPreference.B());
                } catch (Exception e) {

                }
            }
            if (key.equals("PREF_reminder_default_time")) {
                try {
                    ListPreference listPreference = (ListPreference) pref;
                    pref.w(listPreference.B());
                } catch (Exception e) {

                }
            }
            String mode = sharedPreferences.getString("PREF_default_editor_function", "1");
            Preference mReminderDefaultTime = findPref("PREF_reminder_default_time");
            if (mode.equals("1")) {
                mReminderDefaultTime.u(true);
            } else {
                mReminderDefaultTime.u(false);
            }
            ActivityHelper.notifySettingsChanged(context, 2, 1);
        }

        @Override
        public void onStop() {
            SharedPreferences sharedPreferences = prefs.preferences();
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
            super.onStop();
        }
    }

    public static class EventsFragment extends BaseSettingsFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
        public Context context;

        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            loadPreferences(R.xml.preferences_events);
            ViewUtils.tintPreference(prefs.screen, ThemeHelper.tintColor);
            context = getActivity().getApplicationContext();
            ViewUtils.tintPreference(prefs.screen, ThemeHelper.tintColor);
        }

        @Override
        public void onResume() {
            super.onResume();
            SharedPreferences sharedPreferences = prefs.preferences();
            sharedPreferences.registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onPause() {
            SharedPreferences sharedPreferences = prefs.preferences();
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
            super.onPause();
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            Preference pref = findPref(key);
            if (key.equals("PREF_sector_default") || key.equals("PREF_default_duration_sector")) {
                try {
                    ListPreference listPreference = (ListPreference) pref;
                    pref.w(listPreference.B());
                } catch (Exception e) {

                }
            }
            ActivityHelper.notifySettingsChanged(context, 2, 1);
            ActivityHelper.notifySettingsChanged(context, 1, 1);
        }

        @Override
        public void onStop() {
            SharedPreferences sharedPreferences = prefs.preferences();
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
            super.onStop();
        }
    }

    public static class OutlookSettingsFragment extends BaseSettingsFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
        public Context context;

        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            loadPreferences(R.xml.preferences_outlook);
            Activity activity = getActivity();
            context = activity.getApplicationContext();
            ViewUtils.tintPreference(prefs.screen, ThemeHelper.tintColor);
            Preference delPref = findPref("PREF_outlook_del_account");
            delPref.l = new ResetDesignClickListener(this);
        }

        @Override
        public void onResume() {
            super.onResume();
            SharedPreferences sharedPreferences = prefs.preferences();
            sharedPreferences.registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onPause() {
            SharedPreferences sharedPreferences = prefs.preferences();
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
            super.onPause();
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            Preference pref = findPref(key);
            if (key.equals("PREF_outlook_autoupdate") || key.equals("PREF_outlook_get_diapazon_back_option") || key.equals("PREF_outlook_get_diapazon_worward_option") || key.equals("PREF_outlook_event_tap_action")) {
                try {
                    ListPreference listPreference = (ListPreference) pref;
                    pref.w(listPreference.B());
                } catch (Exception e) {

                }
            }
            if (key.equals("PREF_outlook_enable")) {
                Intent intent = new Intent();
                getActivity().setResult(-1, intent);
            }
            if(key.equals("PREF_outlook_update_period")) {
                Context appContext = context;
                Integer[] VALID_HOURS = WidgetPrefs.VALID_HOURS;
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
            SharedPreferences sharedPreferences = prefs.preferences();
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
            super.onStop();
        }
    }
}
