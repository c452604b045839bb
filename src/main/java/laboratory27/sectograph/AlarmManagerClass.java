/*
 * Schedules and cancels one-shot exact alarms that fire broadcasts to three receivers: the wear
 * data-layer sync, the Outlook sync and a system tick. Each set method adds a period to the
 * current time, wraps an explicit Intent in a PendingIntent with a fixed request code, and picks
 * the exact-alarm API by SDK level. On API 19 and above each alarm fires once, so a cycle
 * continues only if the matching set method is called again. Each UNsetup method rebuilds the
 * identical PendingIntent to cancel it. The system tick keeps static mode and counter state across
 * calls.
 */
package laboratory27.sectograph;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.Calendar;

import laboratory27.sectograph.AlarmManager.AlarmManagerReceiver;
import laboratory27.sectograph.DataLayer.DataLayerBroadcastReceiver;
import laboratory27.sectograph.Microsoft.OutlookReceiver;

public class AlarmManagerClass {

    /**
     * Shared across all calls: STANDART aligns the next tick to the next whole minute, while SHORT
     * schedules up to maxRepeatSystemAlarm quick ticks five seconds apart.
     */
    static SystemAlarmMode modeSA = SystemAlarmMode.STANDART;
    /**
     * Counts SHORT ticks already scheduled; it is reset to 0 whenever SHORT falls back to
     * STANDART.
     */
    static int repeatSystemAlarm = 0;
    static int maxRepeatSystemAlarm = 6;//Максимальное количество повторных выыовов Alarm через TICK секунд после последнего вызова Alarm.

    static final String TAG = "AlarmManagerClass:";

    //-----------------------------------------------------------------------------------------------------------------------
    public static void setupDATALAYER_timerAlarm(Context context) {
        Intent intent = new Intent(context, DataLayerBroadcastReceiver.class);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());

        // The period is stored as a string of minutes; a non-numeric value makes parseInt throw
        // NumberFormatException out of this method.
        String update_period = PreferenceManager.getDefaultSharedPreferences(context).getString("PREF_WEAR_update_period", "1");

        //устанавливает следующий вызов алярма по настройке из меню обновления BROADCASTOM
        cal.add(Calendar.MINUTE, Integer.parseInt(update_period));
        // Zeroing seconds and milliseconds puts the trigger on a minute boundary, so the gap can
        // be shorter than the period: at 10:15:42.300 with period 5 the alarm fires at
        // 10:20:00.000.
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        long triggerTime = cal.getTimeInMillis();

        // Request code 2 with DataLayerReceiver identifies this alarm. FLAG_UPDATE_CURRENT reuses
        // the same PendingIntent, so a new call replaces the pending alarm instead of adding one,
        // and UNsetupDATALAYER_timerAlarm must use the same code to cancel it.
        PendingIntent pi = PendingIntent.getBroadcast(context, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // setExactAndAllowWhileIdle still fires during Doze on API 23 and above. RTC does not wake
        // a sleeping device, so delivery waits until the device is awake.
        if (Build.VERSION.SDK_INT >= 23) alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC, triggerTime, pi);
        else if (Build.VERSION.SDK_INT >= 19) alarmManager.setExact(AlarmManager.RTC, triggerTime, pi);
        else alarmManager.setRepeating(AlarmManager.RTC, triggerTime, 0, pi);
    }

    //-----------------------------------------------------------------------------------------------------------------------
    public static void setupOUTLOOK_timerAlarm(Context context) {


        Intent intent = new Intent(context, OutlookReceiver.class);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());

        String update_period = PreferenceManager.getDefaultSharedPreferences(context).getString("PREF_outlook_update_period", "1");
        Integer update_period_int = Integer.parseInt(update_period);

        // Only periods above one minute schedule anything, so the default "1" leaves Outlook sync
        // without a timer.
        if (update_period_int > 1) {

            Log.w(TAG, "Start outlook repeat every " + String.valueOf(update_period_int) + " min");

            //устанавливает следующий вызов алярма по настройке из меню обновления BROADCASTOM
            cal.add(Calendar.MINUTE, update_period_int);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            long triggerTime = cal.getTimeInMillis();

            // Request code 3 keeps this alarm apart from the data-layer alarm (2) and the system
            // tick (1).
            PendingIntent pi = PendingIntent.getBroadcast(context, 3, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            if (Build.VERSION.SDK_INT >= 23)
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC, triggerTime, pi);
            else if (Build.VERSION.SDK_INT >= 19)
                alarmManager.setExact(AlarmManager.RTC, triggerTime, pi);
            else alarmManager.setRepeating(AlarmManager.RTC, triggerTime, 0, pi);
        }
    }

    //-----------------------------------------------------------------------------------------------------------------------
    public static void UNsetupOUTLOOK_timerAlarm(Context context) {

        Log.w(TAG, "Stop Alarm of OUTLOOK");

        Intent intent = new Intent(context, OutlookReceiver.class);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // The same request code and receiver class yield the PendingIntent the set method
        // registered. Cancelling both the alarm and the PendingIntent stops further firings, and
        // any exception is swallowed, so stopping never throws to the caller.
        try {
            PendingIntent pi = PendingIntent.getBroadcast(context, 3, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            alarmManager.cancel(pi);
            pi.cancel();
        } catch (Exception e) {
        }
    }

    //-----------------------------------------------------------------------------------------------------------------------
    public static void UNsetupDATALAYER_timerAlarm(Context context) {

        Log.w(TAG, "Stop Alarm of DataLayer");

        Intent intent = new Intent(context, DataLayerBroadcastReceiver.class);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // Mirrors UNsetupOUTLOOK_timerAlarm, with request code 2 and DataLayerReceiver.
        try {
            PendingIntent pi = PendingIntent.getBroadcast(context, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            alarmManager.cancel(pi);
            pi.cancel();
        } catch (Exception e) {
        }
    }

    //-----------------------------------------------------------------------------------------------------------------------
    public static void setupSystemAlarm(Context context) {
        AlarmManager alarmManager;
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        // Example: at 08:59:59.900 the next tick is 09:00:00.000, only 100 ms later.
        if (modeSA == SystemAlarmMode.STANDART) {
            cal.add(Calendar.MINUTE, 1);//следующий вызов в след. минуту
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
        }
        if (modeSA == SystemAlarmMode.SHORT) {
            // Six SHORT calls each push the tick 5 s ahead, keeping the seconds and zeroing the
            // milliseconds. On the seventh call the counter equals the limit, so the mode reverts
            // and the counter resets. That call leaves the calendar at the current time, so the
            // alarm is due at once, and the next call returns to minute alignment.
            if (repeatSystemAlarm < maxRepeatSystemAlarm) {
                repeatSystemAlarm++;
                cal.add(Calendar.SECOND, 5);//следующий вызов через 5 секунд
                cal.set(Calendar.MILLISECOND, 0);
            } else {
                modeSA = SystemAlarmMode.STANDART;
                repeatSystemAlarm = 0;
            }
        }

        long triggerTime = cal.getTimeInMillis();
        Intent intentAlarm = new Intent(context, AlarmManagerReceiver.class);

        // Request code 1 with AlarmManagerReceiver; FLAG_UPDATE_CURRENT replaces any pending tick.
        PendingIntent pi = PendingIntent.getBroadcast(context, 1, intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT);

        // Unlike the other two alarms, this one uses setExact even on API 23 and above, so it is
        // not exempt from Doze.
        if (Build.VERSION.SDK_INT >= 19)
            alarmManager.setExact(AlarmManager.RTC, triggerTime, pi);
        else
            alarmManager.setRepeating(AlarmManager.RTC, triggerTime, 0, pi);
    }

    //-----------------------------------------------------------------------------------------------------------------------
    enum SystemAlarmMode {
        STANDART, SHORT;
    }


}
