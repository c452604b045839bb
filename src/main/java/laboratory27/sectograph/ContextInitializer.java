package laboratory27.sectograph;

import android.content.Context;


/**
 * Schedules alarms through RunUpdater for the given context and keeps no state of its own.
 */
public abstract class ContextInitializer {
    public static void initialize(Context context) {
        RunUpdater.stratProcess(context);
    }
}
