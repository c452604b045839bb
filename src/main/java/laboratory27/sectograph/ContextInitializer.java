package laboratory27.sectograph;

import android.content.Context;

import app.alarm.AlarmScheduler;

/**
 * Schedules alarms through AlarmScheduler for the given context and keeps no state of its own.
 */
public abstract class ContextInitializer {
    public static void initialize(Context context) {
        AlarmScheduler.schedule(context);
    }
}
