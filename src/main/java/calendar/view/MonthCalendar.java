/*
 * Builds the ordered cell list for a month grid: optional weekday headers, then GREY trailing days
 * of the previous month, then BLACK days of the month with today as RED, then GREY leading days of
 * the next month. daysInMonth reads the static leapYear flag, so buildMonthDays sets that flag for
 * the requested year before any lookup.
 */
package calendar.view;

import android.content.Context;

import app.calendar.util.CalendarTimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

public abstract class MonthCalendar {

	/**
	 * 42 is six rows of seven; it is used only when labels is false.
	 */
	public static int defaultRowCount = 42;

	private static final int[] DAYS_IN_MONTH = {
			31,
			28,
			31,
			30,
			31,
			30,
			31,
			31,
			30,
			31,
			30,
			31
		};
	private static int[] DAYS_IN_MONTH_LEAP = {
			31,
			29,
			31,
			30,
			31,
			30,
			31,
			31,
			30,
			31,
			30,
			31
		};
	private static boolean leapYear = false;

	/**
	 * month is 1-based (1 to 12), while every Day stores a 0-based month.
	 */
	public static List buildMonthDays(int month, int year, boolean labels, Context context) {
		List days = new ArrayList();

		Calendar today = Calendar.getInstance();
		int todayDate = today.get(Calendar.DATE);
		today.get(Calendar.DAY_OF_WEEK);
		int todayYear = today.get(Calendar.YEAR);
		int todayMonth = today.get(Calendar.MONTH);
		String day_label = "";
	
		int monthInTxtCal = month - 1;		

		GregorianCalendar cal = new GregorianCalendar(year, monthInTxtCal, 1);
		if (cal.isLeapYear(year)) {
			leapYear = true;
		} else {
			leapYear = false;
		}
		int daysInMonth = daysInMonth(monthInTxtCal);
		int prevDaysInMonth;
		int prevMonthIndex;
		int nextMonthIndex;
		int prevYear = year;
		int nextYear = year;
		// December and January wrap around: December's next month is January of year + 1, and
		// January's previous month is December of year - 1 with 31 days. For March (month 3) the
		// previous index is 1, whose 28 or 29 days come from this year's leap flag.
		if (monthInTxtCal == 11) {
			prevMonthIndex = month - 2;
			nextYear = year + 1;
			nextMonthIndex = 0;
			prevDaysInMonth = daysInMonth(prevMonthIndex);
		} else if (monthInTxtCal == 0) {
			prevDaysInMonth = daysInMonth(11);
			prevMonthIndex = 11;
			nextMonthIndex = 1;
			prevYear = year - 1;
		} else {
			prevMonthIndex = month - 2;
			prevDaysInMonth = daysInMonth(prevMonthIndex);
			nextMonthIndex = month;
		}
		// The 1st is moved back by the first-weekday value, and the shifted day's DAY_OF_WEEK (1
		// to 7) becomes the count of grey leading cells. If getFirstDayOfWeek returns 1 and the
		// 1st is a Wednesday (4), the shifted day is a Tuesday (3), giving three cells; a result
		// of 7 adds none.
		cal.add(Calendar.DAY_OF_WEEK, -CalendarTimeUtils.getFirstDayOfWeek(context));
		int prevDays = cal.get(Calendar.DAY_OF_WEEK);
		cal.isLeapYear(cal.get(Calendar.YEAR));
		Calendar cal1 = Calendar.getInstance(TimeZone.getDefault());
		
		if(labels) {
			for (int dayIndex = 0; dayIndex < 7; dayIndex++) {
				cal1.set(Calendar.DAY_OF_WEEK, CalendarTimeUtils.getFirstDayOfWeek(context) + dayIndex);
				String dayName;
				try {
					dayName = new SimpleDateFormat("EEE").format(cal1.getTime());
				} catch (Exception e) {
					dayName = "";
				}
				days.add(new Day("WEEK", dayName, 0, monthInTxtCal, year));
			}
		}

		if (prevDays < 7) {
			for (int i = 0; i < prevDays; i++) {
				// These are the last prevDays days of the previous month: with 30 days and
				// prevDays 3 they are 28, 29 and 30.
				days.add(new Day("GREY", day_label, (prevDaysInMonth - prevDays) + 1 + i, prevMonthIndex, prevYear));
			}
		}
		
		for (int dayIndex = 1; dayIndex <= daysInMonth; dayIndex++) {
			if (dayIndex == todayDate && year == todayYear && monthInTxtCal == todayMonth) {
				days.add(new Day("RED", day_label, dayIndex, monthInTxtCal, year));
			} else {
				days.add(new Day("BLACK", day_label, dayIndex, monthInTxtCal, year));
			}
		}

		// Fill the remaining cells with the first days of the next month
		int nextDay = 0;
		if(labels) {
			// days.size() is re-read on every pass, so this pads until the list length is a
			// multiple of seven: 36 items get six more, while 42 get none.
			while (nextDay < (days.size() % 7)) {
				days.add(new Day("GREY", day_label, ++nextDay, nextMonthIndex, nextYear));
			}
		} else {
			while(days.size() < defaultRowCount) {
				days.add(new Day("GREY", day_label, ++nextDay, nextMonthIndex, nextYear));
			}
		}

		return days;
	}

	/**
	 * Get number of days in the month from index, because february differs by leap year.
	 */
	private static int daysInMonth(int month) {
		// month is a 0-based index; the table is chosen by the leapYear flag last set in
		// buildMonthDays.
		if (leapYear) {
			return DAYS_IN_MONTH_LEAP[month];
		} else {
			return DAYS_IN_MONTH[month];
		}
	}

	/*********
	 * A single cell of the month grid.
	 *********/
	public static class Day {
		public String type;  //Type of day GREY, BLACK, RED or WEEK
		public String label;
		public int dayOfMonth;
		public int month;
		public int year;

		public Day(String type, String label, int dayOfMonth, int month, int year) {
			this.type = type;
			this.label = label;
			this.dayOfMonth = dayOfMonth;
			this.month = month;
			this.year = year;
		}
	}
}
