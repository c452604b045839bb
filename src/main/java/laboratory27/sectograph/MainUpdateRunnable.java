/*
 * Runnable that, when run, calls MainActivity.requestRefresh on the activity captured at
 * construction.
 */
package laboratory27.sectograph;

public final class MainUpdateRunnable implements Runnable {
    public final MainActivity activity;

    public MainUpdateRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.requestRefresh();
    }
}
