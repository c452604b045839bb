/*
 * Starts the periodic update mechanism chosen by the "pref_servicemenu_updatemethod" preference,
 * either a system alarm through AlarmManagerClass or the Services service. Value 1 picks the alarm
 * on API 24 and above and the service below it, 2 always picks the service, and 3 always picks the
 * alarm; any other value starts neither. After that choice the data-layer timer alarm is also
 * started when "PREF_sync_wear_enable" is on.
 */
package laboratory27.sectograph;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceManager;

public class RunUpdater {

    public static void stratProcess(Context context){
        // The preference is stored as a string and parsed here, so a non-numeric value makes
        // parseInt throw NumberFormatException; a missing value defaults to "1".
        Integer m = Integer.valueOf(Integer.parseInt(PreferenceManager.
                getDefaultSharedPreferences(context)
                .getString("pref_servicemenu_updatemethod", "1")));
        switch (m){
            case 1:
                if (Build.VERSION.SDK_INT >= 24) {
                    alarmMethod(context);
                } else {
                    serviceMethod(context);
                }
                break;
            case 2:
                serviceMethod(context);
                break;
            case 3:
                alarmMethod(context);
                break;
        }

        //CONNECT SMART WATCH
        RunUpdater.startDataLayerUpdater_ifActive(context);
    }

    public static void alarmMethod(Context context){
        AlarmManagerClass.setupSystemAlarm(context);
    }
    public static void serviceMethod(Context context){
        Intent service = new Intent(context, Services.class);
        // API 26 and above need startForegroundService to start a service in the background; an
        // exception from it is ignored, so the service may simply not start.
        if (Build.VERSION.SDK_INT >= 26) {
            try {
                context.startForegroundService(service);
            } catch (Exception ignored) {
            }
        } else {
            context.startService(service);
        }
    }

    public static void startDataLayerUpdater_ifActive(Context context) {
        // Defaults to off, so the timer is set up only after the preference is explicitly enabled.
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("PREF_sync_wear_enable", false)) {
            AlarmManagerClass.setupDATALAYER_timerAlarm(context);
        }
    }
}
