/*
 * Handles the closing of the base-theme dialog that WidgetThemeClickListener opens. It detaches
 * that dialog's list adapter and clears the fragment's secondaryAdapter and dialog fields. After
 * that, setLoading and ThemeDismissRunnable no longer reach a closed dialog or its adapter.
 */
package app.widget.theme;

import android.content.DialogInterface;

import androidx.recyclerview.widget.RecyclerView;

public final class WidgetThemeDismissListener implements DialogInterface.OnDismissListener {
    public final WidgetThemeSheetFragment owner;
    public final RecyclerView list;

    public WidgetThemeDismissListener(WidgetThemeSheetFragment fragment, RecyclerView recyclerView) {
        this.owner = fragment;
        this.list = recyclerView;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        // Detaching the adapter lets the recycler release its row views.
        this.list.setAdapter(null);
        WidgetThemeSheetFragment themePickerDrawerState = this.owner;
        themePickerDrawerState.secondaryAdapter = null;
        themePickerDrawerState.dialog = null;
    }
}
