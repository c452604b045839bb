/*
 * Producer side of a Task: setResult and setFailure complete it once under its lock, trySetFailure
 * ignores an already complete task, and each then drains the queued listeners outside the lock.
 */
package app.tasks;

import java.util.Objects;

public final class TaskCompletionSource {
    public final Task task = new Task(0);

    public final void setFailure(Exception e) {
        Task current = this.task;
        synchronized (current.lock) {
            // A second completion makes checkNotComplete throw TaskStateException, so a stored
            // outcome is never overwritten.
            current.checkNotComplete();
            current.complete = true;
            current.exception = e;
        }

        ((ObserverQueue) current.dispatcher).drain(current);
    }

    public final void setResult(Object result) {
        Task current = this.task;
        synchronized (current.lock) {
            current.checkNotComplete();
            current.complete = true;
            current.result = result;
        }

        ((ObserverQueue) current.dispatcher).drain(current);
    }

    public final void trySetFailure(Exception e) {
        Task current = this.task;
        // Unlike setFailure, this rejects a null exception before taking the lock.
        Objects.requireNonNull(e, "Exception must not be null");
        synchronized (current.lock) {
            if (current.complete) {
                return;
            }

            current.complete = true;
            current.exception = e;
        }

        ((ObserverQueue) current.dispatcher).drain(current);
    }
}
