/*
 * Hides the progress bar and stops its indeterminate animation when a dialog is shown.
 * AppListItemClickListener attaches this listener so the bar disappears once the installed-apps
 * dialog is on screen. INVISIBLE keeps the bar's layout space.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ProgressBar;

public final class ProgressBarShowListener implements DialogInterface.OnShowListener {
    public final ProgressBar progressBar;

    public ProgressBarShowListener(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        ProgressBar bar = (ProgressBar) progressBar;
        bar.setVisibility(View.INVISIBLE);
        bar.setIndeterminate(false);
    }
}
