/*
 * Shows a grid of one month's days and lets the user step back and forward a month at a time.
 * onCreate takes the month and year from today's date, builds the header label and the first
 * CalendarAdapter. The previous and next arrows share one click handler. That handler changes the
 * 1-based month and year fields, then calls showMonth, which rebuilds the adapter and the label. A
 * static field holds the live instance from onCreate until onDestroy.
 */
package laboratory27.sectograph;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Calendar;
import java.util.Locale;

import app.calendar.util.CalendarUtils;
import app.theme2.ThemeHelper;
import calendar.view.CalendarAdapter;
import prox.lab.calclock.R;

public class CalendarPage extends AppCompatActivity implements View.OnClickListener {

    public static Activity currentActivity;

    private final DateFormat dateFormat = new DateFormat();
    private Calendar calendar;
    private ImageView prevMonthButton;
    private TextView monthLabel;
    private ImageView nextMonthButton;
    private GridView calendarGrid;

    private int month, year;
    private CalendarAdapter dayAdapter;

    /**
     * Builds a new adapter for the given 1-based month instead of updating the old one, and moves
     * the shared calendar to the first day of that month. The header then reads the capitalized
     * short month name, a period, a space and the four-digit year.
     */
    private void showMonth(int month, int year) {
        dayAdapter = new CalendarAdapter(this, R.id.calendar_day_gridcell, month, year);
        // Calendar months are 0-based, so one is subtracted from the 1-based field.
        calendar.set(year, month - 1, 1);

        String monthString = (String) dateFormat.format("MMM", calendar.getTime());
        String yearString = (String) dateFormat.format("yyyy", calendar.getTime());
        monthString = CalendarUtils.capitalize(monthString);
        monthLabel.setText(monthString + ". " + yearString);
        dayAdapter.notifyDataSetChanged();

        calendarGrid.setAdapter(dayAdapter);
    }

    private void setupCancelButton() {
        Button btn = (Button) findViewById(R.id.cancelCalendarPage);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Wraps across years: month 1 steps back to month 12 of the previous year.
        if (v == prevMonthButton) {
            if (month <= 1) {
                month = 12;
                year--;
            } else {
                month--;
            }
            showMonth(month, year);
        }
        if (v == nextMonthButton) {
            // Month 12 steps forward to month 1 of the next year; any other month is just
            // incremented.
            if (month > 11) {
                month = 1;
                year++;
            } else {
                month++;
            }
            showMonth(month, year);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyAppTheme(this);
        setContentView(R.layout.activity_calendar_page);

        // Published before the views are set up so other code can reach this instance; onDestroy
        // clears it.
        currentActivity = this;

        if (getIntent().getBooleanExtra("EXIT", false)) {
            finish();
            finish();
        }

        setupCancelButton();
        calendar = Calendar.getInstance(Locale.getDefault());
        // Stored 1-based, which is the form showMonth and CalendarAdapter receive here.
        month = calendar.get(Calendar.MONTH) + 1;
        year = calendar.get(Calendar.YEAR);

        prevMonthButton = (ImageView) findViewById(R.id.prevMonth);
        prevMonthButton.setOnClickListener(this);
        monthLabel = (TextView) findViewById(R.id.currentMonth);

        // The header for the current date is built the same way showMonth builds it.
        String monthString = (String) dateFormat.format("MMM", calendar.getTime());
        String yearString = (String) dateFormat.format("yyyy", calendar.getTime());
        monthString = CalendarUtils.capitalize(monthString);
        monthLabel.setText(monthString + ". " + yearString);

        nextMonthButton = (ImageView) findViewById(R.id.nextMonth);
        nextMonthButton.setOnClickListener(this);

        calendarGrid = (GridView) findViewById(R.id.calendar);

        dayAdapter = new CalendarAdapter(this, R.id.calendar_day_gridcell, month, year);
        dayAdapter.notifyDataSetChanged();
        calendarGrid.setAdapter(dayAdapter);
    }

    @Override
    public void onDestroy() {
        // Clears the static reference only if it still points here, so a newer instance that
        // replaced it stays published.
        if (currentActivity == this) {
            currentActivity = null;
        }
        super.onDestroy();
    }

}
