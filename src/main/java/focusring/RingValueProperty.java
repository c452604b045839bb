/*
 * Exposes FocusRingDrawable's q field as a float property: get returns it boxed as a Float, and
 * setValue stores the value and calls invalidateSelf so the drawable is redrawn.
 */
package focusring;

import android.util.FloatProperty;

import com.google.android.material.focus.FocusRingDrawable;

/** An android.util.FloatProperty for animating FocusRingDrawable#q. */
public final class RingValueProperty extends FloatProperty {
    public RingValueProperty(String s) {
        super(s);
    }

    @Override
    public final Object get(Object obj) {
        return ((FocusRingDrawable) obj).q;
    }

    @Override
    public final void setValue(Object obj, float f) {
        FocusRingDrawable focusRingDrawable = (FocusRingDrawable) obj;
        focusRingDrawable.q = f;
        focusRingDrawable.invalidateSelf();
    }
}
