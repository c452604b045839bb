package laboratory27.sectograph;

/**
 * A Runnable that calls MainActivity.refreshAll on the activity it was built with, so the refresh
 * can be posted for later.
 */
public final class RefreshAllRunnable implements Runnable {
    public final MainActivity activity;

    public RefreshAllRunnable(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.refreshAll();
    }
}
