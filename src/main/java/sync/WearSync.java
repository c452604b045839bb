package sync;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.util.ActivityHelper;
import events.EventCallback;

/** Sends the settings to the watch, then tells the callback on the main thread. */
public final class WearSync {

    public static void request(final Context context, final EventCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    ActivityHelper.syncToWear(context, 2, 1);
                } catch (Throwable t) {
                    callback.onError(t);
                    return;
                }
                callback.onEvent();
            }
        });
    }
}
