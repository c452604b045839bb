/*
 * Forwards install-button clicks to WearAppChecker.onInstallClick, with the checker given at
 * construction.
 */
package app.wear;

import android.view.View;

public final class InstallClickListener implements View.OnClickListener {
    public InstallClickListener(WearAppChecker wear_app_checker ) {
       this.checker = wear_app_checker;
    }

    @Override
    public final void onClick(View view) {
       WearAppChecker.onInstallClick(this.checker, view);
    }

    public final WearAppChecker checker;
}
