/*
 * Click listener that keeps the RecurrencePickerDialogFragment given at construction and sends
 * every click, with the clicked view, to its static onPickerClickW method.
 */
package laboratory27.sectograph.EventEditor.toolsEditor.recurrencepicker;

import android.view.View;

public final class PickerClickListenerW implements View.OnClickListener {
    public final RecurrencePickerDialogFragment fragment;

    public PickerClickListenerW(RecurrencePickerDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        RecurrencePickerDialogFragment.onPickerClickW(this.fragment, view);
    }
}
