/*
 * Acknowledges outbox rows for the targets, then passes the result on. run stores the observer and
 * submits a journal callable with mode 3 to the controller, with this object as the listener.
 * Success calls observer.runPending and errors go to observer.onError, so run must come before
 * either callback.
 */
package app.widget.restore;

import java.util.List;

import app.themes.restore.RestoreListener;
import app.themes.restore.ThemeDao;
import app.themes.restore.ThemeJournalCallable;
import app.themes.restore.WidgetThemeController;
import app.widget.support.CompletionObserver;

/** Kind 7: once the targets are refreshed, their outbox rows are acknowledged, then the observer runs its pending step. */
public final class WidgetFilter implements RestoreListener {
    public final int kind;
    public final ThemeDao dao;
    public final List targets;
    public CompletionObserver observer;

    public WidgetFilter(int kind, ThemeDao dao, List targets) {
        this.kind = kind;
        this.dao = dao;
        this.targets = targets;
    }

    public void run(CompletionObserver observer) {
        this.observer = observer;
        // The secondary field is cast to the controller; any other type throws ClassCastException
        // here.
        WidgetThemeController controller = (WidgetThemeController) dao.secondary;
        controller.submit(new ThemeJournalCallable(controller, null, targets, 3), this);
    }

    @Override
    public void onSuccess(Object value) {
        observer.runPending();
    }

    @Override
    public void onError(Throwable throwable) {
        observer.onError(throwable);
    }
}
