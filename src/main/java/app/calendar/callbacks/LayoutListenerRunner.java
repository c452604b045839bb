/*
 * Adapts an OnGlobalLayoutListener to Runnable; every type value, 0 or otherwise, ends in the same
 * single onGlobalLayout call, with no check on the view tree's state.
 */
package app.calendar.callbacks;

import android.view.ViewTreeObserver;

// Invokes a layout listener directly, e.g. from a posted message
public final class LayoutListenerRunner implements Runnable {
    public final int type;
    public final ViewTreeObserver.OnGlobalLayoutListener listener;
    public LayoutListenerRunner(ViewTreeObserver.OnGlobalLayoutListener listener, int type) {
        this.type = type;
        this.listener = listener;
    }
    @Override
    public void run() {
        switch (type) {
            case 0: {
                listener.onGlobalLayout();
                break;
            }
            default: {
                listener.onGlobalLayout();
                break;
            }
        }
    }
}
