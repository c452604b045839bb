/*
 * Holds a day, a zero-based month and a year; the no-argument constructor fills them with the
 * current date in the default time zone.
 */
package app.calendar.callbacks;

import java.util.Calendar;
import java.util.TimeZone;

public final class DateHolder {
    public int day;
    public int month;
    public int year;
    public DateHolder(int day, int month, int year) {
        this.day = day;
        this.month = month;
        this.year = year;
    }
    public DateHolder() {
        Calendar current = Calendar.getInstance(TimeZone.getDefault());
        this.day = current.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, so December is 11; EventLoadTask adds 1 before building a
        // LocalDate.
        this.month = current.get(Calendar.MONTH);
        this.year = current.get(Calendar.YEAR);
    }
    // Leaves all fields at zero.
    public DateHolder(int value) {
    }
}
