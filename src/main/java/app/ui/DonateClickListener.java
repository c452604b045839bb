/*
 * Handles the support modal's buttons by action code: 0 closes it, 1 opens the store page, 2 opens
 * the donation-ask modal, and any other code opens the pro screen. Actions that move to another
 * screen start it first and then finish this modal, so back does not return here.
 */
package app.ui;

import laboratory27.sectograph.ModalsActivities.Modals;

import android.content.Intent;
import android.view.View;

import laboratory27.sectograph.Pro.ProLending;

import app.util.ActivityHelper;

public final class DonateClickListener implements View.OnClickListener {
    public final int action;
    public final Modals.Modal_support_donate donateModal;

    public DonateClickListener(Modals.Modal_support_donate donateModal, int action) {
        this.action = action;
        this.donateModal = donateModal;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                donateModal.finish();
                break;
            case 1:
                // The store page opens while the modal stays open.
                ActivityHelper.openStorePage(donateModal);
                break;
            case 2:
                donateModal.startActivity(new Intent(donateModal, Modals.Modal_donate_ask.class));
                donateModal.finish();
                break;
            default:
                donateModal.startActivity(new Intent(donateModal, ProLending.class));
                donateModal.finish();
                break;
        }
    }
}
