/*
 * Shows one month as a seven-column grid of day cells for one page of CalendarPagerAdapter.
 * onCreate reads the page index from the "mPosition" argument. onViewCreated turns that index into
 * a month offset from the current month and builds that month's day list with MonthDataBuilder. It
 * hands the list to a CalendarAdapter made with the no-argument constructor, which is the day-cell
 * mode. In that mode the adapter's allDayLabel carries the Context, and the adapter and
 * DayLoaderTask cast it back.
 */
package app.calendar;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.calendar3.MonthDataBuilder;
import b0.TouchConsumer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import prox.lab.calclock.R;

/**
 * Fragment for the CIRCLE (month-grid) mode.
 */
public class CircleFragment extends Fragment {
    public CalendarAdapter adapter;
    public int position;
    public RecyclerView recyclerView;

    @Override public void onCreate(Bundle b) {
        super.onCreate(b);
        Bundle args = getArguments();
        if (args != null) {
            // Without arguments, position stays 0, which shows the month 50 months before the
            // current one.
            position = args.getInt("mPosition");
        }
    }
    @Nullable @Override public View onCreateView(@NonNull LayoutInflater inf, ViewGroup c, Bundle b) {
        return inf.inflate(R.layout.z_cl__fragment_circle_recyclerview, c, false);
    }
    @Override public void onViewCreated(@NonNull View v, @Nullable Bundle s) {
        super.onViewCreated(v, s);
        recyclerView = v.findViewById(R.id.smart_calendar_recyclerView);
        recyclerView.setOnTouchListener(new TouchConsumer(3));
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 7));
        Context context = getContext();
        int position = this.position;
        CalendarAdapter calendarAdapter = new CalendarAdapter();
        new ArrayList<>();
        new ArrayList<>();
        calendarAdapter.inflater = LayoutInflater.from(context);
        calendarAdapter.allDayLabel = context;
        // Page 50 is the current month
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        calendar.add(Calendar.MONTH, (50 - position) * -1);
        // Calendar.MONTH is zero-based, so one is added before the month is passed. For example,
        // page 51 in zero-based month 11 rolls over to month 0 of the next year and is passed as
        // 1.
        calendarAdapter.items = MonthDataBuilder.buildDays(calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.YEAR), false, context);
        adapter = calendarAdapter;
        // The new adapter has no observers until setAdapter below, so enabling stable IDs here
        // cannot throw as it would after attachment.
        if (!calendarAdapter.hasObservers()) {
            adapter.setHasStableIds(true);
        }
        recyclerView.setAdapter(adapter);
    }
}
