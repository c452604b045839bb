/*
 * Click handler for the 24-hour-mode purchase modal. Mode 0 only closes the modal; every other
 * mode closes it and then starts ProLending from it.
 */
package app.ui;

import laboratory27.sectograph.ModalsActivities.Modals;

import android.content.Intent;
import android.view.View;

import laboratory27.sectograph.Pro.ProLending;

public final class BuyExtensionClickListener implements View.OnClickListener {

    public final int mode;
    public final Modals.Modal_buy_extension_24_mode modal;

    public BuyExtensionClickListener(Modals.Modal_buy_extension_24_mode modal, int mode) {
        super();
        this.mode = mode;
        this.modal = modal;
    }

    public void onClick(View v) {
        switch (mode) {
            case 0:
                modal.finish();
                return;
            default:
                modal.finish();
                // finish only schedules the close, so the modal can still act as the Context that
                // launches the next screen.
                Intent intent = new Intent(modal, ProLending.class);
                modal.startActivity(intent);
                return;
        }
    }
}
