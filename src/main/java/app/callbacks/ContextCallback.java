package app.callbacks;

import android.content.Context;
import android.util.Log;

import app.backup.restore.RestoreListener;
import app.widget.draft.WidgetConfigNotifier;

/** Outcome of a theme import started from a context: the open widget screens refresh, a failure is logged. */
public final class ContextCallback implements RestoreListener {
    public final Context context;
    public final int kind;
    public final boolean notify;

    public ContextCallback(Context context, int kind, boolean notify) {
        this.context = context;
        this.kind = kind;
        this.notify = notify;
    }

    @Override
    public void onComplete() {
        WidgetConfigNotifier.refreshOnMainThread(context);
    }

    @Override
    public void onError(Throwable throwable) {
        Log.w("ContextCallback", "Theme import failed", throwable);
    }
}
