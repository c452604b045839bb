/*
 * Routes clicks on Modal_rate_alert by action. Action 0 saves the current time through
 * WidgetPrefs.lastAskRate and finishes the dialog. Actions 1 and 2 call p on the dialog, and
 * action 3 and every other value call o.
 */
package app.ui;

import laboratory27.sectograph.ModalsActivities.Modals;

import android.view.View;

import app.watchface.WidgetPrefs;

public final class RateAlertClickListener implements View.OnClickListener {
	public final int action;
	public final Modals.Modal_rate_alert dialog;

	public RateAlertClickListener(
		final Modals.Modal_rate_alert dialog,
		final int action
	) {
		this.action = action;
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View view) {
		switch (this.action) {
		case 0: {
			final int requestCode = Modals.Modal_rate_alert.REQUEST_CODE;
			// The time is taken in milliseconds from System.currentTimeMillis and stored before
			// finish is called.
			WidgetPrefs.lastAskRate(dialog.getBaseContext(), System.currentTimeMillis());
			this.dialog.finish();
			break;
		}
		case 1: {
			final int requestCode = Modals.Modal_rate_alert.REQUEST_CODE;
			this.dialog.p();
			break;
		}
		case 2: {
			final int requestCode = Modals.Modal_rate_alert.REQUEST_CODE;
			this.dialog.p();
			break;
		}
		case 3: {
			final int requestCode = Modals.Modal_rate_alert.REQUEST_CODE;
			this.dialog.o();
			break;
		}
		default: {
			final int requestCode = Modals.Modal_rate_alert.REQUEST_CODE;
			this.dialog.o();
			break;
		}
		}
	}
}
