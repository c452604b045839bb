/*
 * A Runnable that restarts or closes the Pro page once a purchase completes; it does nothing if
 * the activity is destroyed or finishing.
 */
package app.purchase;

import android.app.Activity;

// Kind 0 recreates the activity, any other kind closes it.
public final class ActivityCallback implements Runnable {
    public final int kind;
    public final Activity activity;

    public ActivityCallback(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!ActivityState.isActive(activity)) return;
        if (kind == 0) activity.recreate();
        else activity.finish();
    }
}
