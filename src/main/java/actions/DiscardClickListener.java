/*
 * Handles a tap on either button of the designer's unsaved-changes dialog and lets only the first
 * tap through a shared flag. Kind 0 hands the continuation and the optional cancel callback to
 * saveTheme; any other kind discards the edits and runs the continuation directly.
 */
package actions;

import android.content.DialogInterface;

import java.util.concurrent.atomic.AtomicBoolean;

import laboratory27.sectograph.calvitec.CalviTec;

/** Buttons of the designer's unsaved-changes dialog: kind 0 saves and then goes on, kind 1 drops the edits and goes on. */
public final class DiscardClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final CalviTec widget;
    public final AtomicBoolean handled;
    public final Runnable confirmed;
    public final Runnable cancelled;

    public DiscardClickListener(CalviTec widget, AtomicBoolean handled, Runnable confirmed, Runnable cancelled, int kind) {
        this.kind = kind;
        this.widget = widget;
        this.handled = handled;
        this.confirmed = confirmed;
        this.cancelled = cancelled;
    }

    public DiscardClickListener(CalviTec widget, AtomicBoolean handled, Runnable confirmed, int kind) {
        this(widget, handled, confirmed, null, kind);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // compareAndSet lets exactly one click win among listeners that share this flag, so a
        // second tap cannot both save and discard.
        if (!handled.compareAndSet(false, true)) return;
        if (kind == 0) {
            widget.saveTheme(false, confirmed, cancelled);
        } else {
            widget.discardEdits();
            if (confirmed != null) confirmed.run();
        }
    }
}
