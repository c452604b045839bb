/*
 * Feeds a month grid. The constructor reads the circle and crossed-event preferences, the theme
 * colours and the DayInfo list from MonthDataBuilder. getView turns each DayInfo into a cell,
 * starts a CircleDayTask on its own thread for each non-header cell, and styles the text by type.
 * Tapping a date parses the cell's tag back into a date, returns its offset from today's midnight
 * to the CalendarPage as the result, then closes the page.
 */
package app.calendar3;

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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import app.theme2.ThemeHelper;
import laboratory27.sectograph.DatePicker.CalendarPage;

import prox.lab.calclock.R;

public final class DayPickerAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * These English names must match the month text that dateKey, using Locale.US, parses in
     * onClick.
     */
    public static final String[] MONTH_NAMES = {
            "January", "February", "March", "April", "May", "June",
            "July", "August", "September", "October", "November", "December"
    };

    public final CalendarPage page;
    public final ArrayList<DayInfo> days;
    public boolean circleMode = true;
    public boolean blackoutMode = false;
    /**
     * Parses tags built in getView: the day, the full English month name and the year, joined by
     * hyphens.
     */
    public final SimpleDateFormat dateKey = new SimpleDateFormat("d-MMMM-yyyy", Locale.US);
    public int textColor = Color.BLACK;
    public int greyColor = Color.LTGRAY;

    public DayPickerAdapter(CalendarPage activity, int month, int year) {
        super();
        this.page = activity;
        ThemeHelper.applyAppTheme(activity);
        circleMode = PreferenceManager.getDefaultSharedPreferences(activity)
                .getBoolean("PREF_grid_calendar_circle_mode", true);

        blackoutMode = PreferenceManager.getDefaultSharedPreferences(activity)
                .getBoolean("PREF_widget_hide_crossed_events", false);

        textColor = ThemeHelper.resolveThemeColor(activity, R.attr.colorText);
        greyColor = ThemeHelper.resolveThemeColor(activity, R.attr.colorText2);

        // month is 1-based here, because MonthDataBuilder subtracts 1 before indexing.
        this.days = MonthDataBuilder.buildDays(month, year, true, activity);
    }

    @Override
    public int getCount() {
        return days.size();
    }

    @Override
    public Object getItem(int position) {
        return days.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) page.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // convertView is never reused, so every call inflates a new cell and, for day cells,
        // starts a new thread.
        View gridCell = inflater.inflate(R.layout.item_daypicker_gridcell, parent, false);
        RelativeLayout mainLayout = gridCell.findViewById(R.id.main_container);
        LinearLayout dateContainer = gridCell.findViewById(R.id.date_container);
        dateContainer.setOnClickListener(this);

        TextView dayNumber = gridCell.findViewById(R.id.calendar_day_gridcell);
        TextView eventCount = gridCell.findViewById(R.id.num_events_per_day);
        View underlined = gridCell.findViewById(R.id.underlined);
        FrameLayout circleFrame = gridCell.findViewById(R.id.circleDayFrame);
        View separator = gridCell.findViewById(R.id.separator);
        separator.setVisibility(View.GONE);

        DayInfo dayData = days.get(position);
        int day = dayData.dayOfMonth;
        int month = dayData.monthIndex;
        int year = dayData.yearValue;
        String type = dayData.type;
        String text = dayData.label;

        if (!type.equals("WEEK")) {
            // A no-argument Handler binds to the looper of the thread calling getView, so
            // CircleDayTask results are posted back there.
            Handler handler = new Handler();
            new Thread(new CircleDayTask(this, year, month, day, dayData, handler,  circleFrame, eventCount, underlined)).start();

            if (circleMode) {
                // In circle mode the date text is made fully transparent, but it can still be
                // clicked.
                dateContainer.setAlpha(0.0f);
            }
        }

        if (dayNumber != null) {
            if (type.equals("WEEK")) {
                dayNumber.setText(text);
                dayNumber.setTextSize(14.0f);
            } else {
                dayNumber.setText(String.valueOf(day));
                // The tag encodes the date for onClick; day 7 with monthIndex 2 gives 7-March-
                // followed by the year. Header cells get no tag.
                dateContainer.setTag(day + "-" + MONTH_NAMES[month] + "-" + year);
            }
        }

        if (type.equals("GREY")) {
            int color = greyColor;
            if (dayNumber != null) dayNumber.setTextColor(color);
            if (eventCount != null) eventCount.setTextColor(color);
            if (underlined != null) underlined.setBackgroundColor(color);
            // Days outside the shown month are muted, and their circle is drawn at 20% opacity.
            circleFrame.setAlpha(0.2f);
        }

        if (type.equals("BLACK") && dayNumber != null) {
            dayNumber.setTextColor(textColor);
        }

        // RED marks today with a bold coloured number on a rounded selector background.
        if (type.equals("RED") && dayNumber != null) {
            dayNumber.setTextColor(Color.parseColor("#d1270c"));
            dayNumber.setTypeface(null, Typeface.BOLD);
            mainLayout.setBackgroundResource(R.drawable.cl_rounded_calendar_selector);
        }

        return gridCell;
    }

    @Override
    public void onClick(View view) {
        String dateStr = (String) view.getTag();
        // Header cells, and cells whose day text view was missing, carry no tag, so the tap is
        // ignored.
        if (dateStr == null) return;

        // An unparsable tag is swallowed, so the page stays open.
        try {
            long selectedTime = dateKey.parse(dateStr).getTime();
            long now = System.currentTimeMillis();
            Calendar cal = Calendar.getInstance(Locale.getDefault());
            cal.setTimeInMillis(now);
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            // The difference from local midnight today; tapping tomorrow gives 86,400,000 ms on a
            // day with no clock change.
            long offset = selectedTime - cal.getTimeInMillis();

            Intent intent = new Intent();
            intent.putExtra("resetData", offset);
            CalendarPage.instance.setResult(Activity.RESULT_OK, intent);
            CalendarPage.instance.finish();
        } catch (ParseException ignore) {
        }
    }
}
