/*
 * Shared helpers for main-screen tests. app() registers the provider, grants calendar permissions,
 * marks the intro as seen and resets MainActivity's static fields. addEvent writes a calendar and
 * an event through the content resolver, start() builds MainActivity and waits, tapSector sends a
 * tap at a sector's middle, and column reads a field back from the provider. Tests call app()
 * first, because the provider must be registered before addEvent inserts and the statics reset
 * before start().
 */
package laboratory27.sectograph;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.view.MotionEvent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.watchface.WidgetPrefs;
import devicecalendar.CalendarProviderStub;
import laboratory27.commons.SEvent;

/** Test set-up for the main screen: calendar stand-in, permissions, intro seen, static state cleared. */
public final class MainScreenFixture {
    public static Application app() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(CalendarProviderStub.class, CalendarProviderStub.AUTHORITY);
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_CALENDAR, android.Manifest.permission.WRITE_CALENDAR);
        WidgetPrefs.isLearnPages(app, true);
        // MainActivity's static fields outlive any one activity, so they are reset here: no time
        // shift, an empty selected event, and the widget list closed.
        MainActivity.timeOffsetMillis = 0;
        MainActivity.selectedEvent = new SEvent();
        MainActivity.widgetListOpen = false;
        return app;
    }

    /** An event now in a calendar of the given account type; returns its id. */
    public static long addEvent(Application app, String accountType) {
        ContentValues cal = new ContentValues();
        cal.put(Calendars.ACCOUNT_NAME, "Home");
        cal.put(Calendars.ACCOUNT_TYPE, accountType);
        long calId = Long.parseLong(app.getContentResolver().insert(Calendars.CONTENT_URI, cal).getLastPathSegment());
        // The current time is truncated to the whole minute, e.g. 12:34:56.789 becomes
        // 12:34:00.000, so two calls within one minute give identical start and end times.
        long now = System.currentTimeMillis() / 60_000L * 60_000L;
        ContentValues ev = new ContentValues();
        ev.put(Events.CALENDAR_ID, calId);
        ev.put(Events.TITLE, "Standup");
        ev.put(Events.DTSTART, now - 600_000L);
        ev.put(Events.DTEND, now + 1_800_000L);
        ev.put(Events.EVENT_TIMEZONE, java.util.TimeZone.getDefault().getID());
        // The returned id is the last path segment of the new event's URI.
        return Long.parseLong(app.getContentResolver().insert(Events.CONTENT_URI, ev).getLastPathSegment());
    }

    public static MainActivity start() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return a;
    }

    /** Lets the main looper and the app's worker threads finish. */
    public static void settle() {
        // Fifteen rounds of idling plus a 60 ms sleep, about 0.9 s in all, give worker threads
        // time to post results that the next idle then runs.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(60); } catch (InterruptedException ignored) { }
        }
    }

    /** Taps the middle of the event's sector on the dial. */
    public static void tapSector(MainActivity a, SEvent e) {
        float w = a.clockImage.getWidth(), h = a.clockImage.getHeight();
        // The angle is the mean of the sector's start and end angles in degrees, converted to
        // radians. The radius is 0.48 × 0.93 × 0.5 ≈ 0.223 of the view height, so a view 1000 px
        // high gives about 223 px.
        double angle = Math.toRadians((e.startAngle + e.endAngle) / 2), r = h * 0.48 * 0.93 * 0.5;
        // Angles run clockwise from 12 o'clock: sin gives the x offset, and cos is subtracted from
        // y because screen y grows downward. An angle of 90 lands r to the right of centre.
        float x = (float) (w / 2 + r * Math.sin(angle)), y = (float) (h / 2 - r * Math.cos(angle));
        long t = SystemClock.uptimeMillis();
        a.clockImage.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event reuses the down time and comes 50 ms later at the same point, making a
        // short tap.
        a.clockImage.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** Column of event id, or null when the row is gone. */
    public static String column(Application app, long id, String column) {
        try (Cursor c = app.getContentResolver().query(Uri.withAppendedPath(Events.CONTENT_URI, String.valueOf(id)),
                new String[]{column}, null, null, null)) {
            // String.valueOf turns a null column value into "null", so null is returned only when
            // no row matches the id.
            return c.moveToFirst() ? String.valueOf(c.getString(0)) : null;
        }
    }
}
