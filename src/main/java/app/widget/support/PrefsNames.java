package app.widget.support;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

/** The preference file that the widget configuration, pinning and restore read and write. */
public final class PrefsNames {

    public static SharedPreferences defaultPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static SharedPreferences getPreferences(Context context) {
        return defaultPreferences(context);
    }

    public static SharedPreferences of(Context context) {
        return defaultPreferences(context);
    }
}
