package events;

import android.app.Activity;

/** Runs a screen's start-up job once its window is attached and laid out. */
public abstract class EventRegistry {
    public static void register(Activity activity, Runnable listener) {
        activity.getWindow().getDecorView().post(listener);
    }
}
