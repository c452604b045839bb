/*
 * Applies window insets as padding on two views. The view the listener is attached to gets its
 * base left, top and right padding plus the matching insets, but keeps its base bottom. paddedView
 * gets its own fixed padding plus the bottom inset. The insets are returned unconsumed, so child
 * views still receive them.
 */
package app.calvitec.actions;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import app.widget.support.MultiTaskHandler;

import laboratory27.sectograph.calvitec.CalviTec;

/** Pads the view by the left, top and right insets and the second view by the bottom inset. */
public final class ThemeInsetsListener implements OnApplyWindowInsetsListener {

    public final View paddedView;
    public final int leftPadding;
    public final int topPadding;
    public final int rightPadding;
    public final int bottomPadding;
    /**
     * Base padding of the attached view, captured at construction, so repeated inset passes add
     * insets to these fixed values instead of piling up.
     */
    public final int baseLeft, baseTop, baseRight, baseBottom;

    public ThemeInsetsListener(View paddedView, int ml, int mt, int mr, int mb,
                               int pl, int pt, int pr, int pb) {
        baseLeft = ml;
        baseTop = mt;
        baseRight = mr;
        baseBottom = mb;
        this.paddedView = paddedView;
        leftPadding = pl;
        topPadding = pt;
        rightPadding = pr;
        bottomPadding = pb;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        MultiTaskHandler calviTec = CalviTec.SHARED_COUNTERS;
        // 647 is the mask of inset types taken into account
        Insets systemBars = windowInsets.getInsets(647);
        view.setPadding(baseLeft + systemBars.left,
                baseTop + systemBars.top,
                baseRight + systemBars.right,
                baseBottom);
        // Example: a bottom inset of 48 px with bottomPadding 16 gives paddedView a bottom padding
        // of 64, while the attached view keeps baseBottom.
        paddedView.setPadding(leftPadding, topPadding, rightPadding, bottomPadding + systemBars.bottom);
        return windowInsets;
    }
}
