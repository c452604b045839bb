package app.calendar.events;

import java.util.TimeZone;

/** The time zone the timeline shows. */
public final class TimezoneUtil {
    public static String currentZoneId() {
        return TimeZone.getDefault().getID();
    }
}
