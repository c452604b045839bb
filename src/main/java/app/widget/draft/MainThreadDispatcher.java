/*
 * Executor whose mode decides where a Runnable runs: mode 0 hands it to the activity's
 * runOnUiThread, and any other mode posts it to a Handler.
 */
package app.widget.draft;

import android.os.Handler;

import java.util.concurrent.Executor;

import laboratory27.sectograph.widgetconfig.HomeWidgetConfigActivity;

/**
 * Исполняет задачи в UI-потоке активити (режим 0) или через Handler.
 */
public final class MainThreadDispatcher implements Executor {
    public final int mode;
    /**
     * Must be a HomeWidgetConfigActivity for mode 0 and a Handler otherwise; a mismatch throws
     * ClassCastException on execute.
     */
    public final Object target;

    public MainThreadDispatcher(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void execute(Runnable runnable) {
        int mode=this.mode;Object target=this.target;switch(mode){case 0:

                    HomeWidgetConfigActivity activity = (HomeWidgetConfigActivity) target;
                    activity.runOnUiThread(runnable);
                    return;

                default:

                    ((Handler) target).post(runnable);
                    return;
            }
    }
}
