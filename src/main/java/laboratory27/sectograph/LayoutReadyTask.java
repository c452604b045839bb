package laboratory27.sectograph;

import android.view.ViewTreeObserver;

/** Runs once the dial (kind 0) or the empty-list icon (kind 1) is laid out: redraws for the real size. */
public final class LayoutReadyTask implements ViewTreeObserver.OnGlobalLayoutListener {

    public final MainActivity activity;
    public final int kind;

    public LayoutReadyTask(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onGlobalLayout() {
        if (kind == 0) {
            activity.updateClockImage(MainActivity.timeOffsetMillis);
            activity.updateSeekbar();
        } else {
            activity.requestRefresh();
        }
    }
}
