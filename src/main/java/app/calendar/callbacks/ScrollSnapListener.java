/*
 * When the event list starts being dragged while the container sits at the start of its
 * transition, it makes sure that transition runs from half to mini calendar; other scroll states
 * change nothing.
 */
package app.calendar.callbacks;

import android.os.BaseBundle;

import androidx.recyclerview.widget.RecyclerView;

import laboratory27.sectograph.CalendarViewer.ClMainActivity;

import prox.lab.calclock.R;

/**
 * Scroll listener for sequential list - sets up the half to mini calendar transition when dragging starts.
 */
public final class ScrollSnapListener extends RecyclerView.OnScrollListener {

    /**
     * Default constructor.
     */
    public ScrollSnapListener() {
    
    }
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) { }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Settling follows a fling, so only the start of a user drag is acted on.
        if (newState == RecyclerView.SCROLL_STATE_SETTLING) return;
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            // Progress 0 means the layout sits at the transition start, so the transition is never
            // swapped mid-animation.
            if (ClMainActivity.containerLayout.getProgress() == 0.f) {
                BaseBundle state = ClMainActivity.containerLayout.getTransitionState();
                // The transition is replaced only when its stored start or end differs, so a drag
                // on an already armed layout does not reset it.
                if ((state.getInt("motion.StartState", 0) != R.id.half_calendar || state.getInt("motion.EndState", 0) != R.id.mini_calendar)) {
                    ClMainActivity.containerLayout.setTransition(R.id.half_calendar, R.id.mini_calendar);
                }
            }
        }
    }
}
