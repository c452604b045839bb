/*
 * Tests the calendar viewer against events placed in CalendarProviderStub for today and two other
 * days of the current month. openViewer starts the viewer from the main screen's calendar button,
 * then gives its background loaders about a second by idling and sleeping in turn. The month page,
 * the day list, the device-calendar creation and the add-event intent are each checked. The last
 * test covers the month title after the language preference goes back to "default".
 */
package laboratory27.sectograph.CalendarViewer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.calendar.CircleFragment;
import app.watchface.WidgetPrefs;
import devicecalendar.CalendarProviderStub;
import laboratory27.sectograph.Graph.CircleDay;
import laboratory27.sectograph.MainActivity;
import prox.lab.calclock.R;

@RunWith(RobolectricTestRunner.class)
public class ClMainActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(CalendarProviderStub.class, CalendarProviderStub.AUTHORITY);
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_CALENDAR, android.Manifest.permission.WRITE_CALENDAR);
        WidgetPrefs.isLearnPages(app, true);
    }

    /** Puts an event from 09:00 to 10:00 on the given day of this month into the calendar provider. */
    private void addEvent(long calId, String title, int dayOfMonth) {
        Calendar begin = Calendar.getInstance();
        // Setting only the day keeps the current month and year from getInstance.
        begin.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        begin.set(Calendar.HOUR_OF_DAY, 9);
        begin.set(Calendar.MINUTE, 0);
        begin.set(Calendar.SECOND, 0);
        begin.set(Calendar.MILLISECOND, 0);
        ContentValues ev = new ContentValues();
        ev.put(CalendarContract.Events.CALENDAR_ID, calId);
        ev.put(CalendarContract.Events.TITLE, title);
        ev.put(CalendarContract.Events.DTSTART, begin.getTimeInMillis());
        ev.put(CalendarContract.Events.DTEND, begin.getTimeInMillis() + 3_600_000L);
        ev.put(CalendarContract.Events.EVENT_TIMEZONE, java.util.TimeZone.getDefault().getID());
        app.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, ev);
    }

    /** Events today and on two other days of this month; returns those days (today first). */
    private int[] addEventsOnThreeDays() {
        ContentValues cal = new ContentValues();
        cal.put(CalendarContract.Calendars.ACCOUNT_NAME, "Home");
        cal.put(CalendarContract.Calendars.ACCOUNT_TYPE, "LOCAL");
        cal.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "Home");
        long calId = Long.parseLong(app.getContentResolver().insert(CalendarContract.Calendars.CONTENT_URI, cal).getLastPathSegment());
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // Other days are seven and fourteen days back, or forward if that would fall before the
        // 1st. For example, today 20 gives 13 and 6, and today 5 gives 12 and 19. The largest
        // possible day is 14 + 14 = 28, which every month has.
        int[] days = {today, today > 7 ? today - 7 : today + 7, today > 14 ? today - 14 : today + 14};
        for (int day : days) addEvent(calId, "Meeting " + day, day);
        return days;
    }

    /** Opens the viewer the way the user does, with the main screen's calendar button, and lets its loaders finish. */
    private ClMainActivity openViewer() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.open_cal).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ClMainActivity.class.getName(), open.getComponent().getClassName());
        // visible() attaches the window so views are laid out. That gives the decor a size for the
        // bitmap and gives the RecyclerView children to search.
        ClMainActivity cl = Robolectric.buildActivity(ClMainActivity.class, open).setup().visible().get();
        // Ten passes of idle plus a 100 ms sleep give the loaders about one second to post their
        // results to the main thread.
        for (int i = 0; i < 10; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100); }
        return cl;
    }

    /** The main screen's calendar button opens the viewer; each day's cell dial carries and draws that day's event. */
    @Test
    public void monthPagerDrawsEachDaysEventsInItsDial() throws Exception {
        int[] days = addEventsOnThreeDays();
        ClMainActivity cl = openViewer();
        View root = cl.getWindow().getDecorView();
        // Draws the whole window into a bitmap of its own size so every cell dial runs its drawing
        // code. A zero size would make createBitmap throw.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        // ViewPager2's FragmentStateAdapter tags each fragment "f" plus its item id. The test
        // treats item 50 as the current month's page.
        CircleFragment page = (CircleFragment) cl.getSupportFragmentManager().findFragmentByTag("f50");
        Calendar today = Calendar.getInstance();
        for (int d : days) {
            // The tag is day-month-year, with the zero-based Calendar.MONTH. So day 5 of January
            // gives "5-0-" followed by the year.
            String tag = d + "-" + today.get(Calendar.MONTH) + "-" + today.get(Calendar.YEAR);
            CircleDay day = null;
            for (int i = 0; i < page.recyclerView.getChildCount(); i++) {
                View cell = page.recyclerView.getChildAt(i);
                // The dial is the first child of the cell's circleDayFrame. If no cell has the
                // tag, day stays null and the next line throws.
                if (tag.equals(cell.getTag())) day = (CircleDay) ((ViewGroup) cell.findViewById(R.id.circleDayFrame)).getChildAt(0);
            }
            assertEquals("Meeting " + d, ((CircleDay.DayEvent) day.events.get(0)).title);
        }
    }

    /** The viewer lists the selected day's (today's) events, by Julian day from the calendar provider. */
    @Test
    public void dayListShowsSelectedDaysEvents() throws Exception {
        int[] days = addEventsOnThreeDays();
        ClMainActivity cl = openViewer();
        assertEquals(View.GONE, cl.noEventIcon.getVisibility());
        // Exactly one item, because only days[0], which is today, falls on the selected day.
        assertEquals(1, cl.helper.items.size());
        assertEquals("Meeting " + days[0], ((app.sequential.EventItem) cl.helper.items.get(0)).title);
    }

    /** The viewer's start makes the local device calendar; its add button opens the editor on the selected day. */
    @Test
    public void viewerMakesLocalCalendarAndAddsEvents() {
        ClMainActivity cl = Robolectric.buildActivity(ClMainActivity.class).setup().get();
        // The viewer is built directly, not from the main screen. Exactly one "Device calendar"
        // row shows it was created once at start.
        try (Cursor c = app.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI, null, "calendar_displayName = 'Device calendar'", null, null)) {
            assertEquals(1, c.getCount());
        }
        shadowOf(cl).clickMenuItem(R.id.action_add_event);
        Intent add = shadowOf(cl).getNextStartedActivity();
        Calendar begin = Calendar.getInstance();
        // A missing extra defaults to 0, the epoch, which would not match today's day of the year.
        begin.setTimeInMillis(add.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), begin.get(Calendar.DAY_OF_YEAR));
    }

    /** A language picked in the settings, then "default" again: the viewer's month title is back in the system language. */
    @Test
    public void defaultLanguageBringsBackSystemLanguage() {
        // The first viewer is created under "de". The second is then created after the preference
        // is set back to "default".
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("PREF_languages", "de").commit();
        Robolectric.buildActivity(ClMainActivity.class).setup();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("PREF_languages", "default").commit();
        ClMainActivity cl = Robolectric.buildActivity(ClMainActivity.class).setup().get();
        // The expected title is the month and year formatted in Locale.US with "LLLL y", then
        // capitalised: first letter upper case, the rest lower case.
        String month = new SimpleDateFormat("LLLL y", Locale.US).format(new Date());
        assertEquals(month.substring(0, 1).toUpperCase() + month.substring(1).toLowerCase(), cl.getTitle().toString());
    }
}
