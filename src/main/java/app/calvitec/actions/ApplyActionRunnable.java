/*
 * Runs the action picked for a theme option on the host screen reached through the scheduler. Kind
 * 1 hands the option and the result object to duplicateTheme. Any other kind parses the option's
 * name as a theme reference and tries to load it, then reports the outcome to the result object.
 */
package app.calvitec.actions;

import app.theme.ThemeReference;
import app.widget.theme.ThemeOption;
import g.m0_2;
import laboratory27.sectograph.calvitec.CalviTec;
import prox.lab.calclock.R;
import scheduling.UpdateScheduler;

/** A theme picked in the theme sheet: kind 0 opens it in the designer, kind 1 starts a new draft from it. */
public final class ApplyActionRunnable implements Runnable {
    public final UpdateScheduler controller;
    public final ThemeOption option;
    public final m0_2 result;
    public final int kind;

    public ApplyActionRunnable(UpdateScheduler controller, ThemeOption option, m0_2 result, int kind) {
        this.controller = controller;
        this.option = option;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public final void run() {
        CalviTec host = controller.host;
        if (kind == 1) {
            host.duplicateTheme(option, result);
            return;
        }
        ThemeReference ref = CalviTec.parseThemeRef(option.name);
        // A type-2 reference also passes the user theme stored under its identifier, and other
        // types pass null. A name that does not parse, or a load that fails, falls through to the
        // unavailable message.
        if (ref != null && host.tryLoadTheme(ref, ref.type == 2 ? host.userThemeMap.get(ref.identifier) : null)) {
            result.d(true);
            return;
        }
        result.c(host.getString(R.string.widget_theme_action_unavailable));
    }
}
