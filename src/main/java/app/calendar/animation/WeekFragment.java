/*
 * A pager page shows one month as a seven-column grid of day numbers and keeps monthStart across
 * recreation through the saved state. onUriLoaded derives the julian range firstDay..lastDay from
 * monthStart to the month's last day. onCreateView builds the grid separately, from
 * java.util.Calendar, starting at day 1 of that month.
 */
package app.calendar.animation;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.Time;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import app.calendar.EventsAdapter;

import java.util.ArrayList;
import java.util.Calendar;

/** A page of the full calendar pager: the month that starts at the given time, as a grid of weeks. */
public final class WeekFragment extends Fragment {
    public long monthStart;
    public final Object eventsLock = new Object();
    public final EventsAdapter adapter = new EventsAdapter();
    public Uri loadedUri;
    public Context context;
    public int firstDay, lastDay;

    /**
     * The no-argument constructor lets the framework recreate the page; monthStart then comes from
     * the saved state in onCreate.
     */
    public WeekFragment() {
    }

    public WeekFragment(long monthStart) {
        this.monthStart = monthStart;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored page reuses the month it showed before; the field's current value is only the
        // fallback when the key is absent.
        if (savedInstanceState != null) monthStart = savedInstanceState.getLong("monthStart", monthStart);
        context = getContext();
    }

    /** The first loaded uri fixes the page's day range: the month from monthStart. */
    public void onUriLoaded() {
        Time t = new Time();
        t.set(monthStart);
        firstDay = Time.getJulianDay(monthStart, t.gmtoff);
        // lastDay adds the days left in the month: for a monthStart on the 10th of a 31-day month,
        // firstDay + 21 is the 31st.
        lastDay = firstDay + t.getActualMaximum(Time.MONTH_DAY) - t.monthDay;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(monthStart);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        ArrayList<String> cells = new ArrayList<>();
        // Blank leading cells put day 1 under its weekday: with weeks starting Monday (2) and the
        // 1st on a Thursday (5), lead is 3.
        int lead = (cal.get(Calendar.DAY_OF_WEEK) - cal.getFirstDayOfWeek() + 7) % 7;
        for (int i = 0; i < lead; i++) cells.add("");
        for (int day = 1; day <= cal.getActualMaximum(Calendar.DAY_OF_MONTH); day++) cells.add(String.valueOf(day));
        GridView grid = new GridView(inflater.getContext());
        grid.setNumColumns(7);
        grid.setGravity(Gravity.CENTER);
        grid.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, cells));
        return grid;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("monthStart", monthStart);
    }
}
