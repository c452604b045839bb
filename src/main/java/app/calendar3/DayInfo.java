/*
 * One grid cell. type is WEEK, GREY, BLACK or RED as set by MonthDataBuilder, label holds only the
 * header text, and monthIndex is 0-based.
 */
package app.calendar3;

public final class DayInfo {

    public final String type;
    public final String label;
    public final int dayOfMonth;
    public final int monthIndex;
    public final int yearValue;

    public DayInfo(String type, String label, int dayOfMonth, int monthIndex, int yearValue) {
        this.type = type;
        this.label = label;
        this.dayOfMonth = dayOfMonth;
        this.monthIndex = monthIndex;
        this.yearValue = yearValue;
    }
}
