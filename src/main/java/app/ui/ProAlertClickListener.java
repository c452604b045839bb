/*
 * Finishes Modal_pro_alert_ask on every click. Actions 0 and 1 only close it, and any other action
 * also starts ProLending from the finishing dialog.
 */
package app.ui;

import laboratory27.sectograph.ModalsActivities.Modals;

import android.content.Intent;
import android.view.View;

import laboratory27.sectograph.Pro.ProLending;

/**
 * Click listener for the Pro access prompt.
 */
public final class ProAlertClickListener implements View.OnClickListener {

	public final int action;
	public final Modals.Modal_pro_alert_ask dialog;

	public ProAlertClickListener(
		final Modals.Modal_pro_alert_ask dialog,
		final int action
	) {
		this.action = action;
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View view) {
		switch (this.action) {
		case 0:
			this.dialog.finish();
			break;
		case 1:
			this.dialog.finish();
			break;
		default:
			this.dialog.finish();
			this.dialog.startActivity(new Intent(this.dialog.getBaseContext(), ProLending.class));
			break;
		}
	}
}
