/*
 * Click listener that keeps the RecurrencePickerDialogFragment given at construction and hands
 * every click, with the clicked view, to its static onPickerClickV method.
 */
package laboratory27.sectograph.EventEditor.toolsEditor.recurrencepicker;

import android.view.View;

public final class PickerClickListenerV implements View.OnClickListener {
    public final RecurrencePickerDialogFragment fragment;

    public PickerClickListenerV(RecurrencePickerDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        RecurrencePickerDialogFragment.onPickerClickV(this.fragment, view);
    }
}
