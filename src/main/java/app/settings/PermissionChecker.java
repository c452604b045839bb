package app.settings;

import android.content.Context;

import app.widget.WidgetUtils;

/** Event filters the settings decide: declined invitations are hidden unless the user turned that off. */
public final class PermissionChecker {
    public static boolean hideDeclinedEvents(Context context) {
        return WidgetUtils.getBoolPref(context, "PREF_hide_declined_events", true);
    }
}
