/*
 * Global layout listener that runs LayoutZoomListener kind 0 (clock layout) on the captured activity after
 * every layout pass until the listener is removed.
 */
package laboratory27.sectograph;

import android.view.ViewTreeObserver;

public final class MainLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final MainActivity activity;

    public MainLayoutListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        new LayoutZoomListener(this.activity, 0).onGlobalLayout();
    }
}
