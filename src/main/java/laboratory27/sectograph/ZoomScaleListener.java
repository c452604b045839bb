/*
 * Maps pinch scaling onto the discrete hour modes in WidgetPrefs.HOURS_DESC. onScaleBegin seeds
 * the running scale from the current mode's position, onScale multiplies it by each frame's factor
 * and writes the nearest mode, and onScaleEnd stamps the time that TouchDispatcher uses to ignore
 * taps.
 */
package laboratory27.sectograph;

import android.view.HapticFeedbackConstants;
import android.view.ScaleGestureDetector;

import java.util.Arrays;

import app.watchface.WidgetPrefs;

public final class ZoomScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
    public final Integer[] zoomLevels;
    public float scaleStart;
    public final MainActivity activity;

    public ZoomScaleListener(MainActivity activity) {
        this.activity = activity;
        this.zoomLevels = WidgetPrefs.HOURS_DESC;
        this.scaleStart = 0.0f;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        MainActivity a = activity;
        scaleStart *= scaleGestureDetector.getScaleFactor();
        // Kept between 1 and the number of levels. For example, with five levels, 3 × 1.5 = 4.5
        // rounds to index 4; a scale factor below 1 moves toward index 0.
        scaleStart = Math.max(1.0f, Math.min(scaleStart, zoomLevels.length));
        int zoomLevelIndex = Math.round(scaleStart - 1);
        int zoomLevel;
        if (zoomLevelIndex < zoomLevels.length && zoomLevelIndex >= 0) {
            zoomLevel = zoomLevels[zoomLevelIndex];
        } else {
            zoomLevel = 12;
        }
        if (WidgetPrefs.hourMode(a.context) != zoomLevel) {
            // A tick is felt only when the level actually changes.
            a.clockImage.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK, 2);
        }
        WidgetPrefs.hourMode(a.context, zoomLevel);
        a.refreshAll();
        return true;
    }
    @Override
    public final boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
        MainActivity a = activity;
        // If the current mode is not in the list, indexOf gives -1, the start is 0 and the first
        // onScale clamps it to 1.
        scaleStart = Arrays.asList(zoomLevels).indexOf(WidgetPrefs.hourMode(a.context)) + 1;
        return true;
    }
    @Override
    public final void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
        activity.pendingOffset = System.currentTimeMillis();
    }
}
