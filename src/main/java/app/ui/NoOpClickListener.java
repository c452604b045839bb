/*
 * Click listener whose every mode returns without acting. Modes 0 and 2 and the default only read
 * a static field into a local: Modal_main_widget.state, MainActivity.isResumed or
 * CalviTec.SHARED_COUNTERS. Mode 1 returns at once.
 */
package app.ui;

import laboratory27.sectograph.ModalsActivities.Modals;

import android.view.View;

import laboratory27.sectograph.MainActivity;
import laboratory27.sectograph.calvitec.CalviTec;
import app.widget.support.MultiTaskHandler;

public final class NoOpClickListener implements View.OnClickListener {

    public final int mode;

    public NoOpClickListener(final int mode) {
        super();
        this.mode = mode;
    }

    public void onClick(View v) {
        switch (mode) {
            case 0:
                int startClickTime = Modals.Modal_main_widget.state;
                return;
            case 1:
                return;
            case 2:
                boolean isResumed = MainActivity.isResumed;
                return;
            default:
                // Reads the shared field into a local and returns.
                MultiTaskHandler sharedCounters = CalviTec.SHARED_COUNTERS;
                return;
        }
    }
}
