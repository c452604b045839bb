/*
 * Runnable that, when run, calls MainActivity.updateSyncIcons on the activity captured at
 * construction.
 */
package laboratory27.sectograph;

public final class MainRefreshRunnable implements Runnable {
    public final MainActivity activity;

    public MainRefreshRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.updateSyncIcons();
    }
}
