/*
 * Restores the main dial when a tutorial animation ends, but only for kind 0 and only while the
 * layout still has a main activity. It writes the tutorial offset into MainActivity's static
 * timeOffsetMillis, then redraws the clock image from that offset and updates the seek bar.
 */
package learn;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import laboratory27.sectograph.Graph.LearnLayout;
import laboratory27.sectograph.MainActivity;

/** After a tutorial page's animation (kind 0) the dial goes back to the tutorial's time. */
public final class PageAnimationListener extends AnimatorListenerAdapter {
    public final int kind;
    public final LearnLayout layout;

    public PageAnimationListener(int kind, LearnLayout layout) {
        this.kind = kind;
        this.layout = layout;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        MainActivity a = layout.mainActivity;
        if (kind != 0 || a == null) return;
        MainActivity.timeOffsetMillis = layout.getTutorialOffset();
        a.updateClockImage(MainActivity.timeOffsetMillis);
        a.updateSeekbar();
    }
}
