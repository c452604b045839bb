/*
 * Handles one of three button actions on a CalendarPage, chosen by the action code given at
 * construction. Code 0 closes the page, code 1 jumps to the current month, and any other code
 * toggles the circle-mode preference and redraws.
 */
package app.calendar3;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import java.util.Calendar;
import java.util.Locale;

import laboratory27.sectograph.DatePicker.CalendarPage;

public final class CalendarPageClickListener implements View.OnClickListener {

    public final int action;
    public final CalendarPage page;

    public CalendarPageClickListener(CalendarPage page, int action) {
        this.action = action;
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                page.finish();
                return;
            case 1: {
                Calendar calendar = Calendar.getInstance(Locale.getDefault());
                // Calendar months are 0-based while page.month is kept 1-based, so March is stored
                // as 3.
                page.month = calendar.get(Calendar.MONTH) + 1;
                int year = page.year = calendar.get(Calendar.YEAR);
                page.showMonth(page.month, year);
                return;
            }
            default: {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(page.getBaseContext());
                boolean calendarCircle = sharedPreferences.getBoolean("PREF_grid_calendar_circle_mode", true);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("PREF_grid_calendar_circle_mode", !calendarCircle);
                // commit writes synchronously, so the flipped flag is stored before showMonth
                // redraws the same month and onCircleModeChanged runs.
                editor.commit();
                page.showMonth(page.month, page.year);
                page.onCircleModeChanged();
                return;
            }
        }
    }
}
