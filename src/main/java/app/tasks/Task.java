/*
 * Task has two roles. Task(int) makes a completable result: lock guards complete, result and
 * exception, and dispatcher is the ObserverQueue of listeners drained on completion. The
 * five-argument constructor reuses the fields as a RestoreListener for a widget theme save:
 * exception holds the widget, lock the seed color, complete a flag, and result and dispatcher two
 * runnables.
 */
package app.tasks;

import laboratory27.sectograph.calvitec.CalviTec;

import app.widget.support.MultiTaskHandler;

import app.theme.SeedColor;

import app.themes.restore.RestoreListener;
import app.themes.restore.ThemeRecord;

import app.checks.Preconditions;

public final class Task implements RestoreListener {

    public Object lock;
    public final Object dispatcher;
    public Object result;
    public Object exception;
    public boolean complete;

    /**
     * Acts only while the widget reports its transfer idle; otherwise the saved record is dropped.
     */
    @Override
    public void onSuccess(Object object) {
        ThemeRecord themeRecord = (ThemeRecord) object;
        CalviTec calviTec = (CalviTec) this.exception;
        MultiTaskHandler multiTaskHandler = CalviTec.SHARED_COUNTERS;
        boolean transferIdle = calviTec.isTransferIdle();
        if (transferIdle) {
            calviTec.onUserThemeSaved(themeRecord,
                    (SeedColor) this.lock,
                    false,
                    this.complete,
                    (Runnable) this.result,
                    (Runnable) this.dispatcher);
        }
    }

    public Task(int i) {
        switch (i) {
            default:
                this.lock = new Object();
                this.dispatcher = new ObserverQueue();
        }
    }

    public Task(CalviTec calviTec, SeedColor seedColor, boolean enabled, Runnable runnable, Runnable runnable2) {
        this.exception = calviTec;
        this.lock = seedColor;
        this.complete = enabled;
        this.result = runnable;
        this.dispatcher = runnable2;
    }

    public Exception getException() {
        Object obj;
        synchronized (this.lock) {
            obj = this.exception;
        }

        return (Exception) obj;
    }

    /**
     * Checks completion through Preconditions first; a stored failure is rethrown wrapped in
     * ParcelReadException instead of a result being returned.
     */
    public Object getResult() {
        Object obj;
        synchronized (this.lock) {
            Preconditions.checkState("Task is not yet complete", this.complete);
            Exception exception = (Exception) this.exception;
            if (exception != null) {
                throw new ParcelReadException(exception);
            }
            obj = this.result;
        }
        return obj;
    }

    /**
     * True only when complete with no exception stored; a completed task with a null result still
     * counts as successful.
     */
    public boolean isSuccessful() {
        synchronized (this.lock) {
            boolean z = this.complete;
            boolean z2 = false;
            if (z && this.exception == null) {
                z2 = true;
            }
            return z2;
        }
    }

    /**
     * Listeners are drained only once the task is complete, and outside the lock so that
     * dispatching does not hold it.
     */
    public void notifyListeners() {
        synchronized (this.lock) {
            if (!this.complete) {
                return;
            }
        }
        ((ObserverQueue) this.dispatcher).drain(this);
    }

    @Override
    public void onError(Throwable th) {
        // As in onSuccess, nothing happens unless the transfer is idle; then the failure is
        // applied and the second runnable is passed to runIfPresent.
        CalviTec calviTec = (CalviTec) this.exception;
        MultiTaskHandler multiTaskHandler = CalviTec.SHARED_COUNTERS;
        boolean transferIdle = calviTec.isTransferIdle();
        if (transferIdle) {
            calviTec.onApplyFailed(th);
            CalviTec.runIfPresent((Runnable) this.dispatcher);
        }
    }

    /**
     * Callers in TaskCompletionSource already hold lock; the field is read first without it, then
     * re-read under lock before the error is built.
     */
    public void checkNotComplete() {
        if (this.complete) {
            boolean complete;
            synchronized (this.lock) {
                complete = this.complete;
            }

            IllegalStateException error;
            if (complete) {
                Exception exception = this.getException();
                // The state reads failure when an exception is stored, the result's string form
                // when successful, and unknown issue otherwise; for example a result of 5 gives
                // "Complete with: result 5".
                String state = exception == null ? this.isSuccessful() ? "result ".concat(String.valueOf(this.getResult())) : "unknown issue" : "failure";
                error = new TaskStateException("Complete with: ".concat(state), exception);
            } else {
                error = new IllegalStateException("DuplicateTaskCompletionException can only be created from completed Task.");
            }
            throw error;
        }
    }
}
