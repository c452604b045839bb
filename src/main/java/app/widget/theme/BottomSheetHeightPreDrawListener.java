/*
 * Keeps the bottom-sheet frame as tall as its parent minus the status-bar top inset.
 * WidgetThemeSheetFragment.onStart adds it on API 29 and later, after first setting the frame to
 * MATCH_PARENT. It runs before each draw and removes itself once the height is settled or after
 * three passes that found no insets or no parent height.
 */
package app.widget.theme;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public final class BottomSheetHeightPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final View view;
    public final FrameLayout sheet;
    /**
     * Counts pre-draw passes that found no insets or a zero-height parent. It is never reset, so
     * the third such pass removes the listener.
     */
    public int attempts;

    public BottomSheetHeightPreDrawListener(View view, FrameLayout frameLayout) {
        this.view = view;
        this.sheet = frameLayout;
    }

    // Sizes the sheet to the parent height minus the top inset; gives up after a few frames without insets.
    @Override // android.view.ViewTreeObserver.OnPreDrawListener
    public final boolean onPreDraw() {
        View view = this.view;
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(view);
        if (insets != null && view.getHeight() != 0) {
            // Example: a 2400 px parent with a 96 px status-bar inset gives 2304 px.
            int height = view.getHeight() - insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
            if (height > 0) {
                FrameLayout frameLayout = this.sheet;
                // A changed height cancels this draw (false) so layout runs with the new size. The
                // next pass finds the height equal and detaches.
                if (frameLayout.getLayoutParams().height != height) {
                    ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
                    layoutParams.height = height;
                    frameLayout.setLayoutParams(layoutParams);
                    return false;
                }
            }
            // Reached when the height already matches or is not positive. Detaching stops any
            // further checks.
            view.getViewTreeObserver().removeOnPreDrawListener(this);
            return true;
        }
        int attempt = this.attempts + 1;
        this.attempts = attempt;
        if (attempt > 2) {
            view.getViewTreeObserver().removeOnPreDrawListener(this);
            return true;
        }
        // Asks for the insets again and schedules another frame so the next onPreDraw can retry.
        // Returning false skips the current draw.
        ViewCompat.requestApplyInsets(view);
        view.postInvalidateOnAnimation();
        return false;
    }
}
