/*
 * Click handler for the demo-mode modal. Both branches finish the activity, so the mode value does
 * not change the outcome.
 */
package app.ui;

import laboratory27.sectograph.ModalsActivities.Modals;

import android.view.View;


public final class DemoModeClickListener implements View.OnClickListener {

    /**
     * Stored, but 0 and every other value end in the same finish call.
     */
    public final int mode;
    public final Modals.Modal_demo_mode activity;

    public DemoModeClickListener(Modals.Modal_demo_mode activity, int mode) {
        super();
        this.mode = mode;
        this.activity = activity;
    }

    public void onClick(View v) {
        switch (mode) {
            case 0:
                activity.finish();
                return;
            default:
                activity.finish();
                return;
        }
    }
}
