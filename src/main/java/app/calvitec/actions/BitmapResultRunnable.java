/*
 * Hands a finished bitmap to a ResultCallback once it runs, for example after ThemeRenderRunnable
 * posts it with mode 1. Both mode branches behave the same: delivery is skipped when the shared
 * cancelled flag is set.
 */
package app.calvitec.actions;

import android.graphics.Bitmap;

import java.util.concurrent.atomic.AtomicBoolean;

import app.callbacks.ResultCallback;

/** Delivers a rendered bitmap to its callback unless the request was cancelled. */
public final class BitmapResultRunnable implements Runnable {

    public final int mode;
    public final AtomicBoolean cancelled;
    public final ResultCallback callback;
    public final Bitmap bitmap;

    public BitmapResultRunnable(AtomicBoolean cancelled, ResultCallback callback, Bitmap bitmap, int mode) {
        this.mode = mode;
        this.cancelled = cancelled;
        this.callback = callback;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // The flag is read when this runs, not when it was posted, so a cancel that
                // happens in between still suppresses the result; the bitmap itself may be null.
                if (!cancelled.get()) {
                    callback.onResult(bitmap);
                }
                return;
            default:
                if (!cancelled.get()) {
                    callback.onResult(bitmap);
                }
                return;
        }
    }
}
