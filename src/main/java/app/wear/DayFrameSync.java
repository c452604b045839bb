package app.wear;

import android.content.Context;

import app.util.ActivityHelper;

/** Sends the phone's settings to the watch (sync type 2). */
public abstract class DayFrameSync {

    public static class DayFrameActivitySync {
        private final Context context;

        public DayFrameActivitySync(Context context) {
            this.context = context;
        }

        public void sync() {
            ActivityHelper.syncToWear(context, 2, 1);
        }
    }
}
