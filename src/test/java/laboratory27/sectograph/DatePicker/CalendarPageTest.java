/*
 * Checks the month grid of the date picker. Three one-hour events are written at 9:00 on today and
 * on two other days of the current month. The main screen's date title is then clicked, and the
 * intent it started is used to build CalendarPage. After background loading and one full draw,
 * each day cell is found by its date tag, and the first event held by its CircleDay is compared
 * with that day's title.
 */
package laboratory27.sectograph.DatePicker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.calendar3.DayPickerAdapter;
import app.watchface.WidgetPrefs;
import devicecalendar.CalendarProviderStub;
import laboratory27.sectograph.Graph.CircleDay;
import laboratory27.sectograph.MainActivity;
import prox.lab.calclock.R;

@RunWith(RobolectricTestRunner.class)
public class CalendarPageTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(CalendarProviderStub.class, CalendarProviderStub.AUTHORITY);
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_CALENDAR, android.Manifest.permission.WRITE_CALENDAR);
        // Sets the flag the intro's last button sets, so MainActivity opens its own screen rather
        // than handing over to the intro.
        WidgetPrefs.isLearnPages(app, true);
    }

    /** The main screen's date title opens the month grid; each day's circle carries and draws that day's event. */
    @Test
    public void datePickerDrawsEachDaysEventsInItsCircle() throws Exception {
        ContentValues cal = new ContentValues();
        cal.put(CalendarContract.Calendars.ACCOUNT_NAME, "Home");
        cal.put(CalendarContract.Calendars.ACCOUNT_TYPE, "LOCAL");
        cal.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "Home");
        long calId = Long.parseLong(app.getContentResolver().insert(CalendarContract.Calendars.CONTENT_URI, cal).getLastPathSegment());
        Calendar today = Calendar.getInstance();
        int d = today.get(Calendar.DAY_OF_MONTH);
        // The other two days lie one and two weeks away, going back when there is room and forward
        // otherwise, so all three stay between 1 and 28. On day 3 this gives 3, 10, 17; on day 14
        // it gives 14, 7, 28; on day 20 it gives 20, 13, 6.
        int[] days = {d, d > 7 ? d - 7 : d + 7, d > 14 ? d - 14 : d + 14};
        for (int day : days) {
            Calendar begin = Calendar.getInstance();
            // Each event starts at 9:00:00.000 of its day in the current month and lasts one hour.
            begin.set(Calendar.DAY_OF_MONTH, day);
            begin.set(Calendar.HOUR_OF_DAY, 9);
            begin.set(Calendar.MINUTE, 0);
            begin.set(Calendar.SECOND, 0);
            begin.set(Calendar.MILLISECOND, 0);
            ContentValues ev = new ContentValues();
            ev.put(CalendarContract.Events.CALENDAR_ID, calId);
            ev.put(CalendarContract.Events.TITLE, "Meeting " + day);
            ev.put(CalendarContract.Events.DTSTART, begin.getTimeInMillis());
            ev.put(CalendarContract.Events.DTEND, begin.getTimeInMillis() + 3_600_000L);
            ev.put(CalendarContract.Events.EVENT_TIMEZONE, java.util.TimeZone.getDefault().getID());
            app.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, ev);
        }

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.datePickerLayout).performClick();
        // The activity was started for a result; reusing its intent gives CalendarPage the same
        // extras MainActivity sent.
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(CalendarPage.class.getName(), open.getComponent().getClassName());
        CalendarPage page = Robolectric.buildActivity(CalendarPage.class, open).setup().visible().get();
        // Ten rounds of idling plus a 100 ms sleep give loading on other threads about a second to
        // post results to the main looper.
        for (int i = 0; i < 10; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100); }

        View root = page.getWindow().getDecorView();
        // Drawing the whole decor view into a bitmap of its own size runs the day circles' draw
        // pass before they are inspected.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        // The tag is built as day-month-year: the day number, a month name from
        // DayPickerAdapter.MONTH_NAMES indexed by the zero-based Calendar month, and the
        // four-digit year.
        String month = DayPickerAdapter.MONTH_NAMES[today.get(Calendar.MONTH)];
        for (int day : days) {
            String tag = day + "-" + month + "-" + today.get(Calendar.YEAR);
            CircleDay circle = null;
            for (int i = 0; i < page.calendarGrid.getChildCount(); i++) {
                View cell = page.calendarGrid.getChildAt(i);
                // Cells are matched by the tag on their date container; the CircleDay is the first
                // child of the cell's circleDayFrame.
                if (tag.equals(cell.findViewById(R.id.date_container).getTag())) {
                    circle = (CircleDay) ((ViewGroup) cell.findViewById(R.id.circleDayFrame)).getChildAt(0);
                }
            }
            // Only the first event in the circle is checked, since each chosen day holds exactly
            // one event.
            assertEquals("Meeting " + day, ((CircleDay.DayEvent) circle.events.get(0)).title);
        }
    }
}
