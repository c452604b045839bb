package permissions;

import android.Manifest;
import android.content.Context;

import app.calendar.util.CalendarUtils;

/** Calendar permission of the event notification: reading, and with alsoWrite writing too. */
public final class PermissionChecker {
    public static boolean hasCalendarPermission(Context context, boolean alsoWrite) {
        return CalendarUtils.hasCalendarPermission(context)
                && (!alsoWrite || CalendarUtils.hasPermission(Manifest.permission.WRITE_CALENDAR, context));
    }
}
