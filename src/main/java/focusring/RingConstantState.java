/*
 * Holds the shared settings from which FocusRingDrawable instances are created, and can start as a
 * copy of another state. The copy constructor takes every setting from the source: wrappedState is
 * shared, bounds and stateColors get fresh copies, and a rounded or cut shape treatment is rebuilt
 * through its builder or editor while any other treatment is shared. getChangingConfigurations
 * merges the wrapped state's flags with this state's own, and both newDrawable overloads hand this
 * state to a new FocusRingDrawable.
 */
package focusring;

import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.google.android.material.focus.FocusRingDrawable;

import java.util.Arrays;

import shape.CutTreatment;
import shape.RoundedTreatment;
import shape.ShapeTreatment;

/** ConstantState for the FocusRingDrawable class. */
public final class RingConstantState extends Drawable.ConstantState {
    public int changingFlags = 0;
    public boolean enabled = false;
    public Drawable.ConstantState wrappedState;
    public int[] stateColors;
    /**
     * Integer.MIN_VALUE and NaN are the starting values of the numeric settings; the copy
     * constructor carries them over unchanged.
     */
    public int startInset = Integer.MIN_VALUE;
    public boolean autoMirror = false;
    public int minWidth = Integer.MIN_VALUE;
    public int minHeight = Integer.MIN_VALUE;
    public int maxWidth = Integer.MIN_VALUE;
    public int maxHeight = Integer.MIN_VALUE;
    public float startFraction = Float.NaN;
    public int endInset = Integer.MIN_VALUE;
    public float endFraction = Float.NaN;
    public float topFraction = Float.NaN;
    public int topInset = Integer.MIN_VALUE;
    public int bottomInset = Integer.MIN_VALUE;
    public float bottomFraction = Float.NaN;
    public int strokeInset = Integer.MIN_VALUE;
    public float strokeFraction = Float.NaN;
    public int tintMode = Integer.MIN_VALUE;
    public ShapeTreatment shapeTreatment = null;
    public int paddingLeft = Integer.MIN_VALUE;
    public int paddingRight = Integer.MIN_VALUE;
    public Rect bounds = null;

    public RingConstantState(RingConstantState ringConstantState) {
        // With a null source every setting keeps its default, and stateColors refers to
        // FocusRingDrawable.w itself rather than to a copy.
        stateColors = FocusRingDrawable.w;
        if (ringConstantState != null) {
            wrappedState = ringConstantState.wrappedState;
            changingFlags = ringConstantState.changingFlags;
            enabled = ringConstantState.enabled;
            startInset = ringConstantState.startInset;
            autoMirror = ringConstantState.autoMirror;
            minWidth = ringConstantState.minWidth;
            minHeight = ringConstantState.minHeight;
            maxWidth = ringConstantState.maxWidth;
            maxHeight = ringConstantState.maxHeight;
            startFraction = ringConstantState.startFraction;
            endInset = ringConstantState.endInset;
            endFraction = ringConstantState.endFraction;
            topInset = ringConstantState.topInset;
            topFraction = ringConstantState.topFraction;
            bottomInset = ringConstantState.bottomInset;
            bottomFraction = ringConstantState.bottomFraction;
            strokeInset = ringConstantState.strokeInset;
            strokeFraction = ringConstantState.strokeFraction;
            tintMode = ringConstantState.tintMode;
            paddingLeft = ringConstantState.paddingLeft;
            paddingRight = ringConstantState.paddingRight;
            ShapeTreatment shapeTreatment2 = ringConstantState.shapeTreatment;
            if (shapeTreatment2 instanceof RoundedTreatment)
                shapeTreatment = ((RoundedTreatment) shapeTreatment2).toBuilder().build();
            else if (shapeTreatment2 instanceof CutTreatment)
                shapeTreatment = ((CutTreatment) shapeTreatment2).edit().commit();
            else
                shapeTreatment = shapeTreatment2;
            if (ringConstantState.bounds != null)
                bounds = new Rect(ringConstantState.bounds);
            // The source's stateColors must be non-null, as its length is read here.
            int j = ringConstantState.stateColors.length;
            stateColors = Arrays.copyOf(ringConstantState.stateColors, j);
        }
    }

    @Override
    public final int getChangingConfigurations() {
        int bits = 0;
        Drawable.ConstantState state = wrappedState;
        int i;
        if (state != null)
            i = state.getChangingConfigurations();
        else
            i = bits;
        // Flags combine by bitwise OR: a wrapped state reporting 0x4 with changingFlags 0x80 gives
        // 0x84; without a wrapped state only changingFlags count.
        i |= changingFlags;
        return i;
    }

    @Override
    public final Drawable newDrawable() {
        // Passes null resources; the overload below passes the caller's.
        return new FocusRingDrawable(this, null);
    }

    @Override
    public final Drawable newDrawable(Resources resources) {
        return new FocusRingDrawable(this, resources);
    }
}
