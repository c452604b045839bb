/*
 * Scales and fades the reroll pulse's ring view on each frame, from the animator's float fraction.
 */
package app.anim.update;

import android.animation.ValueAnimator;
import android.view.View;

import app.backup.restore.RestoreHolder;

/** Kind 11: one beat of the designer's reroll pulse; the ring grows from 1.08 and fades out. */
public final class AnimationUpdateDispatcher implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object target;

    public AnimationUpdateDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        View view = (View) ((RestoreHolder) target).primary;
        float f = (Float) animation.getAnimatedValue();
        // At fraction 0 the ring is at scale 1.08 and alpha 0.78, at 0.5 it is at 1.29 and 0.39,
        // and at 1 it reaches 1.5 and is fully transparent.
        view.setScaleX(1.08f + 0.42f * f);
        view.setScaleY(1.08f + 0.42f * f);
        view.setAlpha(0.78f * (1f - f));
    }
}
