package app.widget.restore;

import app.widget.draft.WidgetConfigNotifier;

/** Work posted to the main thread; kind 1 refreshes every home widget's configuration. */
public final class RefreshRunnable implements Runnable {
    public final int kind;

    public RefreshRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) WidgetConfigNotifier.refreshAll();
    }
}
