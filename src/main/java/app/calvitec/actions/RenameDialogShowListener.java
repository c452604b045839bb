/*
 * Show listener that replaces the dialog's positive-button handler with a ThemeNameClickListener
 * built from the same input, dialog, flag, consumer and widget. It must wait for onShow because
 * AlertDialog creates its buttons only when shown. Setting the listener on the Button directly,
 * rather than through the builder, keeps the dialog from dismissing automatically, so the new
 * handler decides when to close it.
 */
package app.calvitec.actions;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import app.widget.support.MultiTaskHandler;

import laboratory27.sectograph.calvitec.CalviTec;

/** Sets the click handler of the dialog's positive button once the dialog is shown. */
public final class RenameDialogShowListener implements DialogInterface.OnShowListener {

    public final CalviTec widget;
    public final AlertDialog dialog;
    public final EditText input;
    public final AtomicBoolean cancelled;
    public final Consumer onResult;

    public RenameDialogShowListener(EditText input, AlertDialog dialog,
                                    AtomicBoolean cancelled, Consumer onResult,
                                    CalviTec widget) {
        this.widget = widget;
        this.dialog = dialog;
        this.input = input;
        this.cancelled = cancelled;
        this.onResult = onResult;
    }

    @Override
    public final void onShow(DialogInterface activity) {
        MultiTaskHandler calviTec = CalviTec.SHARED_COUNTERS;
        AlertDialog dialog = this.dialog;
        // getButton returns null before the dialog is shown, so this lookup has to stay inside
        // onShow.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new ThemeNameClickListener(input, dialog,
                cancelled, onResult, widget));
    }
}
