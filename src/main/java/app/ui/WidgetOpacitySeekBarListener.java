/*
 * Tracks the seek bar for the widget config button's transparency. Each progress change is kept in
 * the modal's transparency field. Only when the touch ends is that value committed to
 * PREF_transparent_widget_conf_btn and WidgetDataRefresher asked to update the widgets with false.
 */
package app.ui;

import laboratory27.sectograph.ModalsActivities.Modals;

import android.content.SharedPreferences;
import android.widget.SeekBar;

import laboratory27.sectograph.WidgetDataRefresher;

public final class WidgetOpacitySeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public final Modals.Modal_home_button_config modal;
    public final SharedPreferences prefs;

    public WidgetOpacitySeekBarListener(Modals.Modal_home_button_config modal, SharedPreferences prefs) {
        // widget conf btn listener
        super();
        this.modal = modal;
        this.prefs = prefs;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        modal.transparency = progress;
        // just store progress into variable, it is saved when tracking stops
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        // On Android, standard output goes to the system log.
        System.out.println(modal.transparency);
        final SharedPreferences.Editor editor = this.prefs.edit();
        editor.putInt("PREF_transparent_widget_conf_btn", modal.transparency);
        // Writing once per gesture spares a commit and widget refresh on every drag step.
        editor.commit();
        WidgetDataRefresher.getInstance(modal.getBaseContext()).updateWidgets(false);
    }

}
