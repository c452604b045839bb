/*
 * Runs one of several click actions chosen by kind, casting target to the type that action needs,
 * so kind and target must be passed as a matching pair. Kinds 0, 1, 2 and 5 finish a modal
 * activity, and 3 runs a Runnable. Kinds 7 and 9 act on a TextInputLayout's field, and 10 and 12
 * dismiss a dialog or bar. Kind 11 drives an EditorSheetController. Every other value, 4 included,
 * goes to the default branch for a ThemeProCtaHolder.
 */
package app.ui;

import laboratory27.sectograph.ModalsActivities.InfoModals;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.textfield.TextInputLayout;

import app.eventeditor.EditorSheetController;
import app.input.EndIconAction;
import scheduling.UpdateScheduler;
import app.watchface.WidgetPrefs;
import app.widget.support.MultiTaskHandler;
import app.widget.theme.ThemeListAdapter;
import app.widget.theme.ThemeProCtaHolder;
import app.widget.theme.WidgetThemeAdapterCallbacks;
import laboratory27.sectograph.Faq;
import laboratory27.sectograph.PeltaVel.PrefWidgetNotificationActivity;
import laboratory27.sectograph.Pro.ProLending;
import laboratory27.sectograph.SettingsActivitys.SettingsModals$WatchFaceTapModal;
import laboratory27.sectograph.calvitec.CalviTec;
import widgettheme.AllowedActions;
import widgettheme.ThemeAction;

/**
 * Handles a single click action while dispatching by {@link #kind}.
 */
public final class DispatchClickListener implements View.OnClickListener {
	public final int kind;
	public final Object target;

	/**
	 * The marker listener is not stored, and this constructor always selects kind 12.
	 */
	public DispatchClickListener(final BaseTransientBottomBar target, final View.OnClickListener marker) {
		this.kind = 12;
		this.target = target;
	}

	public DispatchClickListener(final int kind, final Object target) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public void onClick(final View view) {
		switch (kind) {
			case 0: {
				final InfoModals.Modal_calendar_permission_info modal = (InfoModals.Modal_calendar_permission_info) target;
				final int requestCode = InfoModals.Modal_calendar_permission_info.REQUEST_CODE;
				modal.finish();
				return;
			}
			case 1: {
				final InfoModals.Modal_new_watch_support_info modal = (InfoModals.Modal_new_watch_support_info) target;
				final int requestCode = InfoModals.Modal_new_watch_support_info.REQUEST_CODE;
				modal.finish();
				return;
			}
			case 2: {
				final PrefWidgetNotificationActivity modal = (PrefWidgetNotificationActivity) target;
				final int requestCode = PrefWidgetNotificationActivity.REQUEST_CODE;
				modal.finish();
				return;
			}
			case 3: {
				((Runnable) target).run();
				return;
			}
			case 5: {
				final SettingsModals$WatchFaceTapModal modal = (SettingsModals$WatchFaceTapModal) target;
				final int mode = SettingsModals$WatchFaceTapModal.defaultMode;
				modal.finish();
				return;
			}
			// Both flags are set to TRUE before being passed to the two WidgetPrefs calls.
			// System.exit then ends the process, so nothing after this branch runs.
			case 6: {
				final Faq faq = (Faq) target;
				final int no_position = Faq.NO_POSITION;
				final Context context = faq.getBaseContext();
				final Boolean[] demoMode = new Boolean[1];
				final Boolean[] manualNeedShow = new Boolean[1];
				final Boolean enabled = Boolean.TRUE;
				demoMode[0] = enabled;
				manualNeedShow[0] = enabled;
				WidgetPrefs.isManualNeedShow(context, manualNeedShow);
				WidgetPrefs.isDemoMode(faq.getBaseContext(), demoMode);
				System.exit(0);
				return;
			}
			case 7: {
				// Clears the field's text, moving focus to the field only when the clicked view
				// held it, then refreshes the end icon state. If there is no field, nothing
				// happens.
				final TextInputLayout clearIcon = (TextInputLayout) target;
				final EditText editText = clearIcon.getEditText();
				if (editText != null) {
					final Editable editTextText = editText.getText();
					if (view.hasFocus()) {
						clearIcon.getEditText().requestFocus();
					}
					if (editTextText != null) {
						editTextText.clear();
					}
					clearIcon.refreshEndIconDrawableState();
					return;
				}
				return;
			}
			case 8: {
				((EndIconAction) target).perform();
				return;
			}
			case 9: {
				final TextInputLayout passwordEditText = (TextInputLayout) target;
				final TextView textViewPassword = passwordEditText.getEditText();
				if (textViewPassword != null) {
					// The cursor end is read before switching between masked and plain text and
					// set back afterwards. A value below 0 means there is no selection, and it is
					// not restored.
					final int selectionEnd = textViewPassword.getSelectionEnd();
					final boolean isPassword = passwordEditText.getEditText() != null && passwordEditText.getEditText().getTransformationMethod() instanceof PasswordTransformationMethod;
					if (isPassword) {
						passwordEditText.getEditText().setTransformationMethod(null);
					} else {
						passwordEditText.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
					}
					if (selectionEnd >= 0) {
						passwordEditText.getEditText().setSelection(selectionEnd);
					}
					passwordEditText.refreshEndIconDrawableState();
					return;
				}
				return;
			}
			case 10: {
				((AlertDialog) target).dismiss();
				return;
			}
			case 11: {
				final EditorSheetController controller = (EditorSheetController) target;
				// hasEvent is read again after onOpened runs, so the sheet is only touched if an
				// event is still present. Outside orientation 2 (landscape), a visible keyboard
				// opens the editor. Otherwise, state 4 is recorded in targetState and applied to
				// the sheet.
				if (controller.hasEvent()) {
					controller.onOpened.run();
					if (controller.hasEvent() && controller.activity.getResources().getConfiguration().orientation != 2) {
						if (controller.isImeVisible()) {
							controller.showEditor();
							return;
						}
						controller.targetState = 4;
						controller.sheetBehavior.setState(4);
						return;
					}
					return;
				}
				return;
			}
			case 12: {
				((BaseTransientBottomBar) target).dismiss();
				final MultiTaskHandler multi = CalviTec.SHARED_COUNTERS;
				return;
			}
			default: {
				final ThemeProCtaHolder holder = (ThemeProCtaHolder) target;
				final ThemeListAdapter paletteController = holder.adapter;
				// Nothing happens while the adapter is disabled, when its callbacks have kind 0,
				// or when no UpdateScheduler is attached.
				if (!paletteController.enabled) {
					return;
				}
				final WidgetThemeAdapterCallbacks callbacks = paletteController.source;
				switch (callbacks.kind) {
					case 0: {
						return;
					}
					default: {
						final UpdateScheduler caller = callbacks.owner.controller;
						if (caller != null) {
							// The scheduler's host is cast to CalviTec, so it must be that
							// activity.
							final CalviTec calviTec = (CalviTec) caller.host;
							final MultiTaskHandler multi = CalviTec.SHARED_COUNTERS;
							final AllowedActions allowedActions = calviTec.allowedActions;
							final ThemeAction openPro = ThemeAction.OPEN_PRO;
							// ProLending opens only when the host's allowed actions include
							// OPEN_PRO.
							if (!allowedActions.actions.contains(openPro)) {
								return;
							}
							calviTec.startActivity(new Intent(calviTec, ProLending.class));
							return;
						}
						return;
					}
				}
			}
		}
	}
}
