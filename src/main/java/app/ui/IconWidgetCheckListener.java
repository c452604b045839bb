/*
 * Saves the icon-widget config-button switch as PREF_icon_widget_conf_btn, then asks
 * WidgetDataRefresher to update the widgets with false.
 */
package app.ui;

import laboratory27.sectograph.ModalsActivities.Modals;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import laboratory27.sectograph.WidgetDataRefresher;

public final class IconWidgetCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final Modals.Modal_home_button_config modal;
    public final SharedPreferences prefs;

    public IconWidgetCheckListener(Modals.Modal_home_button_config modal, SharedPreferences prefs) {
        // widget conf btn listener
        super();
        this.modal = modal;
        this.prefs = prefs;
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean("PREF_icon_widget_conf_btn", isChecked);
        // commit writes synchronously, so the value is already stored before the widget refresh is
        // requested.
        editor.commit();
        WidgetDataRefresher.getInstance(modal.getBaseContext()).updateWidgets(false);
    }
}
