/*
 * Wraps another layout listener so it fires on at most one layout pass of view; both type values
 * take the same path.
 */
package app.calendar.callbacks;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Forwards the first global layout of {@code view} to {@code listener}, then unregisters itself.
 */
public final class OneShotLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int type;
    public final View view;
    public final ViewTreeObserver.OnGlobalLayoutListener listener;
    public OneShotLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener, int type) {
        this.type = type;
        this.view = view;
        this.listener = listener;
    }
    @Override
    public void onGlobalLayout() {
        switch (type) {
            case 0:{
                ViewTreeObserver observer = view.getViewTreeObserver();
                // Calling methods on a dead ViewTreeObserver throws, so a dead observer is left
                // alone and the wrapped listener is not called.
                if (observer.isAlive()) {
                    // Unregistering before forwarding means a layout triggered by the wrapped
                    // listener cannot call back into this one.
                    observer.removeOnGlobalLayoutListener(this);
                    listener.onGlobalLayout();
                }
                break;
            }
            default: {
                ViewTreeObserver observer = view.getViewTreeObserver();
                if (observer.isAlive()) {
                    observer.removeOnGlobalLayoutListener(this);
                    listener.onGlobalLayout();
                }
                break;
            }
        }
    }
}
