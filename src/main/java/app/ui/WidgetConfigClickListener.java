/*
 * Closes the widget button config modal after refreshing every widget through WidgetDataRefresher.
 * Action 0 only refreshes and closes. Any other action first turns the "pref_click_areas_mode"
 * preference off, so the refresh draws widgets with that mode disabled.
 */
package app.ui;

import laboratory27.sectograph.ModalsActivities.Modals;

import android.view.View;

import app.ui.util.ViewUtils;

import laboratory27.sectograph.WidgetDataRefresher;

public final class WidgetConfigClickListener implements View.OnClickListener {
    public final int action;
    public final Modals.Modal_widget_button_config configModal;

    public WidgetConfigClickListener(Modals.Modal_widget_button_config configModal, int action) {
        this.action = action;
        this.configModal = configModal;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                WidgetDataRefresher.getInstance(
                        configModal.getBaseContext()).updateWidgets(false);
                configModal.finish();
                break;
            default:
                // The preference is written before the update so the refresh reads the new value.
                ViewUtils.putPrefBoolean(configModal.getBaseContext(),
                        "pref_click_areas_mode", false);
                WidgetDataRefresher.getInstance(
                        configModal.getBaseContext()).updateWidgets(false);
                configModal.finish();
                break;
        }
    }
}
