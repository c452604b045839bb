/*
 * Handles clicks on Modal_rate_alert_good; action 0 and every other action both call o on the
 * dialog, so the action value does not change the outcome.
 */
package app.ui;

import laboratory27.sectograph.ModalsActivities.Modals;

import android.view.View;


public final class RateGoodClickListener implements View.OnClickListener {
	public final int action;
	public final Modals.Modal_rate_alert_good dialog;

	public RateGoodClickListener(
		final Modals.Modal_rate_alert_good dialog,
		final int action
	) {
		this.action = action;
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View view) {
		switch (this.action) {
		case 0: {
			final int requestCode = Modals.Modal_rate_alert_good.REQUEST_CODE;
			this.dialog.o();
			break;
		}
		default: {
			final int requestCode = Modals.Modal_rate_alert_good.REQUEST_CODE;
			this.dialog.o();
			break;
		}
		}
	}
}
