/*
 * onCreate themes the screen, stores itself in the static instance and starts at the current
 * month. It wires both arrows to this activity and the cancel button to a
 * CalendarPageClickListener. month is kept 1-based, and each arrow click steps it, wrapping the
 * year, before showMonth rebuilds the label and swaps in a new DayPickerAdapter.
 */
package laboratory27.sectograph.DatePicker;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Calendar;
import java.util.Locale;

import app.calendar3.CalendarPageClickListener;
import app.calendar3.DayPickerAdapter;
import app.theme2.ThemeHelper;
import app.ui.util.ViewUtils;
import prox.lab.calclock.R;

/** The main screen's date picker: a month grid (DayPickerAdapter) whose chosen day returns as the "resetData" offset. */
public class CalendarPage extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds the page most recently created, set in onCreate.
     */
    public static CalendarPage instance;

    public int month, year;
    public View prevMonthButton, nextMonthButton;
    public TextView monthLabel;
    public GridView calendarGrid;

    public final void showMonth(int month, int year) {
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        // month is 1-based here while Calendar counts from 0. Day 1 keeps the date valid, so the
        // label names the intended month.
        calendar.set(year, month - 1, 1);
        // The label is the capitalised short month name, a dot, then the four-digit year.
        monthLabel.setText(ViewUtils.capitalize(DateFormat.format("MMM", calendar.getTime()).toString()) + ". "
                + DateFormat.format("yyyy", calendar.getTime()));
        calendarGrid.setAdapter(new DayPickerAdapter(this, month, year));
    }

    public final void onCircleModeChanged() {
        // Redraws the existing cells without building a new adapter.
        calendarGrid.invalidateViews();
    }

    @Override
    public final void onClick(View v) {
        if (v == prevMonthButton) {
            // Going back from January gives December of the previous year, and going forward from
            // December gives January of the next.
            if (month <= 1) { month = 12; year--; } else month--;
        } else if (v == nextMonthButton) {
            if (month > 11) { month = 1; year++; } else month++;
        }
        // A click from any other view also lands here and simply rebuilds the same month.
        showMonth(month, year);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before the layout is inflated so that the views pick it up.
        new ThemeHelper(false, this);
        setContentView(R.layout.activity_calendar_page);
        instance = this;
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        // Calendar.MONTH is 0-based, so one is added to match showMonth.
        month = calendar.get(Calendar.MONTH) + 1;
        year = calendar.get(Calendar.YEAR);
        prevMonthButton = findViewById(R.id.prevMonth);
        nextMonthButton = findViewById(R.id.nextMonth);
        monthLabel = findViewById(R.id.currentMonth);
        calendarGrid = findViewById(R.id.calendar);
        prevMonthButton.setOnClickListener(this);
        nextMonthButton.setOnClickListener(this);
        findViewById(R.id.cancelCalendarPage).setOnClickListener(new CalendarPageClickListener(this, 0));
        showMonth(month, year);
    }
}
