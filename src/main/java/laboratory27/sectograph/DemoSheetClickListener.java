package laboratory27.sectograph;

import android.view.View;

/**
 * Forwards a click to MainActivity.showDemoSheet, passing the activity captured at construction
 * and the clicked view.
 */
public final class DemoSheetClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public DemoSheetClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MainActivity.showDemoSheet(this.activity, v);
    }
}
