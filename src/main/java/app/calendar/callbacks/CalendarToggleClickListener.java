/*
 * Handles clicks on the calendar screen. Kind 0 toggles the event list type, and any other kind
 * switches the motion layout between its half and mini calendar states, reloading the fragment
 * only when opening to half.
 */
package app.calendar.callbacks;

import android.view.View;

import laboratory27.sectograph.CalendarViewer.ClMainActivity;

import prox.lab.calclock.R;

/**
 * Click listener for the calendar screen; the action is chosen by {@code kind}.
 */
public final class CalendarToggleClickListener implements View.OnClickListener {

    public final int kind;

    public final ClMainActivity activity;
    public CalendarToggleClickListener(ClMainActivity activity, int type) {
        this.kind = type;
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0: {
                activity.toggleListType(true);
                break;
            }
            default: { // toggles between the half and the mini calendar
                // savedLayoutState is written by MotionStateListener at the start and end of each
                // transition, so it reflects the latest state the layout was in.
                if (ClMainActivity.savedLayoutState == R.id.half_calendar) {
                    ClMainActivity.containerLayout.transitionToState(R.id.mini_calendar);
                } else {
                    ClMainActivity.containerLayout.transitionToState(R.id.half_calendar);
                    activity.loadFragment(false);
                }
                break;
            }
        }
    }
}
