/*
 * Holds the views of one event row, looking them up once when the holder is created. It forwards
 * taps, long presses and settings-button taps to the adapter's host, cast to OnEventItemListener,
 * together with the row's current adapter position. The host is read on every event, so while it
 * is null, clicks are dropped.
 */
package app.sequential;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import laboratory27.sectograph.CalendarViewer.sequentialEventsList.TimelineSideView;

import app.calendar.CalendarAdapter;

import prox.lab.calclock.R;

public final class EventViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    public final ConstraintLayout itemLayout;
    public final View colorLine;
    public final MaterialButton settingsButton;
    public final ConstraintLayout bottomRow;
    public final android.widget.TextView titleView;
    public final android.widget.TextView timeView;
    public final android.widget.TextView durationView;
    public final android.widget.TextView delayView;
    public final android.widget.TextView dateView;
    public final View redDivider;
    public final TimelineSideView timelineSideView;
    public final CalendarAdapter adapter;

    public EventViewHolder(CalendarAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        LinearLayout rootLayout = (LinearLayout) view.findViewById(R.id.seq_event_item_root);
        this.itemLayout = (ConstraintLayout) view.findViewById(R.id.seq_event_item);
        this.colorLine = view.findViewById(R.id.seq_event_color_line);
        this.settingsButton = (MaterialButton) view.findViewById(R.id.seq_event_settings_button);
        this.bottomRow = (ConstraintLayout) view.findViewById(R.id.bottom_row);
        this.titleView = (android.widget.TextView) view.findViewById(R.id.seq_event_title);
        this.timeView = (android.widget.TextView) view.findViewById(R.id.seq_event_time);
        this.durationView = (android.widget.TextView) view.findViewById(R.id.seq_event_duration);
        this.delayView = (android.widget.TextView) view.findViewById(R.id.seq_event_delay);
        this.dateView = (android.widget.TextView) view.findViewById(R.id.seq_event_date);
        this.redDivider = view.findViewById(R.id.red_divider);
        this.timelineSideView = (TimelineSideView) view.findViewById(R.id.timelineSideView);
        // The row and the settings button share this listener; onClick tells them apart by
        // comparing view identity.
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        this.settingsButton.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        // If the host is not an OnEventItemListener, this cast throws ClassCastException.
        OnEventItemListener listener = (OnEventItemListener) this.adapter.host;

        if (listener == null) {
            return;
        }

        if (view == this.settingsButton) {
            // getBindingAdapterPosition can return RecyclerView.NO_POSITION while an update is
            // pending; that value is passed on unchanged.
            int position = this.getBindingAdapterPosition();
            listener.onSettingsClick(view, position);
        } else {
            int position2 = this.getBindingAdapterPosition();
            listener.onItemClick(position2);
        }

    }

    @Override
    public final boolean onLongClick(View view) {
        OnEventItemListener listener = (OnEventItemListener) this.adapter.host;

        if (listener != null) {
            int position = this.getBindingAdapterPosition();
            listener.onItemLongClick(view, position);
        }

        // Returning true consumes the long press even when there is no listener, so no ordinary
        // click follows it.
        return true;
    }
}
