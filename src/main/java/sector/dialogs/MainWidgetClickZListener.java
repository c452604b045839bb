/*
 * One of four click adapters for the main-widget modal; this one forwards to its static z method
 * with the stored modal and clicked view.
 */
package sector.dialogs;

import android.view.View;

import laboratory27.sectograph.ModalsActivities.Modals;

public final class MainWidgetClickZListener implements View.OnClickListener {
    public final Modals.Modal_main_widget modal;

    public MainWidgetClickZListener(Modals.Modal_main_widget modal) {
        this.modal = modal;
    }

    @Override
    public final void onClick(View view) {
        Modals.Modal_main_widget.z(this.modal, view);
    }
}
