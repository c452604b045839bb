/*
 * Time helpers for the calendar code: truncating timestamps to a UTC midnight or to the current
 * minute, choosing the first day of the week from a preference or from the locale, reading the
 * system 12/24-hour setting, and handing the first launch time to AppPrefs.
 */
package app.calendar.util;

import android.content.Context;
import android.text.format.DateFormat;

import app.prefs.AppPrefs;

import java.util.Calendar;
import java.util.TimeZone;

import laboratory27.sectograph.PrefKeys;

public abstract class CalendarTimeUtils {

    /**
     * The time of day is zeroed after the calendar is switched to UTC, so the result is a UTC
     * midnight and always a whole multiple of 86,400,000 ms.
     */
    public static long startOfDayUtc(long timestamp) {
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        calendar.setTimeInMillis(timestamp);
        calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long returnTimestamp = calendar.getTimeInMillis();
        return returnTimestamp;
    }

    public static int getFirstDayOfWeek(Context context) {
        // The preference holds the day as a string, and a value above 0 wins; e.g. "2" returns 2,
        // which is Calendar.MONDAY. A stored value that does not parse as an int throws
        // NumberFormatException to the caller.
        int defValue = Integer.parseInt(PrefsHelper.getStringPref(context, PrefKeys.defaultFirstDayOfWeek, PrefKeys.noneValue));
        if (defValue > 0)
            return defValue;
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        calendar.clear();
        // Otherwise uses the first day of the week for the default locale.
        return calendar.getFirstDayOfWeek();
    }

    /**
     * Drops seconds and milliseconds in the default zone, e.g. 10:15:42.500 becomes 10:15:00.000.
     */
    public static long currentMinuteMillis() {
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long returnTimestamp = calendar.getTimeInMillis();
        return returnTimestamp;
    }

    public static boolean use24HourFormat(Context context) {
        boolean output = false;
        // have system call to check current time format
        try {
            output = DateFormat.is24HourFormat(context);
        } catch (Exception e) {
            // If the system lookup throws, 24-hour format is assumed.
            output = true;
        }
        if (output) return true;
        else return false;
    }

    // store the first launch time if not set yet
    public static void initLaunchTimeIfUnset(Context c) {
        Long firstLaunch = AppPrefs.getFirstDateTime(c);
        // A stored 0 means no launch time yet, and only then is the current time passed to the
        // two-argument getFirstDateTime.
        if (firstLaunch == 0) {
            AppPrefs.getFirstDateTime(c, System.currentTimeMillis());
        }
    }

}
