package app.purchase;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

// What the Pro page does when a purchase completes: in a live activity with Pro, the callback runs.
public final class ActivityState {
    public int lastMode = -1;

    public static boolean isActive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public void complete(int mode, boolean proActive, ActivityCallback callback) {
        lastMode = mode;
        if (proActive) new Handler(Looper.getMainLooper()).post(callback);
    }
}
