/*
 * Runs MainActivity under Robolectric against the registered CalendarProviderStub with calendar
 * permissions granted. The first test follows a first start: MainActivity starts IntroSlider, and
 * the intro's okButton sets the learn-pages flag and starts MainActivity again. The second test
 * writes an event spanning the current time and marks the intro as seen. It then checks that the
 * event's title reaches the static cache.EventCache.events list once the main looper is idled.
 */
package laboratory27.sectograph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.CalendarContract;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.watchface.WidgetPrefs;
import devicecalendar.CalendarProviderStub;
import laboratory27.commons.SEvent;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(CalendarProviderStub.class, CalendarProviderStub.AUTHORITY);
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_CALENDAR, android.Manifest.permission.WRITE_CALENDAR);
    }

    /** The first start hands over to the intro; its last button marks it seen and opens the main screen. */
    @Test
    public void firstStartGoesThroughIntro() {
        // No learn-pages flag is set in this test, and the assertions tie that state to the intro
        // being started.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(IntroSlider.class.getName(), next.getComponent().getClassName());
        // The intro is built from the started intent, so it receives whatever MainActivity put
        // into it.
        IntroSlider intro = Robolectric.buildActivity(IntroSlider.class, next).setup().get();
        intro.okButton.performClick();
        // The one-argument call reads the flag; the two-argument form used in the other test sets
        // it.
        assertTrue(WidgetPrefs.isLearnPages(app));
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }

    /** After the intro, today's event from the device calendar is loaded for the dial and its list. */
    @Test
    public void todaysEventReachesTheDial() {
        ContentValues cal = new ContentValues();
        cal.put(CalendarContract.Calendars.ACCOUNT_NAME, "Home");
        cal.put(CalendarContract.Calendars.ACCOUNT_TYPE, "LOCAL");
        cal.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "Home");
        long calId = Long.parseLong(app.getContentResolver().insert(CalendarContract.Calendars.CONTENT_URI, cal).getLastPathSegment());
        long now = System.currentTimeMillis();
        ContentValues ev = new ContentValues();
        ev.put(CalendarContract.Events.CALENDAR_ID, calId);
        ev.put(CalendarContract.Events.TITLE, "Standup");
        // Starts 10 minutes ago and ends in 30, so the event covers the current moment.
        ev.put(CalendarContract.Events.DTSTART, now - 600_000L);
        ev.put(CalendarContract.Events.DTEND, now + 1_800_000L);
        ev.put(CalendarContract.Events.EVENT_TIMEZONE, java.util.TimeZone.getDefault().getID());
        app.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, ev);
        // Set after the insert but before the activity is built, so this start goes to the main
        // screen instead of the intro.
        WidgetPrefs.isLearnPages(app, true);

        Robolectric.buildActivity(MainActivity.class).setup();
        // Idling runs the loading work posted during setup before the cache is read.
        shadowOf(Looper.getMainLooper()).idle();

        ArrayList<String> titles = new ArrayList<>();
        for (Object o : cache.EventCache.events) titles.add(((SEvent) o).title);
        // The collected titles are the failure message, so a miss shows what was loaded instead.
        assertTrue(titles.toString(), titles.contains("Standup"));
    }
}
