/*
 * Scans each whitespace-separated token for a weekday name, an AM/PM marker or an h:mm time. It
 * then sets today's date to that time and moves it forward to the named weekday, or to tomorrow if
 * there is no weekday and the time has passed.
 */
package laboratory27.sectograph;

import java.util.Calendar;

/** Turns the system's formatted next alarm ("Wed 7:00 AM" or "Wed 19:00") into its time in milliseconds. */
public final class AlarmTimeTool {

    public static long getNextAlarm(String formatted, String[] shortWeekdays, String[] amPm) {
        String[] parts = formatted.trim().split("\\s+");
        int day = -1, hour = -1, minute = 0;
        boolean pm = false, am = false;
        for (String part : parts) {
            // day takes the matching index and is later compared with Calendar.DAY_OF_WEEK, so the
            // names must follow that numbering from index 1.
            for (int i = 1; i < shortWeekdays.length; i++)
                if (part.equalsIgnoreCase(shortWeekdays[i])) day = i;
            if (part.equalsIgnoreCase(amPm[0])) am = true;
            if (part.equalsIgnoreCase(amPm[1])) pm = true;
            int colon = part.indexOf(':');
            if (colon > 0) {
                hour = Integer.parseInt(part.substring(0, colon));
                // At most two characters after the colon are read. A non-numeric hour or minute
                // throws NumberFormatException.
                minute = Integer.parseInt(part.substring(colon + 1, Math.min(part.length(), colon + 3)));
            }
        }
        // Text with no time in it gives 0.
        if (hour < 0) return 0;
        // For example, 7 PM becomes 19 and 12 AM becomes 0, while 12 PM stays 12.
        if (pm && hour < 12) hour += 12;
        if (am && hour == 12) hour = 0;
        Calendar now = Calendar.getInstance();
        Calendar alarm = (Calendar) now.clone();
        alarm.set(Calendar.HOUR_OF_DAY, hour);
        alarm.set(Calendar.MINUTE, minute);
        alarm.set(Calendar.SECOND, 0);
        alarm.set(Calendar.MILLISECOND, 0);
        if (day > 0) {
            // Days until the weekday: a Wednesday (4) seen on a Monday (2) gives 2. If that is the
            // same day and the time has passed, the alarm moves a week ahead.
            alarm.add(Calendar.DAY_OF_YEAR, (day - now.get(Calendar.DAY_OF_WEEK) + 7) % 7);
            if (alarm.before(now)) alarm.add(Calendar.DAY_OF_YEAR, 7);
        } else if (alarm.before(now)) {
            alarm.add(Calendar.DAY_OF_YEAR, 1);
        }
        return alarm.getTimeInMillis();
    }
}
