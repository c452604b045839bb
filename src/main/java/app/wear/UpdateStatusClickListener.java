/*
 * Forwards clicks on the status-update button to WearAppChecker.onUpdateStatusClick, which reruns
 * both device queries for the stored checker.
 */
package app.wear;

import android.view.View;

public final class UpdateStatusClickListener implements View.OnClickListener {
    public UpdateStatusClickListener(WearAppChecker wear_app_checker ) {
       this.checker = wear_app_checker;
    }

    @Override
    public final void onClick(View view) {
       WearAppChecker.onUpdateStatusClick(this.checker, view);
    }

    public final WearAppChecker checker;
}
