package helpers;

import android.content.Context;
import android.text.format.DateUtils;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.ArrayList;

import app.watchface.CalendarWindow;
import laboratory27.commons.SEvent;

/** Time helpers of the event lists: current item, zone offset, all-day dates, relative time text. */
public final class ColorBlender {
    /** Index of the first event running at now, else of the first one still to come; -1 when none. */
    public static int findCurrentIndex(long now, ArrayList events) {
        int next = -1;
        for (int i = 0; i < events.size(); i++) {
            SEvent e = (SEvent) events.get(i);
            if (e == null || e.allDay) continue;
            if (e.startMillis <= now && now < e.endMillis) return i;
            if (next < 0 && e.startMillis > now) next = i;
        }
        return next;
    }

    public static int getOffsetMillis(ZoneId zone) {
        return zone.getRules().getOffset(Instant.now()).getTotalSeconds() * 1000;
    }

    /** An all-day time (UTC midnight) moved to the same date's midnight in zone; west of UTC the date is read in zone first. */
    public static long shiftAllDayMillis(long millis, boolean negativeOffset, ZoneId zone) {
        ZoneId read = negativeOffset ? ZoneOffset.UTC : zone;
        return Instant.ofEpochMilli(millis).atZone(read).toLocalDate().atStartOfDay(zone).toInstant().toEpochMilli();
    }

    /** The wall-clock time of millis in zone (UTC when negativeOffset) read as UTC: the time base of all-day rows. */
    public static long shiftToUtc(long millis, boolean negativeOffset, ZoneId zone) {
        return Instant.ofEpochMilli(millis).atZone(negativeOffset ? ZoneOffset.UTC : zone).toLocalDateTime().toInstant(ZoneOffset.UTC).toEpochMilli();
    }

    /** An all-day event moved to its days in zone; for a widget it is marked "__DELL__" when dayMillis is not one of them. */
    public static void adjustAllDayEvent(SEvent e, long dayMillis, boolean forWidget, ZoneId zone) {
        boolean west = getOffsetMillis(zone) < 0;
        e.startMillis = shiftAllDayMillis(e.startMillis, west, zone);
        e.endMillis = shiftAllDayMillis(e.endMillis, west, zone);
        long day = Instant.ofEpochMilli(dayMillis).atZone(zone).toLocalDate().atStartOfDay(zone).toInstant().toEpochMilli();
        if (forWidget && (day < e.startMillis || day >= e.endMillis)) e.title = "__DELL__";
    }

    /** The event's own colour, else its calendar's. */
    public static int resolveEventColor(Context context, int calendarColor, int eventColor) {
        return eventColor != 0 ? eventColor : calendarColor;
    }

    /** How far the event's start (future) or end (running or past) is from now, as relative text. */
    public static String formatTimeText(long start, long end, long now, boolean abbrev, Context context, ZoneId zone) {
        long target = now < start ? start : end;
        return DateUtils.getRelativeTimeSpanString(target, now, DateUtils.MINUTE_IN_MILLIS,
                abbrev ? DateUtils.FORMAT_ABBREV_RELATIVE : 0).toString();
    }

    /** The event shows on the dial's window. */
    public static boolean isInWindow(CalendarWindow window, SEvent e) {
        return e.endMillis_origin > window.dayStart && e.startMillis_origin < window.dayEnd;
    }
}
