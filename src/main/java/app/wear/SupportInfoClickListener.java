/*
 * Forwards clicks on the support-info view to WearAppChecker.onSupportInfoClick, which opens the
 * support information screen from the checker's activity.
 */
package app.wear;

import android.view.View;

public final class SupportInfoClickListener implements View.OnClickListener {
    public SupportInfoClickListener(WearAppChecker wear_app_checker ) {
       this.checker = wear_app_checker;
    }

    @Override
    public final void onClick(View view) {
       WearAppChecker.onSupportInfoClick(this.checker, view);
    }

    public final WearAppChecker checker;
}
