package app.anim.lifecycle;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.backup.restore.RestoreHolder;

/** Kind 5: when the designer's reroll pulse ends, the holder forgets its animator and hides the ring. */
public final class AnimationEndDispatcher extends AnimatorListenerAdapter {
    public final int kind;
    public final Object target;
    public final Object animator;

    public AnimationEndDispatcher(int kind, Object target, Object animator) {
        this.kind = kind;
        this.target = target;
        this.animator = animator;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        RestoreHolder pulse = (RestoreHolder) target;
        if (pulse.secondary != animator) return;
        pulse.secondary = null;
        pulse.resetView();
    }
}
