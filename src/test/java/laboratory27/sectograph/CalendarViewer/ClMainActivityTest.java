package laboratory27.sectograph.CalendarViewer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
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

import app.calendar.CircleFragment;
import app.watchface.WidgetPrefs;
import devicecalendar.CalendarProviderStub;
import laboratory27.commons.SEvent;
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

    /** J8: the main screen's calendar button opens the viewer; today's cell dial carries today's event. */
    @Test
    public void monthPagerDrawsTodaysEventInItsDial() throws Exception {
        ContentValues cal = new ContentValues();
        cal.put(CalendarContract.Calendars.ACCOUNT_NAME, "Home");
        cal.put(CalendarContract.Calendars.ACCOUNT_TYPE, "LOCAL");
        cal.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "Home");
        long calId = Long.parseLong(app.getContentResolver().insert(CalendarContract.Calendars.CONTENT_URI, cal).getLastPathSegment());
        long now = System.currentTimeMillis();
        ContentValues ev = new ContentValues();
        ev.put(CalendarContract.Events.CALENDAR_ID, calId);
        ev.put(CalendarContract.Events.TITLE, "Standup");
        ev.put(CalendarContract.Events.DTSTART, now + 600_000L);
        ev.put(CalendarContract.Events.DTEND, now + 1_800_000L);
        ev.put(CalendarContract.Events.EVENT_TIMEZONE, java.util.TimeZone.getDefault().getID());
        app.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, ev);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.open_cal).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ClMainActivity.class.getName(), open.getComponent().getClassName());
        ClMainActivity cl = Robolectric.buildActivity(ClMainActivity.class, open).setup().visible().get();
        for (int i = 0; i < 10; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100); }
        CircleFragment page = (CircleFragment) cl.getSupportFragmentManager().findFragmentByTag("f50");
        Calendar today = Calendar.getInstance();
        String tag = today.get(Calendar.DAY_OF_MONTH) + "-" + today.get(Calendar.MONTH) + "-" + today.get(Calendar.YEAR);
        CircleDay day = null;
        for (int i = 0; i < page.recyclerView.getChildCount(); i++) {
            View cell = page.recyclerView.getChildAt(i);
            if (tag.equals(cell.getTag())) day = (CircleDay) ((ViewGroup) cell.findViewById(R.id.circleDayFrame)).getChildAt(0);
        }
        assertEquals("Standup", ((SEvent) day.events.get(0)).title);
    }

    /** The viewer's start makes the local device calendar; its add button opens the editor on the selected day. */
    @Test
    public void viewerMakesLocalCalendarAndAddsEvents() {
        ClMainActivity cl = Robolectric.buildActivity(ClMainActivity.class).setup().get();
        try (Cursor c = app.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI, null, "calendar_displayName = 'Device calendar'", null, null)) {
            assertEquals(1, c.getCount());
        }
        shadowOf(cl).clickMenuItem(R.id.action_add_event);
        Intent add = shadowOf(cl).getNextStartedActivity();
        Calendar begin = Calendar.getInstance();
        begin.setTimeInMillis(add.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), begin.get(Calendar.DAY_OF_YEAR));
    }
}
