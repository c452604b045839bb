package learn;

import android.animation.ValueAnimator;

import laboratory27.sectograph.Graph.LearnLayout;
import laboratory27.sectograph.MainActivity;

/** A tutorial page's animation moves the dial's time: the animated value is hours after the page's offset. */
public final class PageTimeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final LearnLayout layout;
    public final long baseOffset;

    public PageTimeUpdateListener(LearnLayout layout, long baseOffset) {
        this.layout = layout;
        this.baseOffset = baseOffset;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        MainActivity a = layout.mainActivity;
        if (a == null) return;
        MainActivity.timeOffsetMillis = baseOffset + (long) ((Float) animation.getAnimatedValue() * 3600000f);
        a.updateClockImage(MainActivity.timeOffsetMillis);
        a.updateSeekbar();
    }
}
