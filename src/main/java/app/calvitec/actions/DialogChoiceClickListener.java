/*
 * Answers dialog clicks, with mode deciding how the two untyped fields target and extra are read.
 * Mode 0 marks an AtomicBoolean as handled and clears a callback's busy state. Mode 1 moves a
 * TimeRangeEditor's list to the row picked in a cursor-backed dialog. Mode 2 clears a flag and
 * triggers the editor's done action. Any other mode clears a flag and closes an editor sheet.
 */
package app.calvitec.actions;

import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.AdapterView;
import android.widget.CursorAdapter;

import java.util.concurrent.atomic.AtomicBoolean;

import laboratory27.sectograph.calvitec.CalviTec;

import prox.lab.calclock.R;

import eventeditor.EditorFragment;
import app.eventeditor.EditorSheetController;
import app.eventeditor.TimeRangeEditor;
import app.widget.support.MultiTaskHandler;
import widgettheme.OperationCallback;

public final class DialogChoiceClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object target;
    public final Object extra;

    public DialogChoiceClickListener(final int i, final Object target, final Object extra) {
        this.mode = i;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0:
                AtomicBoolean handled = (AtomicBoolean) this.target;
                final OperationCallback callback = (OperationCallback) this.extra;
                final MultiTaskHandler counters = CalviTec.SHARED_COUNTERS;
                // set(true) records that this choice was made, on an AtomicBoolean owned by the
                // code that built the listener; it is set before busy state is cleared.
                handled.set(true);
                callback.setBusy(false);
                return;
            case 1:
                TimeRangeEditor editor = (TimeRangeEditor) this.target;
                final CursorAdapter adapter = (CursorAdapter) this.extra;
                final AdapterView listView = editor.listView;
                final Cursor cursor = adapter.getCursor();
                // which is the clicked row index; a null cursor or an index outside the cursor
                // leaves the dialog open.
                if (cursor != null && cursor.moveToPosition(which)) {
                    final long id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                    // The row's _id is mapped to a list position through rangeIndex. A negative
                    // result means the id is not listed, and an id already selected is not
                    // selected again, but the dialog is dismissed in every case.
                    final int position = TimeRangeEditor.indexOfId(editor.rangeIndex, id);
                    if (position >= 0 && id != listView.getSelectedItemId()) {
                        listView.setSelection(position);
                    }
                    dialog.dismiss();
                }
                return;
            case 2:
                boolean[] flag = (boolean[]) this.target;
                EditorFragment fragment = (EditorFragment) this.extra;
                // The caller's one-element array is cleared before handleAction, so it already
                // reads false while the done action runs.
                flag[0] = false;
                fragment.handleAction(R.id.action_done);
                return;
            default:
                // Here target is the sheet controller and extra a one-element boolean array, which
                // is cleared before close() as in mode 2.
                EditorSheetController controller = (EditorSheetController) this.target;
                ((boolean[]) this.extra)[0] = false;
                controller.close();
        }
    }
}
