/*
 * A single click handler whose action code selects one widget-configuration command on
 * HomeWidgetConfigActivity. Editing actions first check canEdit, then build a replacement Draft
 * through withTheme, withBackground or a DraftBuilder and pass it to restoreDraft. The other
 * actions retry a failed step, open the theme designer, close the preview, launch the purchase
 * screen, or apply the draft. Custom and random themes are remembered in the activity's
 * customSelection, so a later custom click reuses them until the reset action clears it.
 */
package app.widget.draft;

import android.content.Intent;
import android.view.View;

import java.util.EnumSet;
import java.util.Set;
import java.util.UUID;

import app.theme.BuiltInThemes;
import app.theme.SeedColor;
import app.theme.ThemeReference;
import androidx.activity.result.ActivityResultLauncher;
import app.appearance.ThemeHelper;
import app.palette.CollectionUtil;
import helpers.ContextHelper;
import sheets.SheetPresenter;
import app.widget.WidgetUtils;
import app.widget.theme.ThemeDefinition;
import colorpicker.ColorRequestConfig;
import colorpicker.PickerConfig;

import laboratory27.sectograph.Pro.ProLending;
import laboratory27.sectograph.widgetconfig.HomeWidgetConfigActivity;

import prox.lab.calclock.R;

public final class ThemeButtonListener implements View.OnClickListener {
    public final int action;
    public final HomeWidgetConfigActivity activity;
    public ThemeButtonListener(HomeWidgetConfigActivity o, int i) {
        super();
        this.action = i;
        this.activity = o;
    }
    @Override
    public final void onClick(View view) {
        HomeWidgetConfigActivity activity1;
        activity1 = this.activity;
        switch (action) {
            case 0:
                Runnable retryAction = activity1.retryAction;
                // The retry runs only when one is pending and the activity is not busy, and the
                // error is hidden before it starts.
                if (retryAction != null) {
                    if (!activity1.busy) {
                        activity1.hideError();
                        retryAction.run();
                    }
                }

                break;
            case 1:
                ThemeReference homeLight = BuiltInThemes.homeLight;
                if (activity1.canEdit()) {
                    // Built-in themes are wrapped with version 0 and with settings derived from
                    // the same reference.
                    activity1.restoreDraft(
                            activity1.draft.withTheme(
                                    WidgetType.LIGHT,
                                    ThemeDefinition.fromReference(
                                            homeLight,
                                            0L,
                                            BuiltInThemes.createSettings(homeLight)
                                    )
                            )
                    );
                }
                break;
            case 2:
                ThemeReference homeDark = BuiltInThemes.homeDark;
                if (activity1.canEdit()) {
                    activity1.restoreDraft(
                            activity1.draft.withTheme(
                                    WidgetType.DARK,
                                    ThemeDefinition.fromReference(
                                            homeDark,
                                            0L,
                                            BuiltInThemes.createSettings(homeDark)
                                    )
                            )
                    );
                }

                break;
            case 3: {
                if(activity1.canEdit()){

                    ThemeDefinition customSelection = activity1.customSelection;
                    // A custom theme is created only on the first custom click. Later clicks reuse
                    // the stored one, including a random theme saved by action 4.
                    if(customSelection==null){
                        // The seed color is built from the widget style colors of the application
                        // context.
                        SeedColor seedColor = CollectionUtil.fromColors(ContextHelper.getWidgetStyle(activity1.getApplicationContext(), 200));
                        activity1.customSelection = customSelection = ThemeDefinition.create(UUID.randomUUID(), seedColor, "BUILTIN_COPY", null, activity1.getString(R.string.home_widget_config_theme_custom), null, null);
                    }

                    activity1.restoreDraft(activity1.draft.withTheme(WidgetType.CUSTOM, customSelection));
                    // Non-Pro users still get the custom theme applied, but only Pro users get the
                    // designer opened.
                    if(activity1.isPro){
                        activity1.openThemeDesigner();
                    }
                }
            }
                break;
            case 4:
                if (activity1.canEdit()) {

                    // The same random long generates the seed color and is also passed to
                    // ThemeDefinition.create.
                    long rgb = activity1.random.nextLong();
                    SeedColor seedColor = WidgetUtils.generateRandomTheme(rgb);
                    ThemeDefinition custom = ThemeDefinition.create(UUID.randomUUID(), seedColor, "GENERATED", null, activity1.getString(R.string.widget_theme_random_draft_name), 3, rgb);
                    // Replaces any earlier custom selection, so a later custom click reuses this
                    // random theme.
                    activity1.customSelection = custom;

                    activity1.restoreDraft(activity1.draft.withTheme(WidgetType.CUSTOM, custom));
                }

                break;
            case 5: {
                activity1.openThemeDesigner();
            }
                break;
            case 6:
                if (activity1.canEdit()) {
                    Draft currentDraft = activity1.draft;
                    // The previous color is offered only when the draft is marked blurred.
                    // Otherwise the picker starts from -1.
                    int currentColor = currentDraft.blurred ? currentDraft.offset : -1;
                    // The draft switches to a CUSTOM background before the picker sheet is shown.
                    activity1.restoreDraft(
                            currentDraft.withBackground(WidgetBackground.CUSTOM, true, currentColor)
                    );
                    String themeName = ThemeHelper.getThemeName(activity1);
                    // The picker overlay follows the app theme: the BT overlay for the theme named
                    // black, and WT for any other name.
                    int pickerMode = "black".equals(themeName) ? R.style.SectographColorPickerOverlay_BT : R.style.SectographColorPickerOverlay_WT;

                    ColorRequestConfig requestConfig = new ColorRequestConfig(
                            currentColor,
                            "home_widget_config_background_picker",
                            "home_widget_background"
                    );
                    requestConfig.selectedRole = activity1.getString(R.string.home_widget_config_background_picker_title);
                    requestConfig.mode = pickerMode;
                    PickerConfig.checkHeightFraction(0.5f);
                    requestConfig.editable = true;

                    PickerConfig config = new PickerConfig(requestConfig);
                    SheetPresenter.show(activity1.getSupportFragmentManager(), config, "home_widget_config_background_picker_sheet", 0.0f);
                }
                break;
            case 7: {
                activity1.closePreview();
            }
                break;
            case 8:
                // The purchase screen opens only once the draft is ready and nothing is busy. The
                // extra asks it to return to widget configuration afterwards.
                if (activity1.draftReady) {
                    if (!activity1.busy) {
                        ActivityResultLauncher launcher = activity1.generateThemeLauncher;
                        launcher.launch(new Intent(activity1, ProLending.class)
                                .putExtra("laboratory27.sectograph.extra.PRO_PURCHASE_COMPLETION_MODE",
                                        "RETURN_TO_WIDGET_CONFIG"), null);
                    }
                }

                break;
            case 9:
                if (activity1.canEdit()) {
                    Draft currentDraft = activity1.draft;
                    // The draft's current opacity is written back into tail and OPACITY is marked
                    // changed before the reset is built.
                    int optimalColor = currentDraft.opacity;

                    DraftBuilder opacityBuilder = new DraftBuilder(currentDraft);
                    opacityBuilder.tail = optimalColor;
                    ((EnumSet) opacityBuilder.values).add(DraftField.OPACITY);
                    Draft updatedDraft = new Draft(opacityBuilder);
                    // Cleared so that the next custom click creates a fresh custom theme.
                    activity1.customSelection = null;
                    Set<DraftField> changedFields = updatedDraft.flags;
                    EnumSet<DraftField> selectedFields;
                    // EnumSet.copyOf throws on an empty collection that is not an EnumSet, so the
                    // empty case is built with noneOf.
                    if (changedFields.isEmpty()) {
                        selectedFields = EnumSet.noneOf(DraftField.class);
                    } else {
                        selectedFields = EnumSet.copyOf(changedFields);
                    }
                    // The changed flags keep the earlier ones and add the three fields reset
                    // below: 12 hours, the built-in light theme and a transparent background.
                    selectedFields.add(DraftField.HOUR);
                    selectedFields.add(DraftField.THEME);
                    selectedFields.add(DraftField.BACKGROUND);
                    DraftBuilder builder = new DraftBuilder(updatedDraft);
                    builder.capacity = 12;
                    builder.owner = WidgetType.LIGHT;
                    ThemeReference reference = BuiltInThemes.homeLight;
                    builder.ids = ThemeDefinition.fromReference(reference, 0L, BuiltInThemes.createSettings(reference));
                    builder.links = WidgetBackground.TRANSPARENT;
                    builder.values = selectedFields;
                    activity1.restoreDraft(new Draft(builder));
                }

                break;
            default:
                // Any action code above 9 applies the pending draft changes.
                activity1.applyDraftChanges();
                break;
        }
    }
}
