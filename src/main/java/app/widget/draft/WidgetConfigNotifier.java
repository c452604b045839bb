/*
 * Fans a refresh out to every registered configuration activity: refreshAll asks each listed
 * activity to handle its pin result, and refreshOnMainThread starts that work on the main thread.
 */
package app.widget.draft;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArraySet;

import app.widget.restore.RefreshRunnable;
import laboratory27.sectograph.widgetconfig.HomeWidgetConfigActivity;

public abstract class WidgetConfigNotifier {

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * CopyOnWriteArraySet iterates over a snapshot, so holders can be added or removed while
     * refreshAll runs.
     */
    public static final CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();

    public static void refreshAll() {
        Iterator i = listeners.iterator();
        while (i.hasNext()) {
            ActivityHolder holder = (ActivityHolder) i.next();
            HomeWidgetConfigActivity a = holder.activity;
            int DEFAULT_VALUE = HomeWidgetConfigActivity.INITIAL_STATE;
            boolean canPoll = a.resumed;
            boolean runVersion = canPoll && a.windowFocused;
            boolean alive = runVersion && !a.destroyed;
            // Only an activity that is resumed, has window focus and is neither destroyed nor
            // finishing is asked to handle the pin result; the rest are skipped.
            if (alive && !a.isFinishing()) {
                a.handlePinResult();
            }
        }
    }

    public static void refreshOnMainThread(Context context) {
        Objects.requireNonNull(context, "Context не задан");
        if (Looper.myLooper() == Looper.getMainLooper()) {
            refreshAll();
            return;
        }
        // Off the main thread, a RefreshRunnable is posted to the main looper instead of running
        // inline.
        RefreshRunnable runnable = new RefreshRunnable(1);
        mainHandler.post(runnable);
    }
}
