package app.widget.theme;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import java.util.WeakHashMap;

import t0.j0;
import t0.r0_2;
import t0.r1_2;
import t0.g0_2;

public final class BottomSheetHeightPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final View view;
    public final FrameLayout sheet;
    public int attempts;

    public BottomSheetHeightPreDrawListener(View view, FrameLayout frameLayout) {
        this.view = view;
        this.sheet = frameLayout;
    }

    // Sizes the sheet to the parent height minus the top inset; gives up after a few frames without insets.
    @Override // android.view.ViewTreeObserver.OnPreDrawListener
    public final boolean onPreDraw() {
        WeakHashMap viewCache = r0_2.a;
        View view = this.view;
        r1_2 insets = j0.a(view);
        if (insets != null && view.getHeight() != 0) {
            int height = view.getHeight() - insets.a.f(1).b;
            if (height > 0) {
                FrameLayout frameLayout = this.sheet;
                if (frameLayout.getLayoutParams().height != height) {
                    ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
                    layoutParams.height = height;
                    frameLayout.setLayoutParams(layoutParams);
                    return false;
                }
            }
            view.getViewTreeObserver().removeOnPreDrawListener(this);
            return true;
        }
        int attempt = this.attempts + 1;
        this.attempts = attempt;
        if (attempt > 2) {
            view.getViewTreeObserver().removeOnPreDrawListener(this);
            return true;
        }
        g0_2.c(view);
        view.postInvalidateOnAnimation();
        return false;
    }
}
