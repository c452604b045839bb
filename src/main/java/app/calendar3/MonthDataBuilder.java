/*
 * Builds the DayInfo list for one month grid: optional weekday headers, grey trailing days of the
 * previous month, the month's own days with today marked RED, then grey days of the next month.
 * month arrives 1-based and is stored 0-based in each DayInfo. The static leapYear flag is set for
 * the requested year and read by daysInMonth, so daysInMonth answers for the most recent buildDays
 * call.
 */
package app.calendar3;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import app.ui.util.ViewUtils;

public abstract class MonthDataBuilder {

    public static final int[] DAYS_IN_MONTH = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
    public static final int[] DAYS_IN_LEAP_MONTH = {31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
    public static boolean leapYear = false;

    public static ArrayList<DayInfo> buildDays(int month, int year, boolean withWeekHeader, Context context) {
        ArrayList<DayInfo> days = new ArrayList<>();

        int describeContents;
        Calendar calendar2 = Calendar.getInstance();
        // Calendar fields 5, 1 and 2 are DAY_OF_MONTH, YEAR and MONTH of the current date, and
        // they are used to spot today.
        int actualDay = calendar2.get(5);
        calendar2.get(7);
        int yearNow = calendar2.get(1);
        int monthNow = calendar2.get(2);
        GregorianCalendar cal = new GregorianCalendar(year, month - 1, 1);
        if (cal.isLeapYear(year)) {
            leapYear = true;
        } else {
            leapYear = false;
        }

        // Index 1, February, gives 29 only when leapYear was just set for this year.
        int totalMonthDays = daysInMonth(month - 1);

        int monthBegin; // индекс следующего месяца
        int prevMonth; // индекс предыдущего месяца
        int totalprevMonth;
        int year2; // год предыдущего месяца
        int nextYear; // год следующего месяца

        // Works out the neighbouring months in 0-based form. December wraps the next month to
        // January of year + 1, and January takes December of year - 1 as the previous month. month
        // 5 gives prevMonth 3 and monthBegin 5.
        if (month - 1 == 11) {
            // Декабрь → следующий год
            monthBegin = 0; // Январь следующего года
            year2 = year;
            nextYear = year + 1;
            prevMonth = (month - 1) - 1; // ноябрь
            totalprevMonth = daysInMonth(prevMonth);
        } else if (month - 1 == 0) {
            // Январь → предыдущий год
            monthBegin = 1; // Февраль
            year2 = year - 1;
            nextYear = year;
            prevMonth = 12 - 1; // декабрь
            totalprevMonth = daysInMonth(prevMonth);
        } else {
            // Любой другой месяц → в том же году
            monthBegin = month;
            year2 = year;
            nextYear = year;
            prevMonth = (month - 1) - 1;
            totalprevMonth = daysInMonth(prevMonth);
        }

        // Moves the first of the month back by the first-weekday setting, counted in days, and
        // uses the resulting weekday number (1 to 7) as the count of leading grey cells.
        cal.add(7, -ViewUtils.firstDayOfWeek(context));
        describeContents = cal.get(7);
        cal.isLeapYear(cal.get(1));

        Calendar weekDayCalendar = Calendar.getInstance(TimeZone.getDefault());

        if (withWeekHeader) {
            for (int i = 0; i < 7; i++) {
                // Header labels are short weekday names in the default locale, starting from the
                // configured first day.
                weekDayCalendar.set(7, ViewUtils.firstDayOfWeek(context) + i);
                String wDay;

                try {
                    SimpleDateFormat formatter = new SimpleDateFormat("EEE");
                    wDay = formatter.format(weekDayCalendar.getTime());
                } catch (Exception e) {
                    wDay = "";
                }

                days.add(new DayInfo("WEEK", wDay, 0, month - 1, year));
            }
        }

        // A value of 7 would make a whole row grey, so no leading cells are added.
        if (describeContents < 7) {
            for (int j = 0; j < describeContents; j++) {
                // Fills in the last describeContents days of the previous month, so 30 days with 3
                // cells gives 28, 29 and 30.
                int prevDay = (totalprevMonth - describeContents) + 1 + j;
                days.add(new DayInfo("GREY", "", prevDay, prevMonth, year2));
            }
        }

        for (int day = 1; day <= totalMonthDays; day++) {
            // RED requires the day, the year and the 0-based month all to match the current date.
            if (day == actualDay && year == yearNow && (month - 1) == monthNow) {
                days.add(new DayInfo("RED", "", day, month - 1, year));
            } else {
                days.add(new DayInfo("BLACK", "", day, month - 1, year));
            }
        }

        if (withWeekHeader) {
            for (int k = 0; k < days.size() % 7; k++) {
                days.add(new DayInfo("GREY", "", k + 1, monthBegin, nextYear));
            }
        } else {
            // Without headers the grid is padded to exactly 42 cells, six rows of seven.
            for (int k = 0; days.size() < 42; k++) {
                days.add(new DayInfo("GREY", "", k + 1, monthBegin, nextYear));
            }
        }

        // Возвращаем список дней, который потом используется для отображения календаря
        return days;
    }

    public static int daysInMonth(int month) {
        // month must be a 0-based index from 0 to 11.
        return leapYear ? DAYS_IN_LEAP_MONTH[month] : DAYS_IN_MONTH[month];
    }
}
