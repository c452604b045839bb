/*
 * Unchecked state error; Task raises it when a completed task is completed again.
 */
package app.tasks;

public final class TaskStateException extends IllegalStateException {
    public TaskStateException(String message) {
        super(message);
    }

    public TaskStateException(String message, Throwable cause) {
        super(message, cause);
    }
}
