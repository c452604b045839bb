/*
 * Drives the watch-sync path under Robolectric, with ShadowWearable installed for Wearable calls.
 * Events are written through the content resolver into the registered CalendarProviderStub. The
 * data-layer alarm is found among the shadow AlarmManager's scheduled alarms and fired by hand.
 * Results are read back from the static EventData.events24 list, TileUpdateRequester.requested and
 * a named preferences file. Both tests rely on setUp resetting static state, since the event list
 * and PrefReceiverService.prefsFileName otherwise carry over between tests run in the same
 * process.
 */
package laboratory27.sectograph.DataLayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;

import androidx.wear.tiles.TileUpdateRequester;

import com.google.android.gms.wearable.Wearable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;

import devicecalendar.CalendarProviderStub;
import events.EventData;
import laboratory27.commons.SEvent;
import laboratory27.sectograph.RunUpdater;
import laboratory27.sectograph.WatchTile;
import wearhost.ShadowWearable;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWearable.class, instrumentedPackages = "com.google.android.gms.wearable.Wearable")
public class EventReceiverServiceTest {
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Registers the provider under its authority so CalendarContract URIs resolve to it;
        // without this the inserts in addEvent have nowhere to go.
        Robolectric.setupContentProvider(CalendarProviderStub.class, CalendarProviderStub.AUTHORITY);
        // Both permissions are granted so permission checks on calendar reads and writes pass.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_CALENDAR, android.Manifest.permission.WRITE_CALENDAR);
        // The list the watch side fills is emptied, so each assertion sees only what that test
        // delivered.
        EventData.events24 = new ArrayList();
        // Clears the file name syncSwitchAndWatchRequests sets, so it does not leak into the other
        // test.
        PrefReceiverService.prefsFileName = null;
    }

    /**
     * Inserts a new calendar and one event in it that started 10 minutes ago and ends in 30
     * minutes, so the event spans the current moment. Each call creates its own calendar row.
     */
    private void addEvent(String title) {
        ContentValues cal = new ContentValues();
        cal.put(CalendarContract.Calendars.ACCOUNT_NAME, "Home");
        cal.put(CalendarContract.Calendars.ACCOUNT_TYPE, "LOCAL");
        cal.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "Home");
        // The insert returns the new row's URI; its last path segment is the calendar id used as
        // the event's CALENDAR_ID.
        long calId = Long.parseLong(app.getContentResolver().insert(CalendarContract.Calendars.CONTENT_URI, cal).getLastPathSegment());
        long now = System.currentTimeMillis();
        ContentValues ev = new ContentValues();
        ev.put(CalendarContract.Events.CALENDAR_ID, calId);
        ev.put(CalendarContract.Events.TITLE, title);
        ev.put(CalendarContract.Events.DTSTART, now - 600_000L);
        ev.put(CalendarContract.Events.DTEND, now + 1_800_000L);
        ev.put(CalendarContract.Events.EVENT_TIMEZONE, java.util.TimeZone.getDefault().getID());
        app.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, ev);
    }

    /**
     * Maps a raw list of SEvent objects to their titles, so assertions can compare the list's
     * toString, such as "[Gym]"; any element that is not an SEvent throws ClassCastException.
     */
    private static ArrayList<String> titles(ArrayList list) {
        ArrayList<String> titles = new ArrayList<>();
        for (Object o : list) titles.add(((SEvent) o).title);
        return titles;
    }

    /** With watch sync on, the data-layer alarm puts the day's events on the data layer; the watch's service stores them and asks for a tile update; the next alarm is set. */
    @Test
    public void alarmSendsEventsToWatch() throws Exception {
        addEvent("Gym");
        shadowOf(Looper.getMainLooper()).idle(); // the app's start-up scheduling has run
        // commit writes synchronously, so the flag is stored before the updater call on the next
        // line runs.
        prefs.edit().putBoolean("PREF_sync_wear_enable", true).commit();
        RunUpdater.startDataLayerUpdater_ifActive(app);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // If no alarm targets DataLayerBroadcastReceiver this is null and timer.send() throws
        // NullPointerException, failing the test early.
        PendingIntent timer = dataLayerAlarm(alarms);
        alarms.cancel(timer); // a one-shot alarm is gone once it fires
        // Sends the broadcast as if the alarm had gone off; the receiver's queued work then runs
        // when the main looper is idled.
        timer.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[Gym]", titles(EventData.events24).toString());
        assertTrue(TileUpdateRequester.requested.contains(WatchTile.class));
        // The alarm was cancelled above, so finding one again means a new alarm was scheduled
        // after the send.
        assertNotNull(dataLayerAlarm(alarms));
    }

    /**
     * Returns the first scheduled alarm whose saved intent names DataLayerBroadcastReceiver as its
     * component class, or null if there is none.
     */
    private static PendingIntent dataLayerAlarm(AlarmManager alarms) {
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(alarms).getScheduledAlarms())
            if (DataLayerBroadcastReceiver.class.getName().equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName())) return a.operation;
        return null;
    }

    /** Without watch sync nothing is scheduled or sent; the watch's giveEvents/giveSettings messages get events and settings (without per-event styles). */
    @Test
    public void syncSwitchAndWatchRequests() {
        addEvent("Swim");
        RunUpdater.startDataLayerUpdater_ifActive(app);
        // Sync was never switched on, and the test expects no alarm of any kind to be pending.
        assertEquals(null, shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
        // A message to the "local" node with an empty payload; with sync still off, the idle that
        // follows must leave the event list empty.
        Wearable.getMessageClient(app).sendMessage("local", "/MessageService/message/giveEvents", new byte[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(EventData.events24.isEmpty());

        // Turns sync on and adds an hour mode and a per-event style key; the style key is checked
        // below to be left out of what the watch stores.
        prefs.edit().putBoolean("PREF_sync_wear_enable", true).putString("PREF_hour_mode", "24").putString("EV_STYLE_1", "crossed").commit();
        Wearable.getMessageClient(app).sendMessage("local", "/MessageService/message/giveEvents", new byte[0]);
        // Set before giveSettings so the settings land in the "watch" preferences file that is
        // read at the end.
        PrefReceiverService.prefsFileName = "watch";
        Wearable.getMessageClient(app).sendMessage("local", "/MessageService/message/giveSettings", new byte[0]);
        // A single idle runs both queued messages.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[Swim]", titles(EventData.events24).toString());
        SharedPreferences watch = app.getSharedPreferences("watch", 0);
        assertEquals("24", watch.getString("PREF_hour_mode", null));
        assertFalse(watch.contains("EV_STYLE_1"));
    }
}
