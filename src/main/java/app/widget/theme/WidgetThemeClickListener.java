/*
 * Click listener shared by all of the sheet's buttons. The action number is fixed per button in
 * WidgetThemeSheetFragment.onViewCreated: 0 close, 1 display mode, 2 create, 3 random, 4 retry.
 * Each branch reads and writes the owning fragment's fields directly. Action 1 opens a checkable
 * popup of display modes. Action 2 opens a dialog listing the base themes through a second
 * ThemeListAdapter. Actions 3 and 4 put the sheet into loading state and pass an m0_2 callback to
 * the CalviTec host reached through the fragment's controller.
 */
package app.widget.theme;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.backup.DispatchCallback;
import app.calvitec.actions.DialogDismissRunnable;
import scheduling.UpdateScheduler;
import app.sequential.EventDiffCallback;
import app.theme.WidgetKind;
import app.widget.draft.WidgetHelper;
import app.appearance.ThemeHelper;
import menus.DisplayModeMenuListener;
import background.BackupListener;
import widgettheme.ThemeAction;
import widget.calendar.CalendarTask;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import g.m0_2;

import laboratory27.sectograph.calvitec.CalviTec;

import prox.lab.calclock.R;

public final class WidgetThemeClickListener implements View.OnClickListener {
    /**
     * Selects the onClick branch; set once when the listener is created.
     */
    public final int action;
    public final WidgetThemeSheetFragment owner;

    public WidgetThemeClickListener(WidgetThemeSheetFragment widgetThemeSheetFragment, int i) {
        this.action = i;
        this.owner = widgetThemeSheetFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.action;
        WidgetThemeSheetFragment widgetThemeSheetFragment = this.owner;
        switch (action) {
            case 0:
                widgetThemeSheetFragment.dismiss();
                return;
            case 1:
                ImageButton imageButton = widgetThemeSheetFragment.displayModeButton;
                // No popup appears while the button is missing or disabled, as during loading or
                // when bindState hides it.
                if (imageButton == null || !imageButton.isEnabled()) {
                    return;
                }
                Context requireContext = widgetThemeSheetFragment.requireContext();
                ImageButton imageButton2 = widgetThemeSheetFragment.displayModeButton;
                // The popup's item style follows the app theme; the black theme gets its own
                // style.
                int styleRes = "black".equals(ThemeHelper.getThemeName(requireContext)) ? R.style.popup_list_item_event_BT : R.style.popup_list_item_event;
                ContextThemeWrapper themedContext = new ContextThemeWrapper(requireContext, styleRes);
                PopupMenu popup = new PopupMenu(themedContext, imageButton2);
                MenuBuilder menu = (MenuBuilder) popup.getMenu();
                new SupportMenuInflater(themedContext).inflate(R.menu.widget_theme_display_modes, menu);
                menu.setGroupCheckable(R.id.widget_theme_display_mode_group, true, true);
                // Example: displayMode 3 checks the three-column item, and any value other than 2
                // or 3 checks the list item. DisplayModeMenuListener handles the choice.
                menu.findItem(widgetThemeSheetFragment.displayMode == 2 ? R.id.widget_theme_display_mode_grid_2 : widgetThemeSheetFragment.displayMode == 3 ? R.id.widget_theme_display_mode_grid_3 : R.id.widget_theme_display_mode_list).setChecked(true);
                popup.setOnMenuItemClickListener(new DisplayModeMenuListener(widgetThemeSheetFragment));
                popup.show();
                return;
            case 2:
                // With no base themes there is nothing to pick. A snackbar shows the message and
                // it is announced for accessibility; nothing appears if the root view is gone.
                if (widgetThemeSheetFragment.state.items.isEmpty()) {
                    String string = widgetThemeSheetFragment.getString(R.string.widget_theme_no_base_themes);
                    View view2 = widgetThemeSheetFragment.rootView;
                    if (view2 != null) {
                        Snackbar.make(view2, string, 0).show();
                        widgetThemeSheetFragment.rootView.announceForAccessibility(string);
                        return;
                    }
                    return;
                }
                View inflate = LayoutInflater.from(widgetThemeSheetFragment.requireContext()).inflate(R.layout.dialog_widget_theme_base_selection, null, false);
                RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.widget_theme_base_list);
                UpdateScheduler baseController = widgetThemeSheetFragment.controller;
                // Without a controller, a new WidgetHelper serves as the task factory, the same
                // choice onViewCreated makes.
                ThemeTaskFactory taskFactory = baseController == null ? new WidgetHelper() : (CalendarTask) baseController.taskFactory;
                ThemeTarget themeTarget = widgetThemeSheetFragment.target;
                WidgetThemeAdapterCallbacks callbacks = new WidgetThemeAdapterCallbacks(widgetThemeSheetFragment, 0);
                Context requireContext2 = widgetThemeSheetFragment.requireContext();
                ThemeTarget themeTarget2 = widgetThemeSheetFragment.target;
                List<ThemeOption> list = widgetThemeSheetFragment.state.items;
                // Kept as secondaryAdapter so setLoading toggles it together with the sheet's
                // controls. The dismiss listener clears it.
                ThemeListAdapter baseAdapter = new ThemeListAdapter(requireContext2, 2, themeTarget2, taskFactory, callbacks);
                widgetThemeSheetFragment.secondaryAdapter = baseAdapter;
                baseAdapter.target = themeTarget;
                ArrayList arrayList = new ArrayList();
                // Rows come from the base themes only, with no section headers, unlike the main
                // list built in bindState.
                ThemeListAdapter.addThemeItems(arrayList, list);
                List<ThemeEntry> list2 = baseAdapter.items;
                // The diff is computed against the adapter's current items before the swap, so
                // dispatchUpdatesTo reports changes from the old list to the new one.
                DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new EventDiffCallback(list2, arrayList, 1));
                // Items are held as an unmodifiable copy; replace the whole list rather than
                // editing it.
                baseAdapter.items = Collections.unmodifiableList(new ArrayList(arrayList));
                diff.dispatchUpdatesTo(baseAdapter);
                widgetThemeSheetFragment.requireContext();
                recyclerView.setLayoutManager(new LinearLayoutManager(widgetThemeSheetFragment.requireContext(), 1, false));
                recyclerView.setAdapter(widgetThemeSheetFragment.secondaryAdapter);
                MaterialAlertDialogBuilder builder = ArcTextUtils.dialogFor(widgetThemeSheetFragment.requireContext());
                builder.setTitle(R.string.widget_theme_base_dialog_title);
                builder.setView(inflate);
                builder.setNegativeButton(android.R.string.cancel, null);
                widgetThemeSheetFragment.dialog = builder.create();
                // On close, the listener detaches the adapter and clears the fragment's dialog and
                // secondaryAdapter fields.
                widgetThemeSheetFragment.dialog.setOnDismissListener(new WidgetThemeDismissListener(widgetThemeSheetFragment, recyclerView));
                widgetThemeSheetFragment.dialog.show();
                return;
            case 3:
                // Without a controller, the error is shown and loading is never switched on.
                if (widgetThemeSheetFragment.controller == null) {
                    widgetThemeSheetFragment.showControllerMissing();
                    return;
                }
                // Loading disables the sheet's controls and makes it non-cancelable until
                // setLoading(false) runs.
                widgetThemeSheetFragment.setLoading(true);
                UpdateScheduler generateController = widgetThemeSheetFragment.controller;
                ThemeTarget targetCategory = widgetThemeSheetFragment.target;
                m0_2 generateCallback = new m0_2(widgetThemeSheetFragment, false);
                CalviTec generateHost = (CalviTec) generateController.host;
                app.widget.support.MultiTaskHandler sharedCounters = CalviTec.SHARED_COUNTERS;
                // The callback goes into both host checks. If either returns false, nothing more
                // happens here and loading is left as set.
                if (generateHost.checkActionAllowed(ThemeAction.CREATE, generateCallback)) {
                    if (!generateHost.checkEditable(generateCallback)) {
                        return;
                    }
                    WidgetKind widgetType = generateHost.currentTargetType();
                    // The host's widget kind maps to a target: WEAR and NOTIFICATION to their own,
                    // any other kind to HOME.
                    ThemeTarget selectedTargetCategory = widgetType == WidgetKind.WEAR ? ThemeTarget.WEAR : widgetType == WidgetKind.NOTIFICATION ? ThemeTarget.NOTIFICATION : ThemeTarget.HOME;
                    // The action runs only when the sheet's target equals the host's. Otherwise
                    // the callback's c method receives the unavailable message.
                    if (targetCategory != selectedTargetCategory) {
                        generateCallback.c(generateHost.getString(R.string.widget_theme_action_unavailable));
                        return;
                    } else {
                        // confirmDiscardChanges receives two runnables, both carrying the
                        // callback: an r_2 that also holds the controller, and a
                        // DialogDismissRunnable.
                        generateHost.confirmDiscardChanges(new androidx.activity.r_2(11, generateController, generateCallback), new DialogDismissRunnable(generateCallback, 2));
                        return;
                    }
                }
                return;
            default:
                // Covers action 4, the retry button, and any other action number.
                if (widgetThemeSheetFragment.controller == null) {
                    widgetThemeSheetFragment.showControllerMissing();
                    return;
                }
                widgetThemeSheetFragment.setLoading(true);
                UpdateScheduler randomController = widgetThemeSheetFragment.controller;
                m0_2 randomCallback = new m0_2(widgetThemeSheetFragment, false);
                CalviTec calviTec = (CalviTec) randomController.host;
                // A reload already under way on the host is not restarted; the callback gets the
                // unavailable message instead.
                if (calviTec.loading) {
                    randomCallback.c(calviTec.getString(R.string.widget_theme_action_unavailable));
                    return;
                }
                // The host's loading flag, theme flag and last error are set before
                // refreshControls, so its controls reflect the reload before the scheduler is
                // flushed.
                calviTec.loading = true;
                calviTec.themeAvailable = false;
                calviTec.lastError = null;
                calviTec.refreshControls();
                calviTec.updateScheduler.flush();
                // The reload work is queued through BackupListener.runWhenReady with a
                // DispatchCallback for the host.
                BackupListener.runWhenReady(calviTec, new DispatchCallback(2, calviTec));
                // The callback's d method is called with false at once, without waiting for the
                // queued work.
                randomCallback.d(false);
                return;
        }
    }
}
