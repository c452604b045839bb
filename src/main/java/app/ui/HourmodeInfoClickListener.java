/*
 * Handles clicks on Modal_hourmode_info. Action 0 just finishes the dialog. Any other action first
 * stores true under PREF_MODAL_IS_OPEN_Modal_hourmode_info and then finishes it.
 */
package app.ui;

import laboratory27.sectograph.ModalsActivities.InfoModals;

import android.view.View;

import app.widget.WidgetUtils;

public final class HourmodeInfoClickListener implements View.OnClickListener {
	public final int action;
	public final InfoModals.Modal_hourmode_info dialog;

	public HourmodeInfoClickListener(
		final InfoModals.Modal_hourmode_info dialog,
		final int action
	) {
		this.action = action;
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View view) {
		switch (this.action) {
		case 0: {
			final int requestCode = InfoModals.Modal_hourmode_info.REQUEST_CODE;
			this.dialog.finish();
			break;
		}
		default: {
			final int requestCode = InfoModals.Modal_hourmode_info.REQUEST_CODE;
			WidgetUtils.setBooleanPref(dialog.getBaseContext(), "PREF_MODAL_IS_OPEN_Modal_hourmode_info", true);
			this.dialog.finish();
			break;
		}
		}
	}
}
