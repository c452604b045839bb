/*
 * Coalesces colour changes: notifyChanged only records the latest colour and source, and posts
 * itself on the view's next animation frame if no run is already waiting. Many changes within one
 * frame therefore produce a single result of kind 1 carrying the last values. notifyFinished
 * flushes a waiting change synchronously before sending kind 2, so a change never arrives after
 * the final result.
 */
package pickercore;

import android.view.View;

import colorpicker.ColorPickerCallbacks;
import colorpicker.ColorPickerResult;

// Sends the picker's results for one target: a change at most once a frame, a finished interaction at once.
public final class ResultTracker implements Runnable {
    public final String targetId;
    public final View view;
    public final ColorPickerCallbacks callbacks;
    public boolean pending;
    public int pendingColor;
    public int pendingSource;

    public ResultTracker(String targetId, View view, ColorPickerCallbacks callbacks) {
        this.targetId = targetId;
        this.view = view;
        this.callbacks = callbacks;
    }

    public void notifyChanged(int color, int source) {
        // True when a run is already posted; only the first change since the last run posts one.
        boolean posted = pending;
        pending = true;
        pendingColor = color;
        pendingSource = source;
        if (!posted) {
            view.postOnAnimation(this);
        }
    }

    public void notifyFinished(int color, int source) {
        // Delivers any pending change first, keeping the order change-then-finish for the
        // receiver.
        run();
        callbacks.sendResult(new ColorPickerResult(color, 2, source, targetId));
    }

    @Override
    public void run() {
        if (pending) {
            pending = false;
            callbacks.sendResult(new ColorPickerResult(pendingColor, 1, pendingSource, targetId));
        }
    }
}
