/*
 * Drives the real main screen through MainScreenFixture and checks when three modals are launched
 * for result. The hour-mode info keeps opening until its second button stores "don't show". The
 * calendar permission info opens before any system permission request. The battery-saver ask opens
 * only while power saving is on and its preference allows it. Each modal is built from the exact
 * intent the main screen started. The next helper drains the started-for-result queue up to the
 * wanted class, so later reads see only later launches.
 */
package laboratory27.sectograph.ModalsActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.PowerManager;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.widget.WidgetUtils;
import laboratory27.sectograph.MainActivity;
import laboratory27.sectograph.MainScreenFixture;
import laboratory27.sectograph.PrefKeys;
import prox.lab.calclock.R;

/** The hour-mode info, the calendar permission info and the battery saver ask open from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class ModalsOpeningTest {

    /** The next started activity of that class (others started on the way are skipped), or null. */
    private static ShadowActivity.IntentForResult next(MainActivity a, Class<?> modal) {
        ShadowActivity.IntentForResult r;
        // Each call removes one entry from the shadow's queue, so skipped launches are gone for
        // later calls too. An intent without a component can never match and is passed over.
        while ((r = shadowOf(a).getNextStartedActivityForResult()) != null) {
            if (r.intent.getComponent() != null && r.intent.getComponent().getClassName().equals(modal.getName())) return r;
        }
        return null;
    }

    @Test
    public void hourSpanButtonOpensTheHourModeInfoUntilItIsNotToShowAgain() {
        MainScreenFixture.app();
        MainActivity a = MainScreenFixture.start();
        a.changeHourModeButton.performClick();
        // The intent field is read without a null check, so a missing launch fails here with a
        // NullPointerException rather than an assertion.
        Intent i = next(a, InfoModals.Modal_hourmode_info.class).intent;
        // The second button is the one that stores "don't show again", which is why the next click
        // must not start the modal.
        Robolectric.buildActivity(InfoModals.Modal_hourmode_info.class, i).setup().get().findViewById(R.id.modal_btn_2).performClick();
        a.changeHourModeButton.performClick();
        assertNull(next(a, InfoModals.Modal_hourmode_info.class));
    }

    @Test
    public void permissionInfoComesBeforeTheCalendarPermissionRequest() {
        Application app = MainScreenFixture.app();
        shadowOf(app).denyPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        MainActivity a = MainScreenFixture.start();
        ShadowActivity.IntentForResult r = next(a, InfoModals.Modal_calendar_permission_info.class);
        // No permission request has been made yet, so the info modal must come first.
        assertNull(shadowOf(a).getLastRequestedPermission());
        Robolectric.buildActivity(InfoModals.Modal_calendar_permission_info.class, r.intent).setup().get()
                .findViewById(R.id.modal_btn_1).performClick();
        // The modal's result is handed back to the main screen by hand, and even a cancelled
        // result must be followed by the calendar request.
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_CANCELED, null);
        assertEquals(Manifest.permission.READ_CALENDAR, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void batterySaverAskOpensOnStartWhileThePhoneSavesPowerAndItsPreferenceAllows() {
        Application app = MainScreenFixture.app();
        shadowOf(app.getSystemService(PowerManager.class)).setIsPowerSaveMode(true);
        // With this preference off, no ask is started even though power save mode is on.
        WidgetUtils.setBooleanPref(app, PrefKeys.askDeactivateBatterySave, false);
        assertNull(next(MainScreenFixture.start(), Modals.Modal_ask_deactivate_battery_save_mode.class));
        WidgetUtils.setBooleanPref(app, PrefKeys.askDeactivateBatterySave, true);
        Intent i = next(MainScreenFixture.start(), Modals.Modal_ask_deactivate_battery_save_mode.class).intent;
        Robolectric.buildActivity(Modals.Modal_ask_deactivate_battery_save_mode.class, i).setup().get()
                .findViewById(R.id.modal_btn_2).performClick();
        // The launch is read from the application's shadow, which also records the start made by
        // the modal activity.
        assertEquals(Settings.ACTION_BATTERY_SAVER_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }
}
