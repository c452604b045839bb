/*
 * Renders the 24-hour dial with Graph_24.getBitmap under native graphics and checks the text that
 * the TextRecorder shadow records. One test checks the 12-hour time label of a sector starting at
 * midnight. The other checks that two identical events produce no repeated HH:MM text.
 * MainScreenFixture.app() prepares the provider, permissions and MainActivity statics for both
 * tests.
 */
package laboratory27.sectograph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Calendar;

import app.widget.theme.EventIconDrawerTest.TextRecorder;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = TextRecorder.class)
public class Graph24HeaderTest {

    /** In 12-hour format a sector starting at midnight is headed 12:00, as the dial's hours show it. */
    @Test
    public void midnightHeaderShowsTwelveIn12HourFormat() {
        Application app = MainScreenFixture.app();
        // Switches the system setting to 12-hour format before anything is drawn.
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "12");
        ContentValues cal = new ContentValues();
        cal.put(Calendars.ACCOUNT_NAME, "Home");
        cal.put(Calendars.ACCOUNT_TYPE, "LOCAL");
        long calId = Long.parseLong(app.getContentResolver().insert(Calendars.CONTENT_URI, cal).getLastPathSegment());
        Calendar midnight = Calendar.getInstance();
        // Tomorrow's midnight: one day is added, then the time fields are zeroed. The event then
        // runs from 00:00 to 02:00.
        midnight.add(Calendar.DAY_OF_MONTH, 1);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        ContentValues ev = new ContentValues();
        ev.put(Events.CALENDAR_ID, calId);
        ev.put(Events.TITLE, "Night");
        ev.put(Events.DTSTART, midnight.getTimeInMillis());
        ev.put(Events.DTEND, midnight.getTimeInMillis() + 7_200_000L);
        ev.put(Events.EVENT_TIMEZONE, java.util.TimeZone.getDefault().getID());
        app.getContentResolver().insert(Events.CONTENT_URI, ev);
        // Cleared so only text from this render is checked.
        TextRecorder.drawn.clear();
        // The dial's time is put an hour before that midnight, as the widget's time shift does.
        Graph_24.getBitmap(app, midnight.getTimeInMillis() - 3_600_000L - System.currentTimeMillis(), 1, "default_mode", "default_color");
        // The offset passed above is midnight − 1 h − now, which puts the dial at 23:00 with the
        // 00:00–02:00 sector ahead. In 12-hour form hour 0 reads 12 while hour 2 stays 02, giving
        // "12:00 - 02:00".
        assertTrue(TextRecorder.drawn.toString(), TextRecorder.drawn.contains("12:00 - 02:00"));
    }

    /** Two events with the same start and end get one time header, not one drawn over the other. */
    @Test
    public void identicalEventsDrawOneHeader() {
        Application app = MainScreenFixture.app();
        // Each call inserts "Standup" from 10 minutes before to 30 minutes after the current whole
        // minute, in its own calendar, so the two events match in start and end.
        MainScreenFixture.addEvent(app, "LOCAL");
        MainScreenFixture.addEvent(app, "LOCAL");
        TextRecorder.drawn.clear();
        // An offset of 0 draws the dial at the current time.
        Graph_24.getBitmap(app, 0L, 1, "default_mode", "default_color");
        java.util.List<String> times = new java.util.ArrayList<>();
        // Keeps only strings of exactly two digits, a colon and two digits: single time labels,
        // not ranges like "12:00 - 02:00".
        for (String t : TextRecorder.drawn) if (t.matches("\\d\\d:\\d\\d")) times.add(t);
        // The set of times is as large as the list only if no time was drawn twice; the recorded
        // text serves as the failure message.
        assertEquals(TextRecorder.drawn.toString(), new java.util.HashSet<>(times).size(), times.size());
    }
}
