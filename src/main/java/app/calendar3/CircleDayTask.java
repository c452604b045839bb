/*
 * Runs on a worker thread to gather one day's calendar events and build its CircleDay, then hands
 * the result back through the Handler it was given. DayPickerAdapter starts one on a new Thread
 * for each day cell, using a Handler created on its own thread. The cell views are held so they
 * travel with this task into the posted BackgroundTask.
 */
package app.calendar3;

import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import app.sync.BackgroundTask;
import app.ui.util.ViewUtils;
import app.watchface.CalendarWindow;
import laboratory27.sectograph.DatePicker.CalendarPage;
import laboratory27.sectograph.Graph.CircleDay;
import widget.calendar.CalendarTask;

public final class CircleDayTask implements Runnable {

    public final DayPickerAdapter adapter;
    public final int year, month, day;
    public final DayInfo dayInfo;
    public final Handler handler;
    public final FrameLayout circleDayFrame;
    public final TextView eventCountText;
    public final View underlineView;

    public CircleDayTask(
            DayPickerAdapter adapter,
            int year, int month, int day,
            DayInfo dayInfo, Handler handler,
            FrameLayout circleDayFrame,
            TextView eventCountText,
            View underlineView
    ) {
        this.adapter = adapter;
        this.year = year;
        this.month = month;
        this.day = day;
        this.dayInfo = dayInfo;
        this.handler = handler;
        this.circleDayFrame = circleDayFrame;
        this.eventCountText = eventCountText;
        this.underlineView = underlineView;
    }

    @Override
    public void run() {
        // month is the 0-based DayInfo index, so it goes into Calendar.MONTH unchanged, and the
        // time is pinned to local midnight of that day.
        Calendar date = Calendar.getInstance(TimeZone.getDefault());
        date.set(Calendar.YEAR, year);
        date.set(Calendar.MONTH, month);
        date.set(Calendar.DAY_OF_MONTH, day);
        date.set(Calendar.HOUR_OF_DAY, 0);
        date.set(Calendar.MINUTE, 0);
        date.set(Calendar.SECOND, 0);
        date.set(Calendar.MILLISECOND, 0);

        // This is the offset from now to that midnight plus 1 ms; at 06:00 today, tomorrow's
        // midnight gives 64,800,000 + 1, and past days give negative values.
        long offset = date.getTimeInMillis() -
                Calendar.getInstance(TimeZone.getDefault()).getTimeInMillis() + 1;

        CalendarTask calendarTask = new CalendarTask();
        CalendarWindow window = new CalendarWindow(adapter.page, offset, 18, 1);

        CalendarPage page = adapter.page;
        ArrayList events;
        // Without calendar permission the circle is built from an empty event list and no query is
        // made.
        if (ViewUtils.hasCalendarPermission(page)) {
            events = calendarTask.queryCalendarEvents(page, window, 0);
        } else {
            events = new ArrayList<>();
        }

        CircleDay circleDay = new CircleDay(page, events, dayInfo);
        BackgroundTask task = new BackgroundTask(this, circleDay, events);
        // The result returns to the thread that owns handler; this worker never touches the views
        // directly.
        handler.post(task);
    }
}
