package app.widget.theme;

import android.content.Context;
import android.view.View;

import app.appearance.ThemeHelper;
import app.calvitec.actions.ApplyActionRunnable;
import app.calvitec.actions.ResultRunnable;
import app.popup.PopupMenuInflater;
import app.popup.ThemedContextWrapper;
import app.popup.menu.MenuPopup;
import app.popup.menu.PopupMenuHelper;
import app.popup.menu.PopupMenuModel;
import app.scheduling.ThemeController;
import app.themes.restore.ThemeDao;
import app.validation.ValidationResult;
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
				final ThemeRowHandler handler = adapter.source;
				final ThemePicker picker = handler.picker;
				if (picker.controller == null) {
					picker.dismiss();
					break;
				}
				picker.setBusy(true);
				final ThemeController controller = picker.controller;
				if (handler.mode == 0) {
					final ValidationResult result = new ValidationResult(picker, true);
					final CalviTec activity = (CalviTec) controller.host;
					if (!activity.checkThemeAction(ThemeAction.CREATE, result)) {
						break;
					}
					if (option.builtin && activity.canCreateTheme(result)) {
						activity.runThemeOperation(new ApplyActionRunnable(controller, option, result, 1), new ResultRunnable(result, 0));
						break;
					}
					if (!option.builtin) {
						result.reject(activity.getString(R.string.widget_theme_action_unavailable));
					}
				} else {
					final ValidationResult result = new ValidationResult(picker, false);
					final CalviTec activity = (CalviTec) controller.host;
					if (activity.checkThemeAction(ThemeAction.PREVIEW, result)) {
						if (!activity.themeLocked && !activity.themeEditor.isBusy()) {
							activity.runThemeOperation(new ApplyActionRunnable(controller, option, result, 0), new ResultRunnable(result, 1));
							break;
						}
						result.reject(activity.getString(R.string.widget_theme_action_unavailable));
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
				if ("black".equals(ThemeHelper.getThemeStyle(context))) {
					menuThemeResId = R.style.popup_list_item_event_BT;
				}
				final ThemedContextWrapper wrapper = new ThemedContextWrapper(context, menuThemeResId);
				final ThemeDao popup = new ThemeDao(wrapper, view);
				final PopupMenuModel menu = (PopupMenuModel) popup.menu;

				new PopupMenuInflater(wrapper).inflate(R.menu.widget_theme_actions, menu);
				// Force the popup to show menu icons
				final PopupMenuHelper helper = (PopupMenuHelper) popup.helper;
				helper.forceShowIcon = true;
				MenuPopup menuPopup = helper.popup;
				if (menuPopup != null) {
					menuPopup.setForceShowIcon(true);
				}

				menu.findItem(R.id.menu_widget_theme_rename).setVisible(!option.builtin);
				menu.findItem(R.id.menu_widget_theme_export).setVisible(!option.builtin);
				menu.findItem(R.id.menu_widget_theme_delete).setVisible(!option.builtin);

				popup.dismissListener = new MultiTaskHandler(8, adapter, option);
				popup.show();
				break;
			}
		}
	}
}
