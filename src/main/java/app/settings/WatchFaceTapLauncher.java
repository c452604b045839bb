/*
 * Preference click listener used by BaseSettingsFragment.WearFragment to open the watch-face tap
 * modal, started through the owner fragment with the stored context; kind 0 and every other kind
 * take the same path.
 */
package app.settings;

import android.content.Context;
import android.content.Intent;

import androidx.preference.Preference;

import laboratory27.sectograph.SettingsActivitys.BaseSettingsFragment;
import laboratory27.sectograph.SettingsActivitys.SettingsModals$WatchFaceTapModal;


public final class WatchFaceTapLauncher implements Preference.OnPreferenceClickListener {
    public final int kind;
    public final BaseSettingsFragment.WearFragment owner;
    public final Context context;

    public WatchFaceTapLauncher(BaseSettingsFragment.WearFragment owner, Context context, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        switch (kind) {
            case 0:
                owner.startActivity(new Intent(context, SettingsModals$WatchFaceTapModal.class));
                break;
            default:
                owner.startActivity(new Intent(context, SettingsModals$WatchFaceTapModal.class));
                break;
        }
        // Returning true marks the click consumed, so the preference's own default handling does
        // not also run.
        return true;
    }
}
