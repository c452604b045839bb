/*
 * Handles clicks on Modal_rate_alert_bad. Actions 0 and 1 just finish the dialog, and any other
 * action opens an email chooser for feedback and then finishes it.
 */
package app.ui;

import laboratory27.sectograph.ModalsActivities.Modals;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.ui.util.ViewUtils;

import prox.lab.calclock.R;

public final class RateBadClickListener implements View.OnClickListener {
	public final int action;
	public final Modals.Modal_rate_alert_bad dialog;

	public RateBadClickListener(
		final Modals.Modal_rate_alert_bad dialog,
		final int action
	) {
		this.action = action;
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View view) {
		switch (this.action) {
		case 0: {
			this.dialog.finish();
			break;
		}
		case 1: {
			this.dialog.finish();
			break;
		}
		default: {
			final String chooserTitle = this.dialog.getResources().getString(R.string.modal_rate_alert_send_feedback);
			final String subject = this.dialog.getResources().getString(R.string.modal_rate_alert_feedback_subject);
			final String message = this.dialog.getResources().getString(R.string.modal_rate_alert_feedback_message);
			final String appVersion = ViewUtils.getAppVersion(this.dialog.getBaseContext());
			// SENDTO with a mailto URI offers only apps that handle that scheme. The subject is
			// the localized subject string followed by " v." and the version from
			// ViewUtils.getAppVersion, and the body is the localized message.
			final Intent intent = new Intent("android.intent.action.SENDTO", Uri.fromParts("mailto", "feedback@app.example", null));
			intent.putExtra("android.intent.extra.SUBJECT", subject + " v." + appVersion);
			intent.putExtra("android.intent.extra.TEXT", message);
			// The chooser title comes from the send-feedback string, and finish runs only after
			// startActivity has been called.
			this.dialog.startActivity(Intent.createChooser(intent, chooserTitle));
			this.dialog.finish();
			break;
		}
		}
	}
}
