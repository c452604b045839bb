/*
 * Click handler for the battery-saver prompt. Modes 0 and 1 only close the modal. Any other mode
 * closes it and then opens the battery-saver settings through ContextHelper, using the modal's
 * base context.
 */
package app.ui;

import laboratory27.sectograph.ModalsActivities.Modals;

import android.view.View;

import power.ContextHelper;

public final class BatterySaverDialogClickListener implements View.OnClickListener {

    public final int mode;
    public final Modals.Modal_ask_deactivate_battery_save_mode modal;

    public BatterySaverDialogClickListener(Modals.Modal_ask_deactivate_battery_save_mode modal, int mode) {
        super();
        this.mode = mode;
        this.modal = modal;
    }

    public void onClick(View v) {
        switch (mode) {
            case 0:
                modal.finish();
                return;
            case 1:
                modal.finish();
                return;
            default:
                this.modal.finish();
                // finish only schedules the close, so the modal's base context is still usable for
                // starting the settings screen.
                ContextHelper.openBatterySaverSettings(this.modal.getBaseContext());
                return;
        }
    }
}
