package laboratory27.sectograph.CalendarViewer.largeMonthCalendar;

import android.content.Context;
import android.text.format.Time;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

import app.calendar.events.TimezoneUtil;

/** The large month calendar's list of weeks; its time follows the device's time zone (TaskRunnable kind 22). */
public class MonthListView extends ListView {
    public Time currentTime = new Time(TimezoneUtil.currentZoneId());
    public ListAdapter listAdapter;

    public MonthListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        listAdapter = adapter;
        super.setAdapter(adapter);
    }
}
