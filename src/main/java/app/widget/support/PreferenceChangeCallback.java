package app.widget.support;

import androidx.preference.Preference;

/** Hears that a preference in a shown hierarchy changed. */
public interface PreferenceChangeCallback {
    void onPreferenceUpdated(Preference preference);
}
