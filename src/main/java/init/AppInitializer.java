package init;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

/** Runs the application's start-up task once the main looper is free, after Application.onCreate. */
public abstract class AppInitializer {

    public static void initialize(Application application, Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
