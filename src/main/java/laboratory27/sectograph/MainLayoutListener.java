/*
 * Global layout listener that calls MainActivity.onLayoutReady on the captured activity after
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
        MainActivity.onLayoutReady(this.activity);
    }
}
