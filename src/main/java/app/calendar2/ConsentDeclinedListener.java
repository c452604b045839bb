/*
 * Runs when the user declines the optional colour consent dialog. It records the refusal in the
 * default preferences, strips the category preset field from every event in the cached JSON
 * response, and then reports the request finished without success through handleResult with both
 * flags false.
 */
package app.calendar2;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ConsentDeclinedListener implements DialogInterface.OnClickListener {
    public final AuthManager owner;
    public final int requestCode;

    public ConsentDeclinedListener(AuthManager owner, int requestCode) {
        this.owner = owner;
        this.requestCode = requestCode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PreferenceManager.getDefaultSharedPreferences(owner.context).edit().putBoolean("PREF_outlook_color_consent_declined", true).apply();
        SharedPreferences sharedPreferences = owner.context.getSharedPreferences("ojtemp", 0);
        // The cache defaults to "0" when absent, and "0" means no cached data, so nothing is
        // parsed.
        String cached = sharedPreferences.getString("oj", "0");
        if (cached != null && !"0".equals(cached)) {
            // Strip the category presets from the cached events
            try {
                JSONObject response = new JSONObject(cached);
                JSONArray values = response.optJSONArray("value");
                boolean changed = false;
                if (values != null) {
                    for (int i = 0; i < values.length(); ++i) {
                        JSONObject event = values.optJSONObject(i);
                        if (event != null && event.has("sectographOutlookCategoryPreset")) {
                            event.remove("sectographOutlookCategoryPreset");
                            changed = true;
                        }
                    }
                }
                // The cache is rewritten only when at least one event lost the field; a parse
                // error skips the rewrite but still reaches handleResult below.
                if (changed) {
                    sharedPreferences.edit().putString("oj", response.toString()).apply();
                }
            } catch (Exception ignored) { }
        }
        owner.handleResult(requestCode, false, false);
    }
}
