/*
 * Click listener that keeps the RecurrencePickerDialogFragment given at construction and forwards
 * each click, with the clicked view, to its static onPickerClickX method.
 */
package laboratory27.sectograph.EventEditor.toolsEditor.recurrencepicker;

import android.view.View;

public final class PickerClickListenerX implements View.OnClickListener {
    public final RecurrencePickerDialogFragment fragment;

    public PickerClickListenerX(RecurrencePickerDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        RecurrencePickerDialogFragment.onPickerClickX(this.fragment, view);
    }
}
