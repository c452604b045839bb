/*
 * Preference handlers for settings screens. onPreferenceChange treats owner as a Preference and
 * shows the new value as its summary; onPreferenceClick treats owner as the wear settings fragment
 * and opens the designer. The role it is registered for decides the owner's type, or the cast
 * throws.
 */
package handlers;

import android.content.Intent;

import androidx.preference.Preference;

import laboratory27.sectograph.SettingsActivitys.BaseSettingsFragment;
import laboratory27.sectograph.calvitec.CalviTec;

/** Settings preference handlers: kind 7 shows a seek bar's new value as its summary; kind 8 opens the designer on the watch theme. */
public final class WidgetFilter implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
    public final int kind;
    public final Object owner;

    public WidgetFilter(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        ((Preference) owner).setSummary(String.valueOf(newValue));
        // True accepts the change, so the new value is stored.
        return true;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        BaseSettingsFragment.WearFragment fragment = (BaseSettingsFragment.WearFragment) owner;
        // The extra opens the designer in its wear mode.
        fragment.startActivity(new Intent(fragment.getActivity(), CalviTec.class)
                .putExtra("laboratory27.sectograph.extra.INITIAL_DESIGN_MODE", CalviTec.MODE_WEAR));
        return true;
    }
}
