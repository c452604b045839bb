/*
 * Wraps a calendar SEvent as a timeline item. At construction it converts the event's start and
 * end millis into julian days and minutes of the day, using the default time zone. The column
 * fields are filled by the day view's overlap pass, and left..bottom hold the rectangle used for
 * drawing and hit tests. fillFromCursor builds items from an Instances cursor and keeps those
 * overlapping a given day range.
 */
package app.calendar.events;

import android.content.Context;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.text.format.Time;

import java.util.ArrayList;

import laboratory27.commons.SEvent;

/** One event of the day timeline: its times as julian days and minutes, its column among overlapping events and its rectangle. */
public final class EventItem {
    public final SEvent event;
    public final long eventId, startTime, endTime;
    public final int startJulian, endJulian, startMinute, endMinute;
    public int column, columnCount = 1;
    public float left, right, top, bottom;

    public EventItem(SEvent event) {
        this.event = event;
        long id;
        try {
            id = Long.parseLong(event.id);
        } catch (RuntimeException e) {
            // An id that is not a number becomes -1 instead of failing the item.
            id = -1L;
        }
        eventId = id;
        startTime = event.startMillis;
        endTime = event.endMillis;
        Time t = new Time();
        t.set(startTime);
        startJulian = Time.getJulianDay(startTime, t.gmtoff);
        // Minutes from midnight: 14:30 gives 870.
        startMinute = t.hour * 60 + t.minute;
        t.set(endTime);
        // The same Time is set again for the end, so gmtoff is recomputed for that instant; a span
        // across a zone shift still gets its own offset for each end.
        endJulian = Time.getJulianDay(endTime, t.gmtoff);
        endMinute = t.hour * 60 + t.minute;
    }

    public boolean isAllDay() {
        return event.allDay;
    }

    /** Adds the cursor's instances that fall within the julian days firstDay..lastDay. */
    public static void fillFromCursor(ArrayList<EventItem> out, Cursor c, Context context, int firstDay, int lastDay) {
        // The cursor must carry the event id, title, all-day, begin and end columns;
        // getColumnIndexOrThrow throws if one is missing.
        while (c.moveToNext()) {
            SEvent e = SEvent.newInstance();
            e.id = c.getString(c.getColumnIndexOrThrow(CalendarContract.Instances.EVENT_ID));
            e.title = c.getString(c.getColumnIndexOrThrow(CalendarContract.Instances.TITLE));
            e.allDay = c.getInt(c.getColumnIndexOrThrow(CalendarContract.Instances.ALL_DAY)) != 0;
            e.startMillis = e.startMillis_origin = c.getLong(c.getColumnIndexOrThrow(CalendarContract.Instances.BEGIN));
            e.endMillis = e.endMillis_origin = c.getLong(c.getColumnIndexOrThrow(CalendarContract.Instances.END));
            EventItem item = new EventItem(e);
            // Any instance that overlaps the range is kept, including one that starts before
            // firstDay or ends after lastDay.
            if (item.startJulian <= lastDay && item.endJulian >= firstDay) out.add(item);
        }
    }
}
