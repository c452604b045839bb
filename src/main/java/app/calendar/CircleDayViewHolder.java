/*
 * Holds one month-grid cell and handles taps on it. When the adapter's host is set, a tap shifts
 * the calendar row through CalendarLayoutHelper. It also parses the cell's "day-month-year" tag,
 * written by DayLoaderTask, into ClMainActivity.selectedDate and has the activity reload its
 * fragment and header. Then, unless getBindingAdapterPosition() is −1, the adapter's notifyItemChanged is called for the tapped and the
 * previously selected positions. The tapped position then becomes ClMainActivity.selectedDayIndex.
 */
package app.calendar;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.recyclerview.widget.RecyclerView;

import b0.TouchConsumer;

import app.calendar.callbacks.DateHolder;

import laboratory27.sectograph.CalendarViewer.ClMainActivity;

import prox.lab.calclock.R;

import widget.calendar.CalendarTask;

public final class CircleDayViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final CalendarAdapter adapter;
    public final FrameLayout circleDayFrame;
    public final View selectorFrame;

    public CircleDayViewHolder(CalendarAdapter adapter, View v) {
        super(v);
        this.adapter = adapter;
        RelativeLayout rowContainer = v.findViewById(R.id.rowContainer);
        this.circleDayFrame = v.findViewById(R.id.circleDayFrame);
        selectorFrame = v.findViewById(R.id.selectorFrame);
        v.setOnClickListener(this);
        v.setOnTouchListener(new TouchConsumer(4));
    }

    @Override public void onClick(View v) {
        // When host is null, the activity update is skipped, but the selection change below still
        // runs.
        final CalendarTask hostView = (CalendarTask) adapter.host;
        if (hostView != null) {
            int clickedPosition = getBindingAdapterPosition();
            MotionLayout containerLayout = ClMainActivity.containerLayout;
            ClMainActivity activity = (ClMainActivity) hostView.target;
            CalendarLayoutHelper.adjustRowOffset(clickedPosition, activity.context, containerLayout);

            try {
                // If the tag is missing or malformed, for example before the loader thread has
                // run, the exception is swallowed and selectedDate keeps its earlier value.
                String[] temDate = v.getTag().toString().split("-");
                int dayOfMonth = Integer.parseInt(temDate[0]);
                int month = Integer.parseInt(temDate[1]);
                int year = Integer.parseInt(temDate[2]);
                ClMainActivity.selectedDate = new DateHolder(dayOfMonth, month, year);
            } catch (Exception ignored) {
            }

            activity.loadFragment(true);
            activity.updateHeader();
        }

if (getBindingAdapterPosition() == -1) return;
        CalendarAdapter pageView = adapter;
        int clickedPosition = getBindingAdapterPosition();

        pageView.notifyItemChanged(clickedPosition);
        // The old index is read here before the next line overwrites it.
        pageView.notifyItemChanged(ClMainActivity.selectedDayIndex);
        ClMainActivity.selectedDayIndex = clickedPosition;
    }
}
