/*
 * One of four click adapters for the main-widget modal; this one forwards to its static A method
 * with the stored modal and view.
 */
package sector.dialogs;

import android.view.View;

import laboratory27.sectograph.ModalsActivities.Modals;

public final class MainWidgetClickAListener implements View.OnClickListener {
    public final Modals.Modal_main_widget modal;

    public MainWidgetClickAListener(Modals.Modal_main_widget modal) {
        this.modal = modal;
    }

    @Override
    public final void onClick(View view) {
        Modals.Modal_main_widget.A(this.modal, view);
    }
}
