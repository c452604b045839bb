/*
 * Preference click listener that starts an activity chosen by kind, launched from the owning
 * SettingsFragment with the stored context as the intent's package context. SettingsFragment
 * builds these with kinds 0 to 3 for the backup and notification-widget entries.
 */
package app.settings;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;

import laboratory27.sectograph.PeltaVel.PrefWidgetNotificationActivity;
import laboratory27.sectograph.Pro.ProLending;
import laboratory27.sectograph.SettingsActivitys.PrefBackup.PrefBackupActivity;


public final class PrefActivityLauncher implements Preference.OnPreferenceClickListener {
    public final int kind;
    public final SettingsFragment fragment;
    public final Context context;

    public PrefActivityLauncher(SettingsFragment f, Context ctx, int kind) {
        this.kind = kind;
        this.fragment = f;
        this.context = ctx;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        Fragment f = fragment;
        Context ctx = context;
        switch (kind) {
            case 0:
                f.startActivity(new Intent(ctx, PrefBackupActivity.class));
                break;
            case 1:
                f.startActivity(new Intent(ctx, ProLending.class));
                break;
            case 2:
                f.startActivity(new Intent(ctx, PrefWidgetNotificationActivity.class));
                break;
            // Kind 3, the notification-widget purchase entry, falls here and opens the same
            // activity as kind 2, as does any unlisted kind.
            default:
                f.startActivity(new Intent(ctx, PrefWidgetNotificationActivity.class));
                break;
        }
        // Returning true marks the click as handled, so the preference's own default handling does
        // not also run.
        return true;
    }
}
