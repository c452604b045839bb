/*
 * Updates a DayView's state flags from animator callbacks, with action choosing the behavior.
 * Action 0 tracks a fling animation through flinging, and any other action handles the end of a
 * settle animation. Both end paths invalidate so the view redraws with the new flags.
 */
package app.calendar.timeline;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class ViewAnimationListener extends AnimatorListenerAdapter {

    public final int action;
    public final DayView view;

    public ViewAnimationListener(DayView o, int i) {
        super();
        this.action = i;
        this.view = o;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        switch (action) {
            case 0:
                view.flinging = false;
                break;
            default:
                super.onAnimationCancel(animator);
                break;
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        int i = this.action;
        DayView dayView = view;
        switch (i) {
            case 0:
                dayView.flinging = false;
                dayView.invalidate();
                break;
            default:
                // Only when no new interaction has begun is the offset reset and the shared
                // flipState set to the inverse of baseState.
                if (!dayView.interactionInProgress) {
                    dayView.stableOffset = 0;
                    DayView.flipState = !DayView.baseState;
                }
                // settled is set even while an interaction is in progress.
                dayView.settled = true;
                dayView.invalidate();
                break;
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
        switch (action) {
            case 0:
                view.flinging = true;
                break;
            default:
                super.onAnimationStart(animator);
                break;
        }
    }
}
