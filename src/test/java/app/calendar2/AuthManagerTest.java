package app.calendar2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;

import app.outlook.OutlookEvents;
import app.prefs.EventQuery;
import app.watchface.WidgetPrefs;
import devicecalendar.CalendarProviderStub;
import laboratory27.commons.SEvent;
import laboratory27.sectograph.MainActivity;
import laboratory27.sectograph.ModalsActivities.Modals;
import prox.lab.calclock.R;

@RunWith(RobolectricTestRunner.class)
public class AuthManagerTest {
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        Robolectric.setupContentProvider(CalendarProviderStub.class, CalendarProviderStub.AUTHORITY);
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_CALENDAR, android.Manifest.permission.WRITE_CALENDAR);
        AuthManager.client = null;
    }

    private static String startGraph(String json) throws Exception {
        File events = File.createTempFile("graph", ".json");
        Files.write(events.toPath(), json.getBytes());
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        graphstub.GraphServer.main(new String[]{String.valueOf(port), events.getPath()});
        return "http://localhost:" + port + "/v1.0";
    }

    private void waitFor(String key) throws InterruptedException {
        for (int i = 0; i < 300 && prefs.getString(key, "").isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** J17: sign in from the add-account modal; the Graph replacement's events reach the main screen's list as "O" events. */
    @Test
    public void signInImportsOutlookEvents() throws Exception {
        prefs.edit().putString("PREF_outlook_graph_url", startGraph("{\"events\":[{\"subject\":\"Review\",\"dayOffset\":0,"
                + "\"startTime\":\"00:00\",\"endTime\":\"23:59\",\"categories\":[\"Work\"]}],"
                + "\"categories\":[{\"displayName\":\"Work\",\"color\":\"preset4\"}]}")).commit();
        Modals.Modal_add_cal_account modal = Robolectric.buildActivity(Modals.Modal_add_cal_account.class).setup().get();
        modal.findViewById(R.id.modal_btn_7).performClick();
        waitFor("outlook_events_json");
        assertEquals("user@example.com", prefs.getString("PREF_outlook_account", ""));

        WidgetPrefs.isLearnPages(app, true);
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<String> found = new ArrayList<>();
        for (Object o : cache.EventCache.events) {
            SEvent e = (SEvent) o;
            if (e.id != null && e.id.startsWith("O")) found.add(e.title + "/" + Integer.toHexString(e.color));
        }
        assertEquals("[Review/ff4caf50]", found.toString());
    }

    /** Without colour consent the calendar-only request is used: cancelled events are dropped, the rest take the default preset; deleting the account forgets it. */
    @Test
    public void declinedConsentAndDeleteAccount() throws Exception {
        prefs.edit().putBoolean("PREF_outlook_color_consent_declined", true).putString("PREF_outlook_graph_url", startGraph("{\"events\":["
                + "{\"subject\":\"Call\",\"dayOffset\":0,\"startTime\":\"00:00\",\"endTime\":\"23:59\"},"
                + "{\"subject\":\"Gone\",\"dayOffset\":0,\"startTime\":\"00:00\",\"endTime\":\"23:59\",\"isCancelled\":true}]}")).commit();
        Modals.Modal_add_cal_account modal = Robolectric.buildActivity(Modals.Modal_add_cal_account.class).setup().get();
        modal.findViewById(R.id.modal_btn_7).performClick();
        waitFor("outlook_events_json");
        ArrayList<SEvent> events = OutlookEvents.loadEvents(app, new EventQuery(app, 0, 24), 0);
        assertEquals(1, events.size());
        assertEquals("Call", events.get(0).title);
        assertEquals(0xFF0078D4, events.get(0).color);

        AuthManager.resetDesign(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", prefs.getString("PREF_outlook_account", ""));
        assertTrue(app.getSharedPreferences("msal_stand_in", 0).getAll().isEmpty());
    }
}
