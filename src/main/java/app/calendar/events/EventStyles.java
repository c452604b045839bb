/*
 * Saves and reads a per-occurrence style string in preferences, under a key built from the event
 * id and start time, and opens a dialog for choosing one.
 */
package app.calendar.events;

import android.app.Activity;
import android.content.Context;

import app.prefs.PrefsStore;

import app.wear.WearSyncDispatcher;

import eventdelete.EventRemover;

public abstract class EventStyles {
    public static void chooseStyle(Activity activity, String eventId, long beginMillis, long endMillis, Runnable runnable) {
        int parsedId;
        try {
            // An id that cannot be parsed as an int, such as a millisecond string, ends the call
            // without a dialog.
            parsedId = Integer.parseInt(eventId);
        } catch (Exception e) {
            return;
        }
        new EventRemover(activity, activity, false).show(beginMillis, endMillis, parsedId, 2, runnable);
    }

    public static String getEventStyle(String eventId, long startMillis, Context context) {
        if (!(eventId == null || startMillis == 0)) {
            // The key is "EV_STYLE_<id>_<start>"; a null id or a start of 0 gives "".
            String style = PrefsStore.getString(context, "EV_STYLE_" + eventId + "_" + startMillis, "");
            return style == null ? "" : style;
        }
        return "";
    }

    public static void setEventStyle(String eventId, long startMillis, String style, Context context) {
        if (!(eventId == null || startMillis == 0 || style == null)) {
            PrefsStore.putString(context, "EV_STYLE_" + eventId + "_" + startMillis, style);
            WearSyncDispatcher.dispatchSync(context, 1, 1);
        }
    }
}
