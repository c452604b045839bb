/*
 * Supplies the grid cells for one month of a date picker. The constructor builds the cell list
 * with MonthCalendar.buildMonthDays. getView inflates a cell per position and styles it by its Day
 * type. For non-header cells it starts a background thread that loads that day's events and posts
 * either a CircleDay drawing or an event count back to the thread that called getView. Clicking a
 * date cell parses its tag back into a date and returns that date's offset from today's midnight
 * to CalendarPage.m, which is then finished.
 */
package calendar.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.calendar.events.CalendarEventHelper;

import app.calendar.util.CalendarUtils;

import app.prefs.EventQuery;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import laboratory27.commons.SEvent;
import laboratory27.sectograph.DatePicker.CalendarPage;
import laboratory27.sectograph.Graph.CircleDay;

import app.theme2.ThemeHelper;

import prox.lab.calclock.R;

public class CalendarAdapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * Indexed 0 to 11 like Calendar.MONTH; the English names match vdf's Locale.US "MMMM" pattern,
	 * so tags built from them in getView parse back in onClick.
	 */
	public static final String[] MONTH_NAMES = {
			"January", "February", "March", "April",
			"May", "June", "July", "August",
			"September", "October", "November", "December"
	};
	private final Context context;
	private final List days;
	private int pendingLoads = 0;
	private int columnCount = 0;
	/**
	 * Read once in the constructor; true draws a CircleDay in each cell, false shows a count of
	 * visible events instead.
	 */
	private boolean circle = true;
	private boolean hideCrossed = false;
	private final SimpleDateFormat vdf = new SimpleDateFormat("d-MMMM-yyyy", Locale.US);
	private int textColor = Color.BLACK;
	private int greyColor = Color.LTGRAY;

	public CalendarAdapter(Context context, int dayOfWeek, int month, int year) {
		ThemeHelper.applyAppTheme(context);
		this.context = context;
		circle = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("PREF_grid_calendar_circle_mode", true);
		hideCrossed = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("PREF_widget_hide_crossed_events", false);
		textColor = ThemeHelper.resolveThemeColor(context, R.attr.colorText);
		greyColor = ThemeHelper.resolveThemeColor(context, R.attr.colorText2);
		// buildMonthDays treats month as 1 to 12 and stores 0-based months in each Day; labels is
		// true, so the first seven items are weekday headers.
		days = MonthCalendar.buildMonthDays(month, year, true, this.context);
	}

	/**
	 * Get month name by its index.
	 */
	public static String getMonthName(int month) {
		// month is 0-based; values outside 0 to 11 throw ArrayIndexOutOfBoundsException.
		return MONTH_NAMES[month];
	}

	@Override
	public MonthCalendar.Day getItem(int position) {
		return (MonthCalendar.Day) days.get(position);
	}

	@Override
	public int getCount() {
		return days.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Obtain view for month cell.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v;
		final LinearLayout date_container;
		TextView day_gridcell;
		final TextView num_events_per_day;
		final View underline;
		final FrameLayout circleDayFrame;
		View separator;

		// convertView is not reused, so each call inflates a fresh cell and, for date cells,
		// starts another load thread.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		v = inflater.inflate(R.layout.item_daypicker_gridcell, parent, false);
		RelativeLayout main_container = v.findViewById(R.id.main_container);
		date_container = v.findViewById(R.id.date_container);
		// Only date cells get a tag below, so clicks on header cells reach onClick with a null tag
		// and are ignored.
		date_container.setOnClickListener(this);
		day_gridcell = v.findViewById(R.id.calendar_day_gridcell);
		num_events_per_day = v.findViewById(R.id.num_events_per_day);
		underline = v.findViewById(R.id.underlined);
		circleDayFrame = v.findViewById(R.id.circleDayFrame);
		separator = v.findViewById(R.id.separator);

		separator.setVisibility(View.GONE);//hide separator bar

		final MonthCalendar.Day day = (MonthCalendar.Day) days.get(position);
		
		final int dayOfMonth = day.dayOfMonth;
		final int month = day.month;
		final int year = day.year;
		final String type = day.type;
		String label = day.label;

		if(!type.equals("WEEK")) {

			this.pendingLoads++;
			// Created on the thread running getView, so the runnable posted from the worker
			// touches the cell's views on that thread rather than on the worker.
			final Handler handler = new Handler();
			new Thread(new Runnable() {
				@Override
				public void run() {

					// Day.month is already 0-based, as Calendar.MONTH expects; these fields set
					// the calendar to that day's local midnight.
					Calendar cal = Calendar.getInstance(TimeZone.getDefault());
					cal.set(Calendar.YEAR, year);
					cal.set(Calendar.MONTH, month);
					cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
					cal.set(Calendar.HOUR_OF_DAY, 0);
					cal.set(Calendar.MINUTE, 0);
					cal.set(Calendar.SECOND, 0);
					cal.set(Calendar.MILLISECOND, 0);

					// begin is an offset from now rather than an absolute time: for tomorrow's
					// cell at 18:00 today it is 21,600,000 ms plus 1, that is 21,600,001; past
					// days give negative values.
					long begin = cal.getTimeInMillis() - Calendar.getInstance(TimeZone.getDefault()).getTimeInMillis() + 1;

					final ArrayList<SEvent> events;
					CalendarEventHelper calendarEventHelper = new CalendarEventHelper();
					// Without the WRITE_CALENDAR permission the list is empty, so circle mode
					// draws a CircleDay with no events and count mode shows nothing.
					if(CalendarUtils.hasPermission("android.permission.WRITE_CALENDAR", context))
					{
						EventQuery eventsQuery = new EventQuery(context,
								begin,
								24,
								2, 0);

						events = calendarEventHelper.loadEvents(context, eventsQuery, 500, 0);
					}else{
						events = new ArrayList<>();
					}

					final View circleDay = new CircleDay(context, events, day, true);

					handler.post(new Runnable() {
						@Override
						public void run() {
							if(circle) {
								//Add circle
								circleDayFrame.addView(circleDay);
							} else {
								// Events styled "hidden" are never counted, and "crossed" ones are
								// skipped only when hideCrossed is set. With one normal, one
								// hidden and one crossed event the count is 2, or 1 when
								// hideCrossed is true. Each eventStyle must be non-null.
								if(!events.isEmpty()) {
									int eventcount = 0;
									for(SEvent event : events) {
										//skip invisible and (in preferences) crossed events
										if(event.eventStyle.equals("hidden"))
											continue;
										if(event.eventStyle.equals("crossed") && hideCrossed)
											continue;
										eventcount++;
									}

									if(eventcount > 0) {
										num_events_per_day.setText(String.valueOf(eventcount));
										underline.setVisibility(View.VISIBLE);

									}
								}
							}
						}
					});
				}
			}).start();

			// In circle mode the date container becomes fully transparent at once, leaving the
			// circle as the visible content; it still receives clicks, since alpha does not
			// disable them.
			if(circle) {
				date_container.setAlpha(0f);
			}
		}

		if (day_gridcell != null) {
			if(type.equals("WEEK")) {
				day_gridcell.setText(label);
				day_gridcell.setTextSize(14);
			} else {
				day_gridcell.setText(String.valueOf(dayOfMonth));
				// The tag has vdf's d-MMMM-yyyy shape: dayOfMonth 15 with month index 5 gives
				// "15-June-" followed by the year.
				date_container.setTag(
						dayOfMonth + "-" +
								getMonthName(month) + "-" + year
				);
			}
		}
		// Grey out days that belong to the neighbouring months
		if (type.equals("GREY")) {
			if(day_gridcell != null) {
				day_gridcell.setTextColor(greyColor);
			}
			if(num_events_per_day != null) {
				num_events_per_day.setTextColor(greyColor);
			}
			if(underline != null) {
				underline.setBackgroundColor(greyColor);
			}
			// Dimming the frame to 20% also dims the CircleDay that the worker adds to it later.
			circleDayFrame.setAlpha(0.2f);
		}

		if (type.equals("BLACK")) {
			if(day_gridcell != null) {
				day_gridcell.setTextColor(textColor);
			}
		}

		// buildMonthDays marks only today's cell RED; the rounded background sits inside the
		// day_gridcell check, so it is applied only when that view exists.
		if (type.equals("RED")) {
			if(day_gridcell != null) {
				day_gridcell.setTextColor(Color.parseColor("#d1270c"));
				day_gridcell.setTypeface(null, Typeface.BOLD);
				main_container.setBackgroundResource(R.drawable.cl_rounded_calendar_selector);
			}
		}

		return v;
	}

	@Override
	public void onClick(View v) {
		String selectedDate = (String) v.getTag();
		if(selectedDate != null) {
			try {
				// vdf parses in the default time zone, giving local midnight of the chosen day,
				// and now is cut back to today's midnight. delta is therefore whole days in ms:
				// tomorrow gives 86,400,000 and yesterday -86,400,000, apart from an hour's shift
				// across a daylight-saving change.
				long selectedLogicalTimeMilli = vdf.parse(selectedDate).getTime();
				long nowTime = System.currentTimeMillis();
				Calendar now = Calendar.getInstance(Locale.getDefault());
				now.setTimeInMillis(nowTime);
				now.set(Calendar.HOUR_OF_DAY, 0);
				now.set(Calendar.MINUTE, 0);
				now.set(Calendar.SECOND, 0);
				now.set(Calendar.MILLISECOND, 0);
				long oldLogicalTimeMilli = now.getTimeInMillis();
	
				long delta = selectedLogicalTimeMilli - oldLogicalTimeMilli;
	
				Intent result = new Intent();
				result.putExtra("resetData", delta);
				// The offset goes back as the "resetData" extra of a RESULT_OK result to the
				// activity held in CalendarPage.m, which is then closed; a ParseException skips
				// both and leaves the page open.
				CalendarPage.instance.setResult(Activity.RESULT_OK, result);
				CalendarPage.instance.finish();
			} catch (ParseException ignored) {}
		}
	}
}
