package state;

import android.content.Context;

import app.calendar.events.EventStyles;
import app.util.ActivityHelper;

/** App-wide state the main screen reads: Pro unlocked (its "dark" look) and events the user hid. */
public abstract class AppState {

    public static boolean isDarkTheme(Context context) {
        return ActivityHelper.isPro(context);
    }

    public static boolean isEventHidden(Context context, String eventId, long startMillis, long endMillis) {
        return "hidden".equals(EventStyles.getEventStyle(eventId, startMillis, context));
    }
}
