/*
 * Handles two dialog confirmations, picked by mode. Mode 0 submits a ResetRestoreCallable for the
 * given ThemeRecord's id to the theme repository, and passes the callback to a ThemeDeleteListener
 * that receives the result. Any other mode marks an AtomicBoolean as handled, discards the
 * widget's edits and runs the callback at once.
 */
package app.calvitec.actions;

import android.content.DialogInterface;

import java.util.concurrent.atomic.AtomicBoolean;

import laboratory27.sectograph.calvitec.CalviTec;

import app.themes.restore.ResetRestoreCallable;
import app.themes.restore.ThemeRecord;
import app.themes.restore.WidgetThemeController;
import scheduling.ThemeDeleteListener;
import app.widget.support.MultiTaskHandler;

public final class ThemeImportClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final CalviTec widget;
    /**
     * A ThemeRecord in mode 0 and an AtomicBoolean in any other mode; the cast in onClick fails on
     * the wrong type.
     */
    public final Object payload;
    public final Runnable callback;

    public ThemeImportClickListener(final CalviTec widget, final Object payload, final Runnable callback, final int i) {
        this.mode = i;
        this.widget = widget;
        this.payload = payload;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0:
                final ThemeRecord theme = (ThemeRecord) this.payload;
                final CalviTec calviTec = this.widget;
                final Runnable onDone = this.callback;
                final MultiTaskHandler counters = CalviTec.SHARED_COUNTERS;
                // The callback is not run here; it is handed to the listener along with the theme
                // id.
                final ThemeDeleteListener listener = new ThemeDeleteListener(calviTec, theme.id, onDone, 20);
                final WidgetThemeController themeRepository = calviTec.themeRepository;
                themeRepository.submit(new ResetRestoreCallable(themeRepository, theme.id, 1), listener);
                return;
            default:
                final AtomicBoolean handled = (AtomicBoolean) this.payload;
                final CalviTec owner = this.widget;
                final Runnable afterRevert = this.callback;
                final MultiTaskHandler counters2 = CalviTec.SHARED_COUNTERS;
                // The flag is set before discardEdits and the callback, so it already reads true
                // while they run.
                handled.set(true);
                owner.discardEdits();
                afterRevert.run();
        }
    }
}
