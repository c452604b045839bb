/*
 * Forwards every interpolation call to the owner's interpolator field, read on each call, so
 * replacing that field takes effect immediately.
 */
package app.dispatch;

import android.view.animation.Interpolator;

public final class DelegatingInterpolator implements Interpolator {
    public final DragHelper owner;

    public DelegatingInterpolator(DragHelper owner) {
        this.owner = owner;
    }

    @Override
    public final float getInterpolation(float input) {
        return owner.interpolator.getInterpolation(input);
    }
}
