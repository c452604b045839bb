package scheduling;

import java.util.ArrayList;
import java.util.HashSet;

import app.themes.restore.RestoreListener;
import app.widget.theme.SettingsHolder;
import app.widget.theme.ThemeData;
import laboratory27.sectograph.calvitec.CalviTec;
import widget.calendar.CalendarTask;

/** The designer's link to its theme sheets: tells the listening sheets of changes, one posted update at a time; kind 21 ends a save after sync. */
public final class UpdateScheduler implements Runnable, RestoreListener {
    public final int kind;
    public final CalviTec host;
    public final HashSet listeners = new HashSet();
    public final HashSet pendingUpdates = new HashSet();
    public final Object taskFactory;
    public final Runnable onDone, onFailed;

    public UpdateScheduler(CalviTec host) {
        this(host, null, null, 0);
    }

    public UpdateScheduler(CalviTec host, Runnable onDone, Runnable onFailed, int kind) {
        this.kind = kind;
        this.host = host;
        this.onDone = onDone;
        this.onFailed = onFailed;
        this.taskFactory = kind == 0 ? new CalendarTask(0, (Object) this) : null;
    }

    // Sends the current picker state to every listening sheet.
    public void requestUpdate() {
        if (listeners.isEmpty()) return;
        ThemeData state = host.buildThemePickerState();
        for (Object listener : new ArrayList(listeners)) ((SettingsHolder) listener).settings.onStateChanged(state);
    }

    // Posts one update for the next loop.
    public void schedule() {
        if (pendingUpdates.add(this)) host.mainHandler.post(this);
    }

    // Runs a posted update now.
    public void flush() {
        if (pendingUpdates.remove(this)) {
            host.mainHandler.removeCallbacks(this);
            requestUpdate();
        }
    }

    @Override
    public void run() {
        if (pendingUpdates.remove(this)) requestUpdate();
    }

    @Override
    public void onSuccess(Object result) {
        onComplete();
    }

    public void onComplete() {
        CalviTec.runIfPresent(onDone);
    }

    @Override
    public void onError(Throwable error) {
        host.showToast(host.errorMessage(error));
        CalviTec.runIfPresent(onFailed);
    }
}
