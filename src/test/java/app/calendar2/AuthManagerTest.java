/*
 * Robolectric tests that run the Outlook sign-in and import from start to finish against a local
 * HTTP server, which serves a JSON file of events. Before each flow the server's URL is written to
 * the PREF_outlook_graph_url preference. Every test taps the add-account modal's button and then
 * polls the OutlookEvents preference file until the imported-events key holds a value. It then
 * checks what the main screen, the Outlook settings, the refresh alarm, the toolbar or the
 * home-screen widget does with those events. The served file stays in a field, so a test can
 * rewrite it between two imports.
 */
package app.calendar2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;

import app.outlook.OutlookEvents;
import app.prefs.EventQuery;
import app.watchface.WidgetPrefs;
import app.widget.WidgetUtils;
import devicecalendar.CalendarProviderStub;
import laboratory27.commons.SEvent;
import laboratory27.sectograph.CalendarPicker.CalendarPicker;
import laboratory27.sectograph.MainActivity;
import laboratory27.sectograph.MainScreenFixture;
import laboratory27.sectograph.WidgetDataRefresher;
import laboratory27.sectograph.WidgetProvider;
import laboratory27.sectograph.Microsoft.OutlookReceiver;
import laboratory27.sectograph.ModalsActivities.Modals;
import laboratory27.sectograph.SettingsActivitys.BaseSettingsFragment;
import laboratory27.sectograph.SettingsActivitys.SettingsActivityChildrens;
import prox.lab.calclock.R;

@RunWith(RobolectricTestRunner.class)
public class AuthManagerTest {
    /**
     * The application Robolectric creates for each test; preferences, alarms and started
     * activities are all read through it.
     */
    private Application app;
    private SharedPreferences prefs;
    /**
     * The JSON file served by the current test's server. Each startGraph call replaces it, and the
     * reimport tests overwrite its contents in place.
     */
    private File events;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // The device calendar provider is replaced by the stub and calendar permissions are
        // granted, so the main screen and widget can query events.
        Robolectric.setupContentProvider(CalendarProviderStub.class, CalendarProviderStub.AUTHORITY);
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_CALENDAR, android.Manifest.permission.WRITE_CALENDAR);
        // Clears the static client so no sign-in from an earlier test in the same process is
        // reused.
        AuthManager.client = null;
    }

    /**
     * Writes the JSON to a temp file, starts the server on a free port and returns its base URL
     * ending in /v1.0. The test code goes on right after main, so main must return once the server
     * is listening.
     */
    private String startGraph(String json) throws Exception {
        events = File.createTempFile("graph", ".json");
        Files.write(events.toPath(), json.getBytes());
        int port;
        // Binding port 0 lets the OS choose a free port. The socket is closed before the server
        // binds that port, so the port is only very likely to be free, not certain.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        // The server takes the port and the events file path as its two arguments.
        graphstub.GraphServer.main(new String[]{String.valueOf(port), events.getPath()});
        return "http://localhost:" + port + "/v1.0";
    }

    /**
     * Polls up to 300 times, 50 ms apart (about 15 seconds), running the main looper each round so
     * results posted from the import get handled. On timeout it returns without error and leaves
     * the failure to the assertions that follow.
     */
    private void waitFor(String key) throws InterruptedException {
        // A missing key reads as the empty string, which counts as "not imported yet".
        for (int i = 0; i < 300 && app.getSharedPreferences(OutlookEvents.FILE, 0).getString(key, "").isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** Sign in from the add-account modal; the Graph replacement's events reach the main screen's list as "O" events. */
    @Test
    public void signInImportsOutlookEvents() throws Exception {
        // Serves one event for today (dayOffset 0, 00:00–23:59) tagged Work, plus a category list
        // that gives Work its colour preset.
        prefs.edit().putString("PREF_outlook_graph_url", startGraph("{\"events\":[{\"subject\":\"Review\",\"dayOffset\":0,"
                + "\"startTime\":\"00:00\",\"endTime\":\"23:59\",\"categories\":[\"Work\"]}],"
                + "\"categories\":[{\"displayName\":\"Work\",\"color\":\"preset4\"}]}")).commit();
        Modals.Modal_add_cal_account modal = Robolectric.buildActivity(Modals.Modal_add_cal_account.class).setup().get();
        // modal_btn_7 starts the Outlook sign-in. Every test here taps it to import.
        modal.findViewById(R.id.modal_btn_7).performClick();
        waitFor(OutlookEvents.KEY);
        assertEquals("user@example.com", prefs.getString("PREF_outlook_account", ""));

        WidgetPrefs.isLearnPages(app, true);
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<String> found = new ArrayList<>();
        // Only events whose id starts with "O" are collected, as title/colour. Integer.toHexString
        // prints the ARGB int in lowercase, so Review with colour 0xff4caf50 becomes
        // "Review/ff4caf50".
        for (Object o : cache.EventCache.events) {
            SEvent e = (SEvent) o;
            if (e.id != null && e.id.startsWith("O")) found.add(e.title + "/" + Integer.toHexString(e.color));
        }
        // Comparing the whole list also proves exactly one imported event is in the cache.
        assertEquals("[Review/ff4caf50]", found.toString());
    }

    /** Without colour consent the calendar-only request is used: cancelled events are dropped, the rest take the default preset; deleting the account in the Outlook settings forgets it and its events. */
    @Test
    public void declinedConsentAndDeleteAccount() throws Exception {
        // Colour consent is declined. Two events are served for today; the second one is marked
        // isCancelled.
        prefs.edit().putBoolean("PREF_outlook_color_consent_declined", true).putString("PREF_outlook_graph_url", startGraph("{\"events\":["
                + "{\"subject\":\"Call\",\"dayOffset\":0,\"startTime\":\"00:00\",\"endTime\":\"23:59\"},"
                + "{\"subject\":\"Gone\",\"dayOffset\":0,\"startTime\":\"00:00\",\"endTime\":\"23:59\",\"isCancelled\":true}]}")).commit();
        Modals.Modal_add_cal_account modal = Robolectric.buildActivity(Modals.Modal_add_cal_account.class).setup().get();
        modal.findViewById(R.id.modal_btn_7).performClick();
        waitFor(OutlookEvents.KEY);
        ArrayList<SEvent> events = OutlookEvents.loadEvents(app, new EventQuery(app, 0, 24), 0);
        // Only one event is left after the import, so the cancelled one was dropped.
        assertEquals(1, events.size());
        assertEquals("Call", events.get(0).title);
        // An event with no category gets this default colour.
        assertEquals(0xFF0078D4, events.get(0).color);

        CalendarPicker picker = Robolectric.buildActivity(CalendarPicker.class).setup().get();
        // Tapping the Outlook row starts the settings screen. Its intent is passed to
        // buildActivity so the host starts with the same extras.
        picker.findViewById(R.id.outlook_item).performClick();
        AppCompatActivity host = Robolectric.buildActivity(SettingsActivityChildrens.SettingsActivity_outlook.class,
                shadowOf(picker).getNextStartedActivity()).setup().get();
        BaseSettingsFragment.OutlookSettingsFragment screen = (BaseSettingsFragment.OutlookSettingsFragment)
                host.getSupportFragmentManager().findFragmentById(android.R.id.content);
        screen.findPreference("PREF_outlook_del_account").performClick();
        // Confirms the delete-account dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.isFinishing());
        assertEquals("", prefs.getString("PREF_outlook_account", ""));
        // This preference file must have no entries left after the account is deleted.
        assertTrue(app.getSharedPreferences("msal_stand_in", 0).getAll().isEmpty());
        assertTrue(OutlookEvents.loadEvents(app, new EventQuery(app, 0, 24), 0).isEmpty());
    }

    /**
     * Finds the scheduled alarm whose PendingIntent targets OutlookReceiver, matched by class
     * name. Returns null when there is none.
     */
    private static PendingIntent outlookAlarm(AlarmManager alarms) {
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(alarms).getScheduledAlarms())
            if (shadowOf(a.operation).getSavedIntent().getComponent().getClassName().equals(OutlookReceiver.class.getName())) return a.operation;
        return null;
    }

    /** The refresh alarm that the Outlook settings schedule imports the calendar again and sets the next alarm. */
    @Test
    public void refreshAlarmReimports() throws Exception {
        // The first import serves no events, so only a later request can bring one in.
        String graph = startGraph("{\"events\":[]}");
        prefs.edit().putString("PREF_outlook_graph_url", graph).putBoolean("PREF_outlook_color_consent_declined", true).commit();
        Robolectric.buildActivity(Modals.Modal_add_cal_account.class).setup().get().findViewById(R.id.modal_btn_7).performClick();
        waitFor(OutlookEvents.KEY);
        // The served file is rewritten after the first import, so "Later" can only come from a new
        // request.
        Files.write(events.toPath(), "{\"events\":[{\"subject\":\"Later\",\"dayOffset\":0,\"startTime\":\"00:00\",\"endTime\":\"23:59\"}]}".getBytes());
        prefs.edit().putBoolean("PREF_outlook_enable", true).putString("PREF_outlook_update_period", "15").commit();
        // Removing the key makes the waitFor below wait for the alarm's import instead of
        // returning at once.
        app.getSharedPreferences(OutlookEvents.FILE, 0).edit().remove(OutlookEvents.KEY).commit();
        WidgetUtils.scheduleOutlookUpdate(app);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        PendingIntent fired = outlookAlarm(alarms);
        // Cancelling the alarm first means the final check only finds an alarm if the receiver
        // sets a new one.
        alarms.cancel(fired);
        // Sending the PendingIntent delivers the broadcast the alarm would have sent.
        fired.send();
        waitFor(OutlookEvents.KEY);
        assertEquals("Later", OutlookEvents.loadEvents(app, new EventQuery(app, 0, 24), 0).get(0).title);
        // A new OutlookReceiver alarm exists, so the receiver scheduled the next refresh.
        assertTrue(outlookAlarm(alarms) != null);
    }

    /** The toolbar's Outlook button imports again; when the import succeeds the progress stops, the button comes back and the dial shows the events. */
    @Test
    public void toolbarImportEndsAndShowsEvents() throws Exception {
        String graph = startGraph("{\"events\":[]}");
        prefs.edit().putString("PREF_outlook_graph_url", graph).putBoolean("PREF_outlook_color_consent_declined", true).commit();
        Robolectric.buildActivity(Modals.Modal_add_cal_account.class).setup().get().findViewById(R.id.modal_btn_7).performClick();
        waitFor(OutlookEvents.KEY);
        // The key is cleared and the file rewritten, so the next waitFor only ends when the
        // toolbar import stores "Sprint".
        app.getSharedPreferences(OutlookEvents.FILE, 0).edit().remove(OutlookEvents.KEY).commit();
        Files.write(events.toPath(), "{\"events\":[{\"subject\":\"Sprint\",\"dayOffset\":0,\"startTime\":\"00:00\",\"endTime\":\"23:59\"}]}".getBytes());

        MainScreenFixture.app();
        MainActivity a = MainScreenFixture.start();
        assertEquals(View.VISIBLE, MainActivity.outlookImportIcon.getVisibility());
        a.findViewById(R.id.icon_outlook_import).performClick();
        // The progress indicator is checked right after the tap, before the import has finished.
        assertEquals(View.VISIBLE, MainActivity.outlookImportProgress.getVisibility());
        waitFor(OutlookEvents.KEY);
        // Lets the main screen handle the import result before its views are checked.
        MainScreenFixture.settle();
        assertEquals(View.GONE, MainActivity.outlookImportProgress.getVisibility());
        assertEquals(View.VISIBLE, MainActivity.outlookImportIcon.getVisibility());
        // The request flag must be clear once the import ends.
        assertFalse(MainActivity.outlookSyncRequested);
        ArrayList<String> shown = new ArrayList<>();
        for (Object o : cache.EventCache.events) shown.add(((SEvent) o).title);
        // The list is used as the failure message, so a failure shows what the cache did hold.
        assertTrue(shown.toString(), shown.contains("Sprint"));
    }

    /** With "Tap on an Outlook event: web link", a tap on the imported event's sector on the home-screen widget opens the event's link from Graph. */
    @Test
    public void tapOnOutlookEventOpensWebLink() throws Exception {
        // The web link the server returns for the event. The tap must open exactly this string as
        // the data of a view intent.
        String link = "https://outlook.office365.com/owa/?itemid=AAMkLocal0&exvsurl=1&path=/calendar/item";
        // Nanoseconds are dropped, so the dateTime strings have no fractions. The event runs from
        // one hour before now to one hour after, so it is going on now.
        LocalDateTime now = LocalDateTime.now(ZoneOffset.UTC).withNano(0);
        // This event uses explicit start/end objects in UTC instead of dayOffset. The tap-action
        // preference selects web_link, and PREF_sector_click is set as well.
        prefs.edit().putString("PREF_outlook_graph_url", startGraph("{\"events\":[{\"subject\":\"Sprint\",\"webLink\":\"" + link + "\","
                + "\"start\":{\"dateTime\":\"" + now.minusHours(1) + "\",\"timeZone\":\"UTC\"},\"end\":{\"dateTime\":\"" + now.plusHours(1) + "\",\"timeZone\":\"UTC\"}}]}"))
                .putBoolean("PREF_outlook_color_consent_declined", true).putString("PREF_outlook_event_tap_action", "web_link").putString("PREF_sector_click", "2").commit();
        Robolectric.buildActivity(Modals.Modal_add_cal_account.class).setup().get().findViewById(R.id.modal_btn_7).performClick();
        waitFor(OutlookEvents.KEY);

        // Resets the static refresher before the widget is created.
        WidgetDataRefresher.instance = null;
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // The test reads sectorEvents for this widget id right after this call, so creating the
        // widget must fill it.
        int id = widgets.createWidget(WidgetProvider.class, R.layout.widget);
        // the cell of the widget's 9x9 tap grid in the middle of the event's sector, on the ring of radius 3 (the outer ring's corners take no taps, its hour cells pick hours)
        SEvent e = (SEvent) ((List) cache.EventCache.sectorEvents.get(id)).get(0);
        // The sector's edge angles are reduced to the range 0–360.
        float from = e.startAngle % 360, to = e.endAngle % 360;
        // When the sector wraps past 0°, the end gets 360 added. Example: from 350, to 10 gives
        // (350 + 370) / 2 = 360°, and sin and cos then treat that the same as 0°.
        double mid = Math.toRadians((from + (to < from ? to + 360 : to)) / 2);
        // Sine gives x and cosine gives y, so 0° points straight up and angles grow clockwise.
        // Example: mid 90° gives x = 3, y = 0.
        int x = (int) Math.round(3 * Math.sin(mid)), y = (int) Math.round(3 * Math.cos(mid));
        // The centre cell is matrix_5_5. Rows count down as y grows and columns count up as x
        // grows, so x = 3, y = 0 gives matrix_5_8.
        widgets.getViewFor(id).findViewById(app.getResources().getIdentifier("matrix_" + (5 - y) + "_" + (x + 5), "id", app.getPackageName())).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The view intent is read from the application's started activities, since the widget has
        // no activity.
        Intent view = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing opened", view);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(link, view.getDataString());
    }
}
