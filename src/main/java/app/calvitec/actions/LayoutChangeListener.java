/*
 * Layout listener that sets the anchor view's height from the container's height. In portrait the
 * height is 350 dp. In landscape it is the smallest of 350 dp, the container height minus 56 dp
 * (but not less than 184 dp), and the container height itself. It also records on the widget
 * whether the result ended below 350 dp.
 */
package app.calvitec.actions;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.widget.support.MultiTaskHandler;

import laboratory27.sectograph.calvitec.CalviTec;

/** Resizes the anchor view to fit the container's current laid-out height. */
public final class LayoutChangeListener implements View.OnLayoutChangeListener {

    public final CalviTec widget;
    public final LinearLayout container;
    public final View anchor;

    public LayoutChangeListener(CalviTec widget, LinearLayout container,
                                View anchor) {
        this.widget = widget;
        this.container = container;
        this.anchor = anchor;
    }

    @Override
    public final void onLayoutChange(View v, int l, int t, int r, int b,
                                     int oldL, int oldT, int oldR, int oldB) {
        MultiTaskHandler calviTec = CalviTec.SHARED_COUNTERS;
        final int availableHeight = container.getHeight();
        // A container that has not been laid out yet reports 0, so nothing is sized from it.
        if (availableHeight <= 0) {
            return;
        }
        CalviTec widget = this.widget;
        int finalHeight = widget.dpToPx(350);
        if (widget.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            int minReadable = widget.dpToPx(184);
            int bottomMargin = widget.dpToPx(56);
            // Example with 1 dp = 1 px: a container of 300 gives min(350, max(184, 244)) = 244. A
            // container of 150 gives max(184, 94) = 184, and the final min with 150 yields 150.
            finalHeight = Math.min(Math.min(finalHeight,
                    Math.max(minReadable, availableHeight - bottomMargin)), availableHeight);
        }
        // True only in landscape, when the container forced the height under 350 dp.
        widget.hasLargeScreen = finalHeight < widget.dpToPx(350);
        // Returning when the height already matches avoids a setLayoutParams call, which would
        // request another layout pass and fire this listener again.
        if (anchor.getLayoutParams().height == finalHeight) {
            return;
        }
        ViewGroup.LayoutParams lp = anchor.getLayoutParams();
        lp.height = finalHeight;
        anchor.setLayoutParams(lp);
    }
}
