/*
 * Re-arms widget updates in response to system broadcasts. Package replacement, boot, reboot,
 * time, time zone and locale changes also start the updater process. User presence, a calendar
 * custom event and configuration changes only reschedule.
 */
package laboratory27.sectograph;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;


import app.widget.WidgetUtils;

public class Receivers extends BroadcastReceiver {
    /**
     * Reschedules widget updates first, then asks the shared refresher instance to update widgets
     * with the flag false.
     */
    public static void rescheduleAll(Context context) {
        WidgetUtils.rescheduleUpdates(context);
        WidgetDataRefresher.getInstance(context).updateWidgets(false);
    }
    @Override
    public final void onReceive(Context context, Intent intent) {
        // The checks do not depend on one another, but an intent carries a single action, so at
        // most one branch runs.
        if("android.intent.action.MY_PACKAGE_REPLACED".equals(intent.getAction()) || "android.intent.action.BOOT_COMPLETED".equals(intent.getAction()) || "android.intent.action.QUICKBOOT_POWERON".equals(intent.getAction()) || "android.intent.action.REBOOT".equals(intent.getAction())) {
            rescheduleAll(context);
            RunUpdater.stratProcess(context);
        }
        // Clock and zone changes take the same full path as boot, after a warning log.
        if("android.intent.action.TIME_SET".equals(intent.getAction())) {
            Log.w("Receivers", "intent.TIME_SET"); rescheduleAll(context);
            RunUpdater.stratProcess(context);
        }
        if("android.intent.action.TIMEZONE_CHANGED".equals(intent.getAction())) {
            Log.w("Receivers", "intent.TIMEZONE_CHANGED"); rescheduleAll(context);
            RunUpdater.stratProcess(context);
        }
        if("android.intent.action.LOCALE_CHANGED".equals(intent.getAction())) {
            Log.w("Receivers", "intent.LOCALE_CHANGED"); rescheduleAll(context);
            RunUpdater.stratProcess(context);
        }
        // These three actions log and reschedule but do not start the updater.
        if("android.intent.action.USER_PRESENT".equals(intent.getAction())) {Log.w("Receivers", "intent.USER_PRESENT"); rescheduleAll(context);}
        if("android.provider.calendar.action.HANDLE_CUSTOM_EVENT".equals(intent.getAction())) {Log.w("Receivers", "android.provider.calendar.action.HANDLE_CUSTOM_EVENT"); rescheduleAll(context);}
        if("android.intent.action.CONFIGURATION_CHANGED".equals(intent.getAction())) {Log.w("Receivers", "intent.CONFIGURATION_CHANGED"); rescheduleAll(context);}
    }

}
