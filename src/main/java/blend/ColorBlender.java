package blend;

import android.content.Context;

import java.util.ArrayList;

import app.outlook.OutlookEvents;
import app.watchface.CalendarWindow;
import laboratory27.commons.SEvent;

/** Adds the imported Outlook events to a list of calendar events; widgets (noWidget false) keep only those in the window. */
public final class ColorBlender {
    public static void blend(ArrayList list, Context context, CalendarWindow window, int widgetId, boolean noWidget) {
        for (SEvent e : OutlookEvents.loadEvents(context, window, widgetId))
            if (noWidget || helpers.ColorBlender.isInWindow(window, e)) list.add(e);
    }
}
