/*
 * Compound-button listener whose kind selects the action; only kind 0 acts, saving the new checked
 * state as the watch-face tap setting.
 */
package app.settings;

import android.view.KeyEvent;
import android.widget.CompoundButton;

import laboratory27.sectograph.SettingsActivitys.SettingsModals$WatchFaceTapModal;

import app.watchface.WidgetPrefs;

public final class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final KeyEvent.Callback target;

    public CheckedChangeHandler(KeyEvent.Callback target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (kind) {
            case 0:
                // For kind 0 the target must be a SettingsModals$WatchFaceTapModal, or this cast
                // throws ClassCastException.
                WidgetPrefs.isWatchfaceTap(
                        ((SettingsModals$WatchFaceTapModal) target).getBaseContext(), isChecked);
                break;
        }
    }
}
