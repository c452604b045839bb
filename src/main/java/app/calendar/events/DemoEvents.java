/*
 * Builds fixed sets of sample calendar events spanning the current day and the early hours of the
 * next, returned as SEvent objects ready for display. Each public createDemoEventsSet method takes
 * local midnight as its base and lays out rows of start, end, title, all-day flag and color at
 * fixed millisecond offsets from it. It then passes the rows to filterEvents, which keeps those
 * overlapping the query window (unless filtering is off) and converts each one through toEvent.
 * toEvent fills in colors, clock-face angles from WatchUtils and any saved style from EventStyles.
 * No state survives between calls, so every call rebuilds the rows and re-reads the titles from
 * resources.
 */
package app.calendar.events;

import android.content.Context;
import android.graphics.Color;

import app.prefs.ColorUtils;
import app.prefs.WatchUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import laboratory27.commons.SEvent;

import prox.lab.calclock.R;

import app.prefs.EventQuery;

/**
 * Has only static members, and being abstract it cannot be instantiated directly.
 */
public abstract class DemoEvents {
    // Each row holds: [0] start millis, [1] end millis, [2] title, [3] all-day flag, [4] color (0 = default)
    private static ArrayList filterEvents(ArrayList rows, EventQuery eventQuery, Boolean filter, Context context) {
        // Rows are visited in the order given, so the result keeps each set's ascending order of
        // start times.
        ArrayList result = new ArrayList();
        Iterator it = rows.iterator();
        while (it.hasNext()) {
            // Each row must be a List with Longs at 0 and 1, a String at 2 and an Integer at 4;
            // any other type there fails with a ClassCastException here or in toEvent.
            List row = (List) it.next();
            // With filtering on, a row is kept when it overlaps the window with both ends
            // inclusive: window start <= row end and window end >= row start. A zero-length row
            // sitting exactly on a boundary therefore counts; for a window from midnight to the
            // next midnight, a row at +86400000 ms passes because end >= start holds with
            // equality. With filtering off, the bounds are not compared and every row is
            // converted.
            if (!filter.booleanValue() || (eventQuery.startMillis <= ((Long) row.get(1)).longValue() && eventQuery.endMillis >= ((Long) row.get(0)).longValue())) {
                result.add(toEvent(row, eventQuery, context));
            }
        }
        return result;
    }

    /**
     * Every non-zero sample color goes through ColorUtils.adjustColor before it is stored in a
     * row; a literal 0 is stored unchanged and tells toEvent to use its default color.
     */
    private static int resolveColor(int color) {
        return ColorUtils.adjustColor(color);
    }

    /**
     * Eleven rows run from midnight through 05:30 the next morning, mixing one-hour, multi-hour
     * and zero-length entries, several of them overlapping.
     */
    public static ArrayList createDemoEventsSet1(EventQuery eventQuery, boolean filter, Context context) {
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        // Start of the current day
        calendar.set(11, 0);
        // Calendar fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND; zeroing all
        // four keeps today's date in the default zone and moves the time to its start.
        calendar.set(12, 0);
        calendar.set(13, 0);
        calendar.set(14, 0);
        // Each event time is this base plus a fixed count of milliseconds, not a wall-clock time,
        // so on a daylight-saving change day the later entries shift by the size of that change.
        long timeInMillis = calendar.getTimeInMillis();
        ArrayList list = new ArrayList();
        ArrayList events = new ArrayList();
        ArrayList event1 = new ArrayList();
        // A start equal to its end makes a zero-length point entry; index 1 reuses the same Long
        // as index 0.
        event1.add(0, Long.valueOf(timeInMillis));
        event1.add(1, event1.get(0));
        event1.add(2, context.getResources().getString(R.string.demo_event_16));
        event1.add(3, Boolean.FALSE);
        event1.add(4, resolveColor(-2350809));
        events.add(event1);
        ArrayList event2 = new ArrayList();
        // 21600000 ms is 6 h, so this runs from 06:00 to 07:00 local time.
        event2.add(0, Long.valueOf(timeInMillis + 21600000));
        event2.add(1, Long.valueOf(((Long) event2.get(0)).longValue() + 3600000L));
        event2.add(2, context.getResources().getString(R.string.demo_event_3));
        event2.add(3, Boolean.FALSE);
        event2.add(4, 0);
        events.add(event2);
        ArrayList event3 = new ArrayList();
        // Starts at 07:00 (25200000 ms) and lasts 39600000 ms, which is 11 h, ending at 18:00, so
        // it overlaps every daytime row up to the 16:30 point.
        event3.add(0, Long.valueOf(timeInMillis + 25200000));
        event3.add(1, Long.valueOf(((Long) event3.get(0)).longValue() + 39600000L));
        event3.add(2, context.getResources().getString(R.string.demo_event_15));
        event3.add(3, Boolean.FALSE);
        event3.add(4, resolveColor(-30596));
        events.add(event3);
        ArrayList event4 = new ArrayList();
        // Point entry at 08:00.
        event4.add(0, Long.valueOf(timeInMillis + 28800000));
        event4.add(1, event4.get(0));
        event4.add(2, context.getResources().getString(R.string.demo_event_2));
        event4.add(3, Boolean.FALSE);
        event4.add(4, resolveColor(-11421879));
        events.add(event4);
        ArrayList event5 = new ArrayList();
        // 09:00 to 10:00 with color 0, so toEvent gives it the default color.
        event5.add(0, Long.valueOf(timeInMillis + 32400000));
        event5.add(1, Long.valueOf(((Long) event5.get(0)).longValue() + 3600000L));
        event5.add(2, context.getResources().getString(R.string.demo_event_4));
        event5.add(3, Boolean.FALSE);
        event5.add(4, 0);
        events.add(event5);
        ArrayList event6 = new ArrayList();
        // 12:00 to 13:00, ending exactly where the next row begins.
        event6.add(0, Long.valueOf(timeInMillis + 43200000));
        event6.add(1, Long.valueOf(((Long) event6.get(0)).longValue() + 3600000L));
        event6.add(2, context.getResources().getString(R.string.demo_event_5));
        event6.add(3, Boolean.FALSE);
        event6.add(4, resolveColor(-30596));
        events.add(event6);
        ArrayList event7 = new ArrayList();
        // 13:00 to 15:00; the int literal 7200000 (2 h) is widened to long by the addition.
        event7.add(0, Long.valueOf(timeInMillis + 46800000));
        event7.add(1, Long.valueOf(((Long) event7.get(0)).longValue() + 7200000));
        event7.add(2, context.getResources().getString(R.string.demo_event_9));
        event7.add(3, Boolean.FALSE);
        event7.add(4, resolveColor(-18312));
        events.add(event7);
        ArrayList event8 = new ArrayList();
        // Point entry at 16:30 (59400000 ms).
        event8.add(0, Long.valueOf(timeInMillis + 59400000));
        event8.add(1, event8.get(0));
        event8.add(2, context.getResources().getString(R.string.demo_event_10));
        event8.add(3, Boolean.FALSE);
        event8.add(4, 0);
        events.add(event8);
        ArrayList event9 = new ArrayList();
        // 20:00 to 21:00.
        event9.add(0, Long.valueOf(timeInMillis + 72000000));
        event9.add(1, Long.valueOf(((Long) event9.get(0)).longValue() + 3600000L));
        event9.add(2, context.getResources().getString(R.string.demo_event_12));
        event9.add(3, Boolean.FALSE);
        event9.add(4, resolveColor(-12134693));
        events.add(event9);
        ArrayList event10 = new ArrayList();
        // Point entry at 23:30, still on the base day.
        event10.add(0, Long.valueOf(timeInMillis + 84600000));
        event10.add(1, event10.get(0));
        event10.add(2, context.getResources().getString(R.string.demo_event_16));
        event10.add(3, Boolean.FALSE);
        event10.add(4, resolveColor(-2350809));
        events.add(event10);
        ArrayList event11 = new ArrayList();
        // 106200000 ms is 29.5 h, which lands at 05:30 the following day, so this row survives
        // filtering only when the window reaches past the next midnight.
        event11.add(0, Long.valueOf(timeInMillis + 106200000));
        event11.add(1, event11.get(0));
        event11.add(2, context.getResources().getString(R.string.demo_event_14));
        event11.add(3, Boolean.FALSE);
        event11.add(4, 0);
        events.add(event11);
        // The flag is boxed because filterEvents takes a Boolean; on this path it is never null.
        return filterEvents(events, eventQuery, Boolean.valueOf(filter), context);
    }

    /**
     * Seven rows: points at 00:00, 05:00, 16:30, the next midnight and 06:00 the next day, plus
     * two 90-minute blocks.
     */
    public static ArrayList createDemoEventsSet2(EventQuery eventQuery, boolean filter, Context context) {
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        // Start of the current day
        calendar.set(11, 0);
        calendar.set(12, 0);
        calendar.set(13, 0);
        calendar.set(14, 0);
        // The base is recomputed on every call, so two calls on either side of midnight produce
        // different days.
        long timeInMillis = calendar.getTimeInMillis();
        ArrayList list = new ArrayList();
        ArrayList events = new ArrayList();
        ArrayList event1 = new ArrayList();
        event1.add(0, Long.valueOf(timeInMillis));
        event1.add(1, event1.get(0));
        event1.add(2, context.getResources().getString(R.string.demo_event_16));
        event1.add(3, Boolean.FALSE);
        event1.add(4, resolveColor(-2350809));
        events.add(event1);
        ArrayList event2 = new ArrayList();
        // 18000000 ms places this point at 05:00.
        event2.add(0, Long.valueOf(timeInMillis + 18000000));
        event2.add(1, event2.get(0));
        event2.add(2, context.getResources().getString(R.string.demo_event_14));
        event2.add(3, Boolean.FALSE);
        event2.add(4, resolveColor(-2350809));
        events.add(event2);
        ArrayList event3 = new ArrayList();
        // Starts at 13:00 and lasts 5400000 ms (90 min), ending at 14:30.
        event3.add(0, Long.valueOf(timeInMillis + 46800000));
        event3.add(1, Long.valueOf(((Long) event3.get(0)).longValue() + 5400000));
        event3.add(2, context.getResources().getString(R.string.demo_event_5));
        event3.add(3, Boolean.FALSE);
        event3.add(4, resolveColor(-11421879));
        events.add(event3);
        ArrayList event4 = new ArrayList();
        event4.add(0, Long.valueOf(timeInMillis + 59400000));
        event4.add(1, event4.get(0));
        // A fixed prefix is put in front of the resource title, so this title differs from the
        // plain resource string used in the other sets.
        event4.add(2, "☎️ " + context.getResources().getString(R.string.demo_event_15));
        event4.add(3, Boolean.FALSE);
        event4.add(4, resolveColor(-2350809));
        events.add(event4);
        ArrayList event5 = new ArrayList();
        // 20:00 to 21:30.
        event5.add(0, Long.valueOf(timeInMillis + 72000000));
        event5.add(1, Long.valueOf(((Long) event5.get(0)).longValue() + 5400000));
        event5.add(2, context.getResources().getString(R.string.demo_event_12));
        event5.add(3, Boolean.FALSE);
        event5.add(4, 0);
        events.add(event5);
        ArrayList event6 = new ArrayList();
        // 86400000 ms is exactly 24 h, so this point sits at the next midnight; a window ending at
        // that instant still keeps it because the overlap test is inclusive.
        event6.add(0, Long.valueOf(timeInMillis + 86400000));
        event6.add(1, event6.get(0));
        event6.add(2, context.getResources().getString(R.string.demo_event_16));
        event6.add(3, Boolean.FALSE);
        event6.add(4, resolveColor(-2350809));
        events.add(event6);
        ArrayList event7 = new ArrayList();
        // 108000000 ms (30 h) places this point at 06:00 the next day.
        event7.add(0, Long.valueOf(timeInMillis + 108000000));
        event7.add(1, event7.get(0));
        event7.add(2, context.getResources().getString(R.string.demo_event_14));
        event7.add(3, Boolean.FALSE);
        event7.add(4, resolveColor(-2350809));
        events.add(event7);
        return filterEvents(events, eventQuery, Boolean.valueOf(filter), context);
    }

    /**
     * Eleven rows like set 1, but a 05:00 point and an 18:00 hour take the place of the 12:00 and
     * 13:00 blocks.
     */
    public static ArrayList createDemoEventsSet3(EventQuery eventQuery, boolean filter, Context context) {
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        // Start of the current day
        calendar.set(11, 0);
        calendar.set(12, 0);
        calendar.set(13, 0);
        calendar.set(14, 0);
        long timeInMillis = calendar.getTimeInMillis();
        ArrayList list = new ArrayList();
        ArrayList events = new ArrayList();
        ArrayList event1 = new ArrayList();
        event1.add(0, Long.valueOf(timeInMillis));
        event1.add(1, event1.get(0));
        event1.add(2, context.getResources().getString(R.string.demo_event_16));
        event1.add(3, Boolean.FALSE);
        event1.add(4, resolveColor(-2350809));
        events.add(event1);
        ArrayList event2 = new ArrayList();
        // Point entry at 05:00.
        event2.add(0, Long.valueOf(timeInMillis + 18000000));
        event2.add(1, event2.get(0));
        event2.add(2, context.getResources().getString(R.string.demo_event_14));
        event2.add(3, Boolean.FALSE);
        event2.add(4, resolveColor(-2350809));
        events.add(event2);
        ArrayList event3 = new ArrayList();
        event3.add(0, Long.valueOf(timeInMillis + 21600000));
        event3.add(1, Long.valueOf(((Long) event3.get(0)).longValue() + 3600000L));
        event3.add(2, context.getResources().getString(R.string.demo_event_3));
        event3.add(3, Boolean.FALSE);
        event3.add(4, 0);
        events.add(event3);
        ArrayList event4 = new ArrayList();
        // 07:00 to 18:00 again; its end equals the start of the 18:00 row, so a window beginning
        // at 18:00 keeps both.
        event4.add(0, Long.valueOf(timeInMillis + 25200000));
        event4.add(1, Long.valueOf(((Long) event4.get(0)).longValue() + 39600000L));
        event4.add(2, context.getResources().getString(R.string.demo_event_15));
        event4.add(3, Boolean.FALSE);
        event4.add(4, resolveColor(-30596));
        events.add(event4);
        ArrayList event5 = new ArrayList();
        event5.add(0, Long.valueOf(timeInMillis + 28800000));
        event5.add(1, event5.get(0));
        event5.add(2, context.getResources().getString(R.string.demo_event_2));
        event5.add(3, Boolean.FALSE);
        event5.add(4, resolveColor(-11421879));
        events.add(event5);
        ArrayList event6 = new ArrayList();
        event6.add(0, Long.valueOf(timeInMillis + 32400000));
        event6.add(1, Long.valueOf(((Long) event6.get(0)).longValue() + 3600000L));
        event6.add(2, context.getResources().getString(R.string.demo_event_4));
        event6.add(3, Boolean.FALSE);
        event6.add(4, 0);
        events.add(event6);
        ArrayList event7 = new ArrayList();
        event7.add(0, Long.valueOf(timeInMillis + 59400000));
        event7.add(1, event7.get(0));
        event7.add(2, context.getResources().getString(R.string.demo_event_10));
        event7.add(3, Boolean.FALSE);
        event7.add(4, 0);
        events.add(event7);
        ArrayList event8 = new ArrayList();
        // 64800000 ms is 18 h, giving 18:00 to 19:00.
        event8.add(0, Long.valueOf(timeInMillis + 64800000));
        event8.add(1, Long.valueOf(((Long) event8.get(0)).longValue() + 3600000L));
        event8.add(2, context.getResources().getString(R.string.demo_event_11));
        event8.add(3, Boolean.FALSE);
        event8.add(4, 0);
        events.add(event8);
        ArrayList event9 = new ArrayList();
        event9.add(0, Long.valueOf(timeInMillis + 72000000));
        event9.add(1, Long.valueOf(((Long) event9.get(0)).longValue() + 3600000L));
        event9.add(2, context.getResources().getString(R.string.demo_event_12));
        event9.add(3, Boolean.FALSE);
        event9.add(4, resolveColor(-12134693));
        events.add(event9);
        ArrayList event10 = new ArrayList();
        event10.add(0, Long.valueOf(timeInMillis + 84600000));
        event10.add(1, event10.get(0));
        event10.add(2, context.getResources().getString(R.string.demo_event_16));
        event10.add(3, Boolean.FALSE);
        event10.add(4, resolveColor(-2350809));
        events.add(event10);
        ArrayList event11 = new ArrayList();
        // 05:30 the next day, kept only when the window reaches past midnight.
        event11.add(0, Long.valueOf(timeInMillis + 106200000));
        event11.add(1, event11.get(0));
        event11.add(2, context.getResources().getString(R.string.demo_event_14));
        event11.add(3, Boolean.FALSE);
        event11.add(4, 0);
        events.add(event11);
        return filterEvents(events, eventQuery, Boolean.valueOf(filter), context);
    }

    /**
     * The same times as set 3 without the 07:00 to 18:00 block, ten rows in all, and every color
     * is 0, so every entry gets toEvent's default display color.
     */
    public static ArrayList createDemoEventsSet4(EventQuery eventQuery, boolean filter, Context context) {
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        // Start of the current day
        calendar.set(11, 0);
        calendar.set(12, 0);
        calendar.set(13, 0);
        calendar.set(14, 0);
        long timeInMillis = calendar.getTimeInMillis();
        ArrayList list = new ArrayList();
        ArrayList events = new ArrayList();
        ArrayList event1 = new ArrayList();
        event1.add(0, Long.valueOf(timeInMillis));
        event1.add(1, event1.get(0));
        event1.add(2, context.getResources().getString(R.string.demo_event_16));
        event1.add(3, Boolean.FALSE);
        // 0 bypasses resolveColor; toEvent later replaces it with the fixed display color, while
        // eventColor stays 0.
        event1.add(4, 0);
        events.add(event1);
        ArrayList event2 = new ArrayList();
        event2.add(0, Long.valueOf(timeInMillis + 18000000));
        event2.add(1, event2.get(0));
        event2.add(2, context.getResources().getString(R.string.demo_event_14));
        event2.add(3, Boolean.FALSE);
        event2.add(4, 0);
        events.add(event2);
        ArrayList event3 = new ArrayList();
        event3.add(0, Long.valueOf(timeInMillis + 21600000));
        event3.add(1, Long.valueOf(((Long) event3.get(0)).longValue() + 3600000L));
        event3.add(2, context.getResources().getString(R.string.demo_event_3));
        event3.add(3, Boolean.FALSE);
        event3.add(4, 0);
        events.add(event3);
        ArrayList event4 = new ArrayList();
        event4.add(0, Long.valueOf(timeInMillis + 28800000));
        event4.add(1, event4.get(0));
        event4.add(2, context.getResources().getString(R.string.demo_event_2));
        event4.add(3, Boolean.FALSE);
        event4.add(4, 0);
        events.add(event4);
        ArrayList event5 = new ArrayList();
        event5.add(0, Long.valueOf(timeInMillis + 32400000));
        event5.add(1, Long.valueOf(((Long) event5.get(0)).longValue() + 3600000L));
        event5.add(2, context.getResources().getString(R.string.demo_event_4));
        event5.add(3, Boolean.FALSE);
        event5.add(4, 0);
        events.add(event5);
        ArrayList event6 = new ArrayList();
        event6.add(0, Long.valueOf(timeInMillis + 59400000));
        event6.add(1, event6.get(0));
        event6.add(2, context.getResources().getString(R.string.demo_event_10));
        event6.add(3, Boolean.FALSE);
        event6.add(4, 0);
        events.add(event6);
        ArrayList event7 = new ArrayList();
        event7.add(0, Long.valueOf(timeInMillis + 64800000));
        event7.add(1, Long.valueOf(((Long) event7.get(0)).longValue() + 3600000L));
        event7.add(2, context.getResources().getString(R.string.demo_event_11));
        event7.add(3, Boolean.FALSE);
        event7.add(4, 0);
        events.add(event7);
        ArrayList event8 = new ArrayList();
        event8.add(0, Long.valueOf(timeInMillis + 72000000));
        event8.add(1, Long.valueOf(((Long) event8.get(0)).longValue() + 3600000L));
        event8.add(2, context.getResources().getString(R.string.demo_event_12));
        event8.add(3, Boolean.FALSE);
        event8.add(4, 0);
        events.add(event8);
        ArrayList event9 = new ArrayList();
        event9.add(0, Long.valueOf(timeInMillis + 84600000));
        event9.add(1, event9.get(0));
        event9.add(2, context.getResources().getString(R.string.demo_event_16));
        event9.add(3, Boolean.FALSE);
        event9.add(4, 0);
        events.add(event9);
        ArrayList event10 = new ArrayList();
        event10.add(0, Long.valueOf(timeInMillis + 106200000));
        event10.add(1, event10.get(0));
        event10.add(2, context.getResources().getString(R.string.demo_event_14));
        event10.add(3, Boolean.FALSE);
        event10.add(4, 0);
        events.add(event10);
        return filterEvents(events, eventQuery, Boolean.valueOf(filter), context);
    }

    /**
     * Eight rows weighted toward the evening: overlapping two-hour blocks at 16:00 and 17:00, and
     * two 90-minute rows that start together at 21:00.
     */
    public static ArrayList createDemoEventsSet5(EventQuery eventQuery, boolean filter, Context context) {
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        // Start of the current day
        calendar.set(11, 0);
        calendar.set(12, 0);
        calendar.set(13, 0);
        calendar.set(14, 0);
        long timeInMillis = calendar.getTimeInMillis();
        ArrayList list = new ArrayList();
        ArrayList events = new ArrayList();
        ArrayList event1 = new ArrayList();
        event1.add(0, Long.valueOf(timeInMillis));
        event1.add(1, event1.get(0));
        event1.add(2, context.getResources().getString(R.string.demo_event_16));
        event1.add(3, Boolean.FALSE);
        event1.add(4, resolveColor(-2350809));
        events.add(event1);
        ArrayList event2 = new ArrayList();
        event2.add(0, Long.valueOf(timeInMillis + 18000000));
        event2.add(1, event2.get(0));
        event2.add(2, context.getResources().getString(R.string.demo_event_14));
        event2.add(3, Boolean.FALSE);
        event2.add(4, resolveColor(-2350809));
        events.add(event2);
        ArrayList event3 = new ArrayList();
        // 57600000 ms is 16 h, giving 16:00 to 18:00.
        event3.add(0, Long.valueOf(timeInMillis + 57600000));
        event3.add(1, Long.valueOf(((Long) event3.get(0)).longValue() + 7200000));
        event3.add(2, context.getResources().getString(R.string.demo_event_9));
        event3.add(3, Boolean.FALSE);
        event3.add(4, resolveColor(-2350809));
        events.add(event3);
        ArrayList event4 = new ArrayList();
        // 17:00 to 19:00, overlapping the previous row by one hour.
        event4.add(0, Long.valueOf(timeInMillis + 61200000));
        event4.add(1, Long.valueOf(((Long) event4.get(0)).longValue() + 7200000));
        event4.add(2, context.getResources().getString(R.string.demo_event_10));
        event4.add(3, Boolean.FALSE);
        event4.add(4, 0);
        events.add(event4);
        ArrayList event5 = new ArrayList();
        // 21:00 to 22:30 (75600000 + 5400000 ms).
        event5.add(0, Long.valueOf(timeInMillis + 75600000));
        event5.add(1, Long.valueOf(((Long) event5.get(0)).longValue() + 5400000));
        event5.add(2, context.getResources().getString(R.string.demo_event_12));
        event5.add(3, Boolean.FALSE);
        event5.add(4, resolveColor(-12134693));
        events.add(event5);
        ArrayList event6 = new ArrayList();
        // Same start and end as the row above, so toEvent gives both the same id and they share
        // one saved-style key.
        event6.add(0, Long.valueOf(timeInMillis + 75600000));
        event6.add(1, Long.valueOf(((Long) event6.get(0)).longValue() + 5400000));
        // The title is a literal rather than a resource string, so it stays the same in every
        // locale.
        event6.add(2, "🏆");
        event6.add(3, Boolean.FALSE);
        event6.add(4, resolveColor(-11421879));
        events.add(event6);
        ArrayList event7 = new ArrayList();
        // Point entry at 23:30.
        event7.add(0, Long.valueOf(timeInMillis + 84600000));
        event7.add(1, event7.get(0));
        event7.add(2, context.getResources().getString(R.string.demo_event_16));
        event7.add(3, Boolean.FALSE);
        event7.add(4, resolveColor(-2350809));
        events.add(event7);
        ArrayList event8 = new ArrayList();
        // 05:30 the next day.
        event8.add(0, Long.valueOf(timeInMillis + 106200000));
        event8.add(1, event8.get(0));
        event8.add(2, context.getResources().getString(R.string.demo_event_14));
        event8.add(3, Boolean.FALSE);
        event8.add(4, 0);
        events.add(event8);
        return filterEvents(events, eventQuery, Boolean.valueOf(filter), context);
    }

    /**
     * Converts one row into an SEvent, using the row's start time as the event's id.
     */
    public static SEvent toEvent(List row, EventQuery eventQuery, Context context) {
        SEvent event = SEvent.newInstance();
        // The id is the decimal text of the start millis, so rows with the same start share an id.
        event.id = String.valueOf(((Long) row.get(0)).longValue());
        event.allDay = false;
        event.title = (String) row.get(2);
        // eventColor keeps the row value as it is, including 0; only color gets a fallback below.
        event.eventColor = ((Integer) row.get(4)).intValue();
        event.eventColorKey = 0;
        event.calendarColor = 0;
        event.color = ((Integer) row.get(4)).intValue();
        // A 0 in the row means no color was chosen, so the display color becomes the fixed value
        // parsed below; in set 4 every event ends up with it.
        if (event.color == 0) {
            event.color = Color.parseColor("#4faee3");
        }
        Long start = (Long) row.get(0);
        // The boxed _origin fields and the primitive fields receive the same start and end values.
        event.startMillis_origin = start;
        event.startMillis = start.longValue();
        Long end = (Long) row.get(1);
        event.endMillis_origin = end;
        event.endMillis = end.longValue();
        // Each end gets its own angle from WatchUtils using the same query; a zero-length row
        // passes the same millis for both.
        event.startAngle = WatchUtils.getAngleForTime(event.startMillis, eventQuery);
        event.endAngle = WatchUtils.getAngleForTime(event.endMillis, eventQuery);
        // Looks up a style saved for this id and start; since both come from the same millis, the
        // key contains that number twice.
        event.eventStyle = EventStyles.getEventStyle(event.id, event.startMillis, context);
        return event;
    }
}
