/*
 * Runs the picker's add-account path against a local HTTP server. A free port is found,
 * GraphServer is started on it with a JSON file holding an empty events list, and the Outlook
 * Graph URL preference is pointed at that server. The test then follows the picker to the account
 * modal, clicks the Outlook button, and polls until the account preference is written.
 */
package laboratory27.sectograph.CalendarPicker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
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

import app.calendar2.AuthManager;
import devicecalendar.CalendarProviderStub;
import laboratory27.sectograph.ModalsActivities.Modals;
import prox.lab.calclock.R;

@RunWith(RobolectricTestRunner.class)
public class CalendarPickerAddAccountTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Registers CalendarProviderStub under its authority so the picker's calendar queries
        // reach it.
        Robolectric.setupContentProvider(CalendarProviderStub.class, CalendarProviderStub.AUTHORITY);
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_CALENDAR, android.Manifest.permission.WRITE_CALENDAR);
        // Clears the static client, so the sign-in in this test starts without a client left from
        // an earlier one.
        AuthManager.client = null;
    }

    /** The picker's Add account opens the app's account screen, whose Outlook button signs in (sign-in stand-in, Graph replacement on this machine). */
    @Test
    public void addAccountOpensAccountScreenWhoseOutlookSignsIn() throws Exception {
        File events = File.createTempFile("graph", ".json");
        Files.write(events.toPath(), "{\"events\":[]}".getBytes());
        int port;
        // Port 0 lets the system pick a free port. Try-with-resources closes the socket again so
        // GraphServer can bind that port.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        // Arguments are the port and the path of the JSON file written above.
        graphstub.GraphServer.main(new String[]{String.valueOf(port), events.getPath()});
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Committed before any activity starts, so the app's Graph calls go to the local server.
        prefs.edit().putString("PREF_outlook_graph_url", "http://localhost:" + port + "/v1.0").commit();

        CalendarPicker picker = Robolectric.buildActivity(CalendarPicker.class).setup().get();
        picker.findViewById(R.id.add_accounts_btn).performClick();
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(Modals.Modal_add_cal_account.class.getName(), next.getComponent().getClassName());
        Modals.Modal_add_cal_account accounts = Robolectric.buildActivity(Modals.Modal_add_cal_account.class, next).setup().get();
        accounts.findViewById(R.id.modal_btn_7).performClick();
        // Polls at most 300 times, 20 ms apart, which is about six seconds, and stops as soon as
        // the account preference is set. Each pass idles the main looper so callbacks posted by
        // the sign-in can run.
        for (int i = 0; i < 300 && prefs.getString("PREF_outlook_account", "").isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // If the wait runs out, the empty default fails this assertion.
        assertEquals("user@example.com", prefs.getString("PREF_outlook_account", ""));
    }
}
