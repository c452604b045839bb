package app.prefs;

import android.content.Context;
import android.os.Bundle;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Calendar;

import laboratory27.commons.SEvent;

/** Time helpers of the event loader: all-day bounds in the local zone, zone-shifted query times, window tests. */
public final class EventLayoutHelper {
    /** An all-day event's days (stored from UTC midnight) as local midnights; ref is the query time. */
    public static Bundle allDayBounds(SEvent e, long ref) {
        ZoneId zone = ZoneId.systemDefault();
        Bundle b = new Bundle();
        b.putString("title", e.title);
        b.putLong("millisStart", Instant.ofEpochMilli(e.startMillis).atZone(ZoneOffset.UTC).toLocalDate().atStartOfDay(zone).toInstant().toEpochMilli());
        b.putLong("millisEnd", Instant.ofEpochMilli(e.endMillis).atZone(ZoneOffset.UTC).toLocalDate().atStartOfDay(zone).toInstant().toEpochMilli());
        return b;
    }

    /** The calendar set to millis; unless exact, moved by the zone offset so a local wall time reads as the same UTC time. */
    public static Calendar calendarAt(Calendar instance, long millis, boolean exact) {
        instance.setTimeInMillis(exact ? millis : millis + instance.getTimeZone().getOffset(millis));
        return instance;
    }

    /** The events to draw split for the renderers: index 0 the timed ones, index 1 the all-day ones. */
    public static ArrayList<ArrayList<SEvent>> splitEventLists(ArrayList<SEvent> events, int widgetId, int hourMode, EventQuery query,
                                                              Bundle prefs, Context context) {
        ArrayList<SEvent> timed = new ArrayList<>(), allDay = new ArrayList<>();
        for (SEvent e : events) (e.allDay ? allDay : timed).add(e);
        ArrayList<ArrayList<SEvent>> lists = new ArrayList<>();
        lists.add(timed);
        lists.add(allDay);
        return lists;
    }

    public static boolean isInRange(EventQuery query, SEvent e) {
        return e.endMillis >= query.startMillis && e.startMillis <= query.endMillis;
    }
}
