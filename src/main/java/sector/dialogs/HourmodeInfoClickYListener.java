/*
 * Forwards a view click to the hour-mode modal class's static y method, passing the modal given at
 * construction and the clicked view.
 */
package sector.dialogs;

import laboratory27.sectograph.ModalsActivities.InfoModals;

import android.view.View;


public final class HourmodeInfoClickYListener implements View.OnClickListener {
    public final InfoModals.Modal_hourmode_info modal;

    public HourmodeInfoClickYListener(InfoModals.Modal_hourmode_info modal) {
        this.modal = modal;
    }

    @Override
    public final void onClick(View view) {
        InfoModals.Modal_hourmode_info.y(this.modal, view);
    }
}
