package laboratory27.sectograph.SettingsActivitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SeekBarPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import app.prefs.AppPrefs;
import app.theme2.ThemeHelper;
import app.widget.WidgetUtils;
import laboratory27.sectograph.MainActivity;
import laboratory27.sectograph.MainScreenFixture;
import laboratory27.sectograph.Pro.ProLendingTest;
import prox.lab.calclock.R;

/** Play services present through the Pro test's shadow (one shadow class per GoogleApiAvailability singleton); the watch's data layer through the host's shadow. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ProLendingTest.PlayServicesPresent.class, wearhost.ShadowWearable.class},
        instrumentedPackages = {"com.google.android.gms.common.GoogleApiAvailability", "com.google.android.gms.wearable.Wearable"})
public class SettingsActivityTest {

    private Application app;
    private ActivityController<SettingsActivity> screen;

    /** Opens settings from the main screen's drawer, as the user does. */
    private PreferenceFragmentCompat openSettings() {
        app = MainScreenFixture.app();
        MainActivity main = MainScreenFixture.start();
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(R.id.menu_config));
        Intent open = shadowOf(main).getNextStartedActivity();
        screen = Robolectric.buildActivity(SettingsActivity.class, open).setup();
        return (PreferenceFragmentCompat) screen.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** The main screen's sectors entry opens the sectors screen, whose change reaches the dial. */
    @Test
    public void sectorsEntryChangeReachesDial() {
        PreferenceFragmentCompat settings = openSettings();
        settings.findPreference("PREF_settings_pref_sectors_settings").performClick();
        Intent child = shadowOf(settings.getActivity()).getNextStartedActivity();
        SettingsActivityChildrens sectors = Robolectric.buildActivity(
                SettingsActivityChildrens.SettingsActivity_sectors.class, child).setup().get();
        PreferenceFragmentCompat f = (PreferenceFragmentCompat) sectors.getSupportFragmentManager().findFragmentById(android.R.id.content);
        ((SeekBarPreference) f.findPreference("PREF_sector_corner_rounding")).setValue(7);
        assertEquals(7, WidgetUtils.getIntPref(3, app, "PREF_sector_corner_rounding"));
    }

    /** Picking the dark theme in the list dialog stores it for the dial and relaunches the app from its entry. */
    @Test
    public void themeChoiceRelaunchesApp() {
        PreferenceFragmentCompat settings = openSettings();
        settings.findPreference("PREF_uitheme").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) settings.getParentFragmentManager().findFragmentByTag("androidx.preference.PreferenceFragment.DIALOG");
        ((AlertDialog) dialog.getDialog()).getListView().performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("black", ThemeHelper.getUiTheme(app));
        Intent relaunch = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    /** With Play services the watch switch is shown: it turns watch sync on and arms the data-layer alarm, the watch screen opens, and leaving settings relaunches the app. */
    @Test
    public void watchSyncSwitchArmsAlarmAndRelaunchesOnLeave() {
        PreferenceFragmentCompat settings = openSettings();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        int armed = alarms.getScheduledAlarms().size();
        settings.findPreference("PREF_sync_wear_enable").performClick();
        assertTrue(AppPrefs.isWearSyncEnabled(app));
        assertEquals(armed + 1, alarms.getScheduledAlarms().size());
        settings.findPreference("PREF_smartwatch_config_pref_screen_open").performClick();
        Intent watch = shadowOf(screen.get()).getNextStartedActivity();
        Robolectric.buildActivity(SettingsActivityChildrens.SettingsActivity_wear.class, watch).setup();
        assertNull(shadowOf(app).getNextStartedActivity());
        screen.pause().stop().destroy();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
