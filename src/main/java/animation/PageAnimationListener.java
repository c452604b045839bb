package animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import pro.demo.DemoBottomSheet;

// End of the demo sheet's gesture zoom animation (kind 1): the hour buttons are released and the mode is free again.
public final class PageAnimationListener extends AnimatorListenerAdapter {
    public final int kind;
    public final Object host;

    public PageAnimationListener(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (kind == 1) {
            DemoBottomSheet sheet = (DemoBottomSheet) host;
            sheet.resetHourButtons();
            sheet.selectedMode = 0;
        }
    }
}
