/*
 * Finishes a theme save on the CalviTec widget: it clears the pending operation and then takes one
 * of three paths. With showErrors set, onThemeApplied runs when hasWarnings and isFinal are both
 * true, and otherwise applyThemeToDevice runs. With showErrors clear, a short saved toast is shown
 * and onFinished is run through runIfPresent.
 */
package app.calvitec.actions;

import android.widget.Toast;

import laboratory27.sectograph.calvitec.CalviTec;

import prox.lab.calclock.R;

import app.widget.support.MultiTaskHandler;

public final class ThemeSavedRunnable implements Runnable {
    public final CalviTec widget;
    public final boolean showErrors;
    public final boolean hasWarnings;
    public final boolean isFinal;
    public final Runnable onFinished;

    public ThemeSavedRunnable(final CalviTec widget, final boolean showErrors, final boolean hasWarnings, final boolean isFinal, final Runnable onFinished) {
        this.widget = widget;
        this.showErrors = showErrors;
        this.hasWarnings = hasWarnings;
        this.isFinal = isFinal;
        this.onFinished = onFinished;
    }

    @Override
    public final void run() {
        CalviTec calviTec = this.widget;
        boolean hasWarnings = this.hasWarnings;
        boolean other = this.isFinal;
        Runnable onFinished = this.onFinished;
        final MultiTaskHandler counters = CalviTec.SHARED_COUNTERS;
        // The pending operation is reset before any follow-up, so the next step starts with none
        // pending.
        calviTec.resetPendingOperation();
        if (this.showErrors) {
            final boolean finishNow = hasWarnings && other;
            if (finishNow) {
                calviTec.onThemeApplied();
            } else {
                calviTec.applyThemeToDevice();
            }
        } else {
            // 0 is the value of Toast.LENGTH_SHORT.
            Toast.makeText(calviTec, R.string.widget_theme_saved, 0).show();
            CalviTec.runIfPresent(onFinished);
        }
    }
}
