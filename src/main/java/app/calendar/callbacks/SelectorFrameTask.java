/*
 * Acts on a CircleFragment's day list, picked by type. Type 0 shows the selector frame on the day
 * at selectedDayIndex, and any other type makes every currently attached day view clickable.
 */
package app.calendar.callbacks;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.calendar.CircleFragment;

import laboratory27.sectograph.CalendarViewer.ClMainActivity;

import prox.lab.calclock.R;

/**
 * Runnable acting on a calendar fragment's day list; the action is chosen by {@code type}.
 */
public final class SelectorFrameTask implements Runnable {

    public final int type;

    public final CircleFragment fragment;
    public SelectorFrameTask(CircleFragment fragment, int type) {
        
        this.type = type;
        this.fragment = fragment;
    }
    @Override
    public void run() {
        switch (type) {
            case 0: {
                RecyclerView recyclerView = fragment.recyclerView;
                // findViewHolderForLayoutPosition returns null for a day that is not laid out, and
                // in that case nothing is shown.
                RecyclerView.ViewHolder holder = recyclerView != null ? recyclerView.findViewHolderForLayoutPosition(ClMainActivity.selectedDayIndex) : null;
                if (holder != null)
                    holder.itemView.findViewById(R.id.selectorFrame).setVisibility(View.VISIBLE);
                break;
            }
            default: {
                // getChildCount covers only attached views, so days recycled off screen are not
                // touched; count is read once before the loop.
                for (int i = 0, count = fragment.recyclerView.getChildCount(); i < count; i++) {
                    View view = fragment.recyclerView.getChildAt(i);
                    fragment.recyclerView.getChildViewHolder(view).itemView.setClickable(true);
                }
                break;
            }
        }
    }
}
