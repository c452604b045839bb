/*
 * Click listener that keeps the RecurrencePickerDialogFragment given at construction and routes
 * every click, with the clicked view, to its static onPickerClickU method.
 */
package laboratory27.sectograph.EventEditor.toolsEditor.recurrencepicker;

import android.view.View;

public final class PickerClickListenerU implements View.OnClickListener {
    public final RecurrencePickerDialogFragment fragment;

    public PickerClickListenerU(RecurrencePickerDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        RecurrencePickerDialogFragment.onPickerClickU(this.fragment, view);
    }
}
