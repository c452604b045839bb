/*
 * Ends a theme action on the sheet. It clears the loading state, then optionally dismisses the
 * open base-theme dialog and optionally closes the sheet itself.
 */
package app.widget.theme;

import androidx.appcompat.app.AlertDialog;
import g.m0_2;

public final class ThemeDismissRunnable implements Runnable {
    public final m0_2 callback;
    public final boolean dismissSheet;

    public ThemeDismissRunnable(m0_2 callback, boolean z) {
        this.callback = callback;
        this.dismissSheet = z;
    }

    @Override // java.lang.Runnable
    public final void run() {
        m0_2 callback = this.callback;
        WidgetThemeSheetFragment widgetThemeSheetFragment = (WidgetThemeSheetFragment) callback.e;
        widgetThemeSheetFragment.setLoading(false);
        // The callback's d flag decides whether the dialog closes. dismissSheet separately decides
        // whether the whole sheet closes.
        if (callback.d) {
            AlertDialog dialog = widgetThemeSheetFragment.dialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        }
        // The sheet is only dismissed while the fragment is still added to its host.
        if (this.dismissSheet && widgetThemeSheetFragment.isAdded()) {
            widgetThemeSheetFragment.dismiss();
        }
    }
}
