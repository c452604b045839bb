/*
 * Handles a periodic time broadcast: it reschedules widget updates, refreshes widget data and the
 * notification, then, only while MainActivity is resumed, simulates a click on one of two static
 * MainActivity buttons. Which button is picked depends on MainActivity's static time offset and
 * selected-event state.
 */
package laboratory27.sectograph.AlarmManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import app.peltavel.NotificationHelper;

import laboratory27.sectograph.MainActivity;
import laboratory27.sectograph.WidgetDataRefresher;

import app.widget.WidgetUtils;

public class AlarmManagerReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        Log.w("AlarmManagerReceiver:", "Time Event ...");
        WidgetUtils.rescheduleUpdates(context);
        try {
            // Any exception from the widget refresh is swallowed, so the notification refresh
            // below still runs.
            WidgetDataRefresher.getInstance(context).updateWidgets(false);
        } catch (Exception e) {
        }
        NotificationHelper.refreshNotification(context);
        // true only when no time offset is set and no event is selected
        boolean timetravel = false;
        if (MainActivity.timeOffsetMillis == 0L ) {timetravel = true;}
        if (MainActivity.hasSelectedEvent()) {timetravel = false;}
        try {
            if (timetravel == false && MainActivity.isResumed) {
                // With an offset active, one minute is taken off it on each broadcast; for
                // example, 300000 ms becomes 240000 ms before the reset-current-hide click.
                MainActivity.timeOffsetMillis = MainActivity.timeOffsetMillis - 60000L;
                View view = MainActivity.resetCurrentHideButton;
                if (view != null) {
                    // Sound effects are off only around the programmatic click, and the
                    // "performClick" tag is set just before it, so the simulated tap plays no
                    // click sound.
                    view.setSoundEffectsEnabled(false);
                    view.setTag("performClick");
                    view.performClick();
                    view.setSoundEffectsEnabled(true);
                }

            }
            // This branch and the one above are mutually exclusive, so at most one button is
            // clicked per broadcast.
            if (timetravel == true && MainActivity.isResumed) {
                View view = MainActivity.resetButton;
                if (view != null) {
                    view.setSoundEffectsEnabled(false);
                    view.setTag("performClick");
                    view.performClick();
                    view.setSoundEffectsEnabled(true);
                }
            }
        } catch (Exception e) {}
    }
}
