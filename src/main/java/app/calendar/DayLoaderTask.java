/*
 * Loads the contents of one month-grid cell on a background thread started by
 * CalendarAdapter.onBindViewHolder. It reads the DayInfo at its position and tags the cell view
 * with "day-month-year" for CircleDayViewHolder.onClick to parse. For cells whose type is not
 * WEEK, it sets the frame's opacity and queries that day's calendar events if the permission check
 * passes. It then builds a CircleDay and posts a t0_2 runnable carrying it to the handler. WEEK
 * cells receive only the tag.
 */
package app.calendar;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.internal.play_billing.t0_2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import app.calendar3.DayInfo;
import app.ui.util.ViewUtils;
import app.watchface.CalendarWindow;
import app.watchface.WidgetPrefs;
import app.widget.WidgetUtils;
import laboratory27.sectograph.Graph.CircleDay;
import widget.calendar.CalendarTask;

public final class DayLoaderTask implements Runnable {
    public final CalendarAdapter adapter;
    public final int position;
    public final CircleDayViewHolder holder;
    public final Handler handler;

    public DayLoaderTask(CalendarAdapter adapter, int position, CircleDayViewHolder holder, Handler handler) {
        this.adapter  = adapter;
        this.position = position;
        this.holder   = holder;
        this.handler = handler;
    }

    @Override
    public void run() {
        Context ctx = (Context) adapter.allDayLabel;
        DayInfo info = (DayInfo) adapter.items.get(position);
        int day = info.dayOfMonth;
        int month = info.monthIndex;
        int year = info.yearValue;
        String type = info.type;


        // With dayOfMonth 5 and monthIndex 2, the tag starts with "5-2-". The same monthIndex goes
        // unchanged into Calendar.MONTH below.
        String tag = day + "-" + month + "-" + year;
        handler.post(() -> holder.itemView.setTag(tag));

        ArrayList events = new ArrayList<>();

        if (!type.equals("WEEK")) {
            if (type.equals("GREY")) {
                handler.post(() -> holder.circleDayFrame.setAlpha(0.2f));
            }
            else{
                handler.post(() -> holder.circleDayFrame.setAlpha(1));
            }

            CalendarWindow window;
            Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
            Calendar cc = Calendar.getInstance(TimeZone.getDefault());

            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            Integer[] validHours = WidgetPrefs.VALID_HOURS;
            int ix = WidgetUtils.getIntPreference(2, ctx, "PREF_old_events_hours");
            // startFrom is relative to now. It is midnight of the cell's day minus the current
            // time, plus the PREF_old_events_hours value in hours, plus 1 ms. A day starting 10
            // hours from now with a value of 2 gives 43,200,001.
            long startFrom = (calendar.getTimeInMillis() - cc.getTimeInMillis()) + (ix * 3_600_000) + 1;
            window = new CalendarWindow(((Context) adapter.allDayLabel), startFrom, 24, 1);

            // Without the permission, the list stays empty and the cell is still drawn, just with
            // no events.
            if (ViewUtils.canReadEvents(ctx))
                events = new CalendarTask().queryCalendarEvents(ctx, window, 0);

            CircleDay circleDay = new CircleDay(ctx, events, info);
            Runnable showTask = new t0_2(this, circleDay, 13, false);
            // The handler was created on the binding thread in onBindViewHolder, so the posted
            // runnable runs there rather than on this worker thread.
            handler.post(showTask);

        }




    }
}
