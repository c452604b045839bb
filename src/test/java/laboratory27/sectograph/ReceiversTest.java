/*
 * Sends system broadcasts to the app's receivers and checks their effects through Robolectric's
 * alarm, widget and service shadows. setUp registers the calendar provider stub, keeps the alarm
 * shadow and clears WidgetDataRefresher's static instance. The send helper delivers an action and
 * then idles the main looper so that queued work runs before any assertion. The target helper
 * reads the component of an alarm's pending intent to tell which receiver that alarm will wake.
 */
package laboratory27.sectograph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;

import app.ui.util.ViewUtils;
import devicecalendar.CalendarProviderStub;
import laboratory27.sectograph.AlarmManager.AlarmManagerReceiver;
import laboratory27.sectograph.DataLayer.DataLayerBroadcastReceiver;
import prox.lab.calclock.R;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    private Application app;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The stub is registered under its authority for each test, so calendar queries made by
        // the receivers reach it.
        Robolectric.setupContentProvider(CalendarProviderStub.class, CalendarProviderStub.AUTHORITY);
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Without this reset, the static refresher would carry state from an earlier test into
        // this one.
        WidgetDataRefresher.instance = null;
    }

    private void send(String action) {
        app.sendBroadcast(new Intent(action));
        // Work posted to the main looper by the receivers only runs when the looper is idled;
        // skipping this would leave the assertions checking untouched state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String target(ShadowAlarmManager.ScheduledAlarm a) {
        return shadowOf(a.operation).getSavedIntent().getComponent().getClassName();
    }

    /** Boot and time-zone change set the minute alarm (at the next whole minute) and redraw the widgets. */
    @Test
    public void bootAndTimeZoneRescheduleAndRefresh() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(WidgetProvider.class, R.layout.widget);
        // The drawable from before the broadcast is kept for an identity check. assertNotSame
        // proves that a new drawable was set, not that it looks different.
        Drawable before = ((ImageView) widgets.getViewFor(id).findViewById(R.id.widget_container)).getDrawable();
        send(Intent.ACTION_BOOT_COMPLETED);
        ShadowAlarmManager.ScheduledAlarm tick = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManagerReceiver.class.getName(), target(tick));
        // The trigger must fall on a whole minute: 1,020,000 ms (17 minutes) passes, while
        // 1,000,500 ms leaves a remainder of 40,500 and fails.
        assertEquals(0, tick.triggerAtTime % 60_000L);
        assertNotSame(before, ((ImageView) widgets.getViewFor(id).findViewById(R.id.widget_container)).getDrawable());

        ((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancel(tick.operation);
        send(Intent.ACTION_TIMEZONE_CHANGED);
        assertEquals(AlarmManagerReceiver.class.getName(), target(alarms.peekNextScheduledAlarm()));
    }

    /** Boot follows the update method (2: the service) and, with watch sync on, sets the data-layer alarm too. */
    @Test
    public void bootFollowsUpdateMethodAndWatchSync() {
        // commit writes synchronously, so both values are in place when the receiver runs.
        ViewUtils.getPrefs(app).edit().putString("pref_servicemenu_updatemethod", "2").putBoolean("PREF_sync_wear_enable", true).commit();
        send(Intent.ACTION_BOOT_COMPLETED);
        assertEquals(Services.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        boolean wear = false;
        // The data-layer alarm need not be the earliest one, so every scheduled alarm is scanned
        // instead of only peeking at the next.
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms())
            wear |= DataLayerBroadcastReceiver.class.getName().equals(target(a));
        org.junit.Assert.assertTrue(wear);
    }
}
