/*
 * Click handler for the theme editor's buttons, with the action index fixed at construction
 * selecting the branch. Action 0 returns or applies the theme, 1 pins a home widget, 2 opens the
 * Pro screen, 3 shows the theme picker sheet, and 4 shows the theme actions popup. Action 5 saves,
 * 6 commits the draft as the new base, and any other index rerolls a random theme. Branches read
 * and write CalviTec state directly (themeEditor, allowedActions, draft fields), and several are
 * gated by allowedActions or by the editor being idle, so a blocked click simply does nothing.
 */
package app.calvitec.actions;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.widget.PopupMenu;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.nio.charset.StandardCharsets;

import app.wear.remote.ActionDispatcher;
import app.util.ActivityHelper;
import app.theme2.ThemeHelper;
import app.theme.BuiltInThemes;
import app.theme.SeedColor;
import app.theme.ThemeReference;
import app.theme.WidgetKind;
import app.widget.WidgetUtils;
import app.widget.support.MultiTaskHandler;
import app.widget.theme.ArcTextUtils;
import app.widget.theme.SectographHelper;
import widgettheme.ThemeAction;
import app.widget.theme.ThemeData;
import app.widget.theme.ThemeDefinition;
import app.widget.theme.ThemeOption;
import app.widget.theme.ThemeTarget;
import app.widget.theme.WidgetThemeSheetFragment;

import laboratory27.sectograph.Pro.ProLending;
import laboratory27.sectograph.calvitec.CalviTec;

import prox.lab.calclock.R;

/** Dispatches clicks on the theme editor's buttons by action index. */
public final class ThemeActionClickListener implements View.OnClickListener {

    /**
     * Values above 6 all fall through to the reroll branch.
     */
    public final int action;
    public final CalviTec widget;

    public ThemeActionClickListener(CalviTec widget, int action) {
        this.action = action;
        this.widget = widget;
    }

    @Override
    public final void onClick(View view) {
        int mode = action;
        CalviTec calviTec = widget;
        switch (mode) {
            case 0:
                MultiTaskHandler calviTec2 = CalviTec.SHARED_COUNTERS;
                // In home selection mode the button hands the built theme back to the caller
                // instead of applying it, and only when RETURN_SELECTION is allowed.
                if (calviTec.isHomeSelectionMode()) {
                    if (calviTec.allowedActions.actions.contains(ThemeAction.RETURN_SELECTION)) {
                        // The click is ignored while the editor is missing or busy.
                        if (calviTec.themeEditor == null || calviTec.themeEditor.isBusy()) {
                            return;
                        }
                        try {
                            ThemeDefinition themeToSave = calviTec.buildResultTheme();
                            // The serialized settings are measured in UTF-8 bytes, not chars, and
                            // anything over 65536 bytes is refused. For example, 40,000 two-byte
                            // characters make 80,000 bytes and fail.
                            if (ActivityHelper.serializeThemePayload(themeToSave.settings()).getBytes(StandardCharsets.UTF_8).length
                                    > 65536) {
                                throw new IllegalArgumentException("Theme payload exceeds 64 KiB");
                            }
                            Intent data = new Intent();
                            SectographHelper.putThemeSelection(data, themeToSave);
                            // -1 is Activity.RESULT_OK; the selection travels in the intent filled
                            // by putThemeSelection.
                            calviTec.setResult(-1, data);
                            calviTec.finish();
                            return;
                        } catch (IllegalArgumentException | IllegalStateException e) {
                            calviTec.showToast(calviTec.errorMessage(e));
                            return;
                        }
                    }
                    return;
                }
                // Outside selection mode the button acts only on a loaded theme, and only when the
                // editor is idle and canApply agrees.
                if (calviTec.themeAvailable) {
                    if (calviTec.themeEditor.isBusy() || !calviTec.canApply()) {
                        return;
                    }
                    int state = calviTec.themeEditor.state;
                    // With no unsaved changes the theme is applied immediately; in state 3 the
                    // edits are discarded first, as the dialog's discard button also does.
                    if (!calviTec.themeEditor.hasChanges()) {
                        if (state == 3) {
                            calviTec.discardEdits();
                        }
                        calviTec.applyThemeToDevice();
                        return;
                    }
                    // With changes, the user chooses save and apply (listener mode 0), or in state
                    // 3 also discard and apply (mode 1). The stay button has a null listener, so
                    // it only closes the dialog.
                    MaterialAlertDialogBuilder builder = ArcTextUtils.dialogFor(calviTec);
                    builder.setTitle(R.string.widget_theme_apply_changes_title);
                    builder.setMessage(R.string.widget_theme_apply_changes_message);
                    builder.setPositiveButton(R.string.widget_theme_save_and_apply, new CalviTecDialogClickListener(calviTec, 0));
                    if (state == 3) {
                        builder.setNegativeButton(R.string.widget_theme_discard_and_apply, new CalviTecDialogClickListener(calviTec, 1));
                        builder.setNeutralButton(R.string.widget_theme_stay, null);
                    } else {
                        builder.setNegativeButton(R.string.widget_theme_stay, null);
                    }
                    builder.show();
                    return;
                }
                // Reached only when themeAvailable is false, since the true case has already
                // returned above.
                if (!calviTec.themeAvailable) {
                    calviTec.showToast(calviTec.lastError);
                    return;
                }
                return;
            case 1:
                MultiTaskHandler calviTec3 = CalviTec.SHARED_COUNTERS;
                calviTec.launchHomeWidgetPin();
                return;
            case 2:
                MultiTaskHandler calviTec4 = CalviTec.SHARED_COUNTERS;
                if (calviTec.allowedActions.actions.contains(ThemeAction.OPEN_PRO)) {
                    calviTec.startActivity(new Intent(calviTec, ProLending.class));
                    return;
                }
                return;
            case 3:
                MultiTaskHandler calviTec5 = CalviTec.SHARED_COUNTERS;
                // The tag check stops a second tap from stacking another picker sheet.
                if (calviTec.getSupportFragmentManager().findFragmentByTag("widget_theme_picker") == null) {
                    WidgetKind targetType = calviTec.currentTargetType();
                    // WEAR and NOTIFICATION map to their own targets; every other widget kind
                    // opens the home picker.
                    ThemeTarget target = targetType == WidgetKind.WEAR ? ThemeTarget.WEAR
                            : targetType == WidgetKind.NOTIFICATION ? ThemeTarget.NOTIFICATION : ThemeTarget.HOME;
                    WidgetThemeSheetFragment sheet = new WidgetThemeSheetFragment();
                    Bundle arguments = new Bundle();
                    // The target is passed as the enum's name string.
                    arguments.putString("widget_theme_target", target.name());
                    sheet.setArguments(arguments);
                    if (!sheet.isAdded()) {
                        // The controller is assigned before show, matching the rule that it must
                        // be set before the fragment is added.
                        sheet.controller = calviTec.updateScheduler;
                        sheet.show(calviTec.getSupportFragmentManager(), "widget_theme_picker");
                    } else {
                        com.nimbusds.jose.a_2.s("The controller must be set before adding the Fragment");
                    }
                    return;
                }
                return;
            case 4:
                MultiTaskHandler calviTec6 = CalviTec.SHARED_COUNTERS;
                if (calviTec.allowedActions.actions.contains(ThemeAction.RENAME)) {
                    // This one callback is shared by checkEditable, the unavailable message and
                    // the popup's dispatcher.
                    CalviTecActionCallback callback = new CalviTecActionCallback(calviTec, 1);
                    if (calviTec.checkEditable(callback)) {
                        String str = calviTec.themeEditor.name;
                        ThemeOption item = null;
                        if (str != null) {
                            // look the selection up in the catalog first, then among the built-in themes
                            ThemeData catalog = calviTec.buildThemePickerState();
                            // The first name match wins, and extras are searched before items, so
                            // an extra with the same name shadows an item.
                            for (Object entry : catalog.extras) {
                                if (str.equals(((ThemeOption) entry).name)) {
                                    item = (ThemeOption) entry;
                                    break;
                                }
                            }
                            if (item == null) {
                                for (Object entry : catalog.items) {
                                    if (str.equals(((ThemeOption) entry).name)) {
                                        item = (ThemeOption) entry;
                                        break;
                                    }
                                }
                            }
                            if (item == null) {
                                // Fallback for a built-in theme missing from the catalog: a
                                // reference parsed as type 1 and recognised by BuiltInThemes gets
                                // an item built on the spot.
                                ThemeReference ref = CalviTec.parseThemeRef(str);
                                if (ref != null && ref.type == 1 && BuiltInThemes.isBuiltIn(ref)) {
                                    item = calviTec.buildBuiltinThemeItem(ref, str);
                                }
                            }
                        }
                        // A null editor name or no match ends with the unavailable message instead
                        // of a menu.
                        if (item == null) {
                            callback.showMessage(calviTec.getString(R.string.widget_theme_action_unavailable));
                            return;
                        }
                        boolean builtIn = item.isBuiltIn;
                        // The popup style follows the app's black UI theme setting.
                        ContextThemeWrapper themedContext = new ContextThemeWrapper(calviTec,
                                "black".equals(ThemeHelper.getUiTheme(calviTec)) ? R.style.popup_list_item_event_BT
                                        : R.style.popup_list_item_event);
                        PopupMenu popupMenu = new PopupMenu(themedContext, view);
                        Menu menu = popupMenu.getMenu();
                        new SupportMenuInflater(themedContext).inflate(R.menu.widget_theme_actions, menu);
                        // PopupMenu hides item icons by default; this forces them to show.
                        popupMenu.setForceShowIcon(true);
                        // For built-in themes the rename, export and delete items are hidden,
                        // leaving only the other menu entries.
                        menu.findItem(R.id.menu_widget_theme_rename).setVisible(!builtIn);
                        menu.findItem(R.id.menu_widget_theme_export).setVisible(!builtIn);
                        menu.findItem(R.id.menu_widget_theme_delete).setVisible(!builtIn);
                        // Menu picks go to an ActionDispatcher that holds the found item and the
                        // shared callback.
                        popupMenu.setOnMenuItemClickListener(new ActionDispatcher(calviTec,
                                item,
                                callback,
                                8));
                        popupMenu.show();
                        return;
                    }
                    return;
                }
                return;
            case 5:
                MultiTaskHandler calviTec7 = CalviTec.SHARED_COUNTERS;
                // The same call as the dialog's save-and-apply button, but with false as the first
                // argument.
                calviTec.saveTheme(false, null, null);
                return;
            case 6:
                MultiTaskHandler calviTec8 = CalviTec.SHARED_COUNTERS;
                // The theme of the committed draft becomes the new base payload before the
                // snapshot is cleared and the editor state is reapplied with true.
                calviTec.basePayload = (SeedColor) calviTec.themeEditor.commit().theme;
                calviTec.clearPreviousDraft();
                calviTec.applyEditorState(true);
                return;
            default:
                MultiTaskHandler calviTec9 = CalviTec.SHARED_COUNTERS;
                // A reroll needs a loaded theme and an idle editor.
                if (!calviTec.themeAvailable || calviTec.themeEditor.isBusy()) {
                    return;
                }
                // The seed comes from the widget's SecureRandom and is stored after setDraftTheme,
                // so generatorSeed matches the draft now shown; ThemeSaveConsumer records it for
                // GENERATED drafts.
                long generatorSeed = calviTec.secureRandom.nextLong();
                SeedColor next = WidgetUtils.generateRandomTheme(generatorSeed);
                calviTec.themeEditor.setDraftTheme(next);
                calviTec.generatorSeed = generatorSeed;
                calviTec.applyEditorState(false);
                return;
        }
    }
}
