/*
 * Click listener that keeps the RecurrencePickerDialogFragment given at construction and passes
 * each click, with the clicked view, to its static onPickerClickT method.
 */
package laboratory27.sectograph.EventEditor.toolsEditor.recurrencepicker;

import android.view.View;

public final class PickerClickListenerT implements View.OnClickListener {
    public final RecurrencePickerDialogFragment fragment;

    public PickerClickListenerT(RecurrencePickerDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        RecurrencePickerDialogFragment.onPickerClickT(this.fragment, view);
    }
}
