/*
 * Handles taps on a theme row: action 0 applies or previews the row's option through the sheet's
 * controller, and any other value shows an options popup. Both paths do nothing while the adapter
 * is disabled. Applying passes the host activity's permission and discard-changes checks before an
 * ApplyActionRunnable runs, with a DialogDismissRunnable as the cancel path.
 */
package app.widget.theme;

import android.content.Context;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.widget.PopupMenu;

import app.appearance.ThemeHelper;
import app.calvitec.actions.ApplyActionRunnable;
import app.calvitec.actions.DialogDismissRunnable;
import scheduling.UpdateScheduler;
import g.m0_2;
import widgettheme.ThemeAction;
import app.widget.support.MultiTaskHandler;
import laboratory27.sectograph.calvitec.CalviTec;

import prox.lab.calclock.R;

/**
 * Click listener of a theme row.
 * Action 0 runs the row's main action, any other action opens the row's menu.
 */
public final class ThemeRowClickListener implements View.OnClickListener
{
	public final int action;
	public final ThemeViewHolder holder;
	public final ThemeOption item;

	public ThemeRowClickListener(ThemeViewHolder holder, ThemeOption item, int action)
	{
		this.action = action;
		this.holder = holder;
		this.item = item;
	}

	@Override
	public void onClick(View view)
	{
		switch (action) {
			case 0: {
				final ThemeViewHolder holder = this.holder;
				final ThemeListAdapter adapter = holder.adapter;
				if (!adapter.enabled) {
					break;
				}

				final ThemeOption option = this.item;
				final WidgetThemeAdapterCallbacks handler = adapter.source;
				final WidgetThemeSheetFragment picker = handler.owner;
				// Without a controller there is nothing to apply the option to, so the sheet is
				// closed.
				if (picker.controller == null) {
					picker.dismiss();
					break;
				}
				picker.setLoading(true);
				final UpdateScheduler controller = picker.controller;
				// Kind 0 creates from the option and other kinds preview it; each passes its own
				// mode to ApplyActionRunnable (1 and 0) and its own flag to m0_2.
				if (handler.kind == 0) {
					final m0_2 result = new m0_2(picker, true);
					final CalviTec activity = (CalviTec) controller.host;
					if (!activity.checkActionAllowed(ThemeAction.CREATE, result)) {
						break;
					}
					// Only a built-in option that passes checkEditable starts creation; a custom
					// option gets the unavailable message instead.
					if (option.isBuiltIn && activity.checkEditable(result)) {
						activity.confirmDiscardChanges(new ApplyActionRunnable(controller, option, result, 1), new DialogDismissRunnable(result, 0));
						break;
					}
					if (!option.isBuiltIn) {
						result.c(activity.getString(R.string.widget_theme_action_unavailable));
					}
				} else {
					final m0_2 result = new m0_2(picker, false);
					final CalviTec activity = (CalviTec) controller.host;
					if (activity.checkActionAllowed(ThemeAction.PREVIEW, result)) {
						// Previewing needs the activity to be idle and its theme editor not busy;
						// otherwise the unavailable message is passed to result.c.
						if (!activity.loading && !activity.themeEditor.isBusy()) {
							activity.confirmDiscardChanges(new ApplyActionRunnable(controller, option, result, 0), new DialogDismissRunnable(result, 1));
							break;
						}
						result.c(activity.getString(R.string.widget_theme_action_unavailable));
					}
				}
				break;
			}
			default: {
				ThemeViewHolder holder = this.holder;
				ThemeListAdapter adapter = holder.adapter;
				if (!adapter.enabled) {
					break;
				}

				final ThemeOption option = this.item;
				final Context context = adapter.context;
				int menuThemeResId = R.style.popup_list_item_event;
				// The black app theme uses its own popup style.
				if ("black".equals(ThemeHelper.getThemeName(context))) {
					menuThemeResId = R.style.popup_list_item_event_BT;
				}
				final ContextThemeWrapper wrapper = new ContextThemeWrapper(context, menuThemeResId);
				final PopupMenu popup = new PopupMenu(wrapper, view);
				final Menu menu = popup.getMenu();

				new SupportMenuInflater(wrapper).inflate(R.menu.widget_theme_actions, menu);
				popup.setForceShowIcon(true);

				// Rename, export and delete apply only to custom themes, so built-in ones hide
				// them.
				menu.findItem(R.id.menu_widget_theme_rename).setVisible(!option.isBuiltIn);
				menu.findItem(R.id.menu_widget_theme_export).setVisible(!option.isBuiltIn);
				menu.findItem(R.id.menu_widget_theme_delete).setVisible(!option.isBuiltIn);

				popup.setOnMenuItemClickListener(new MultiTaskHandler(8, adapter, option));
				popup.show();
				break;
			}
		}
	}
}
