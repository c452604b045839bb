/*
 * Single-method callback taking a Task; CompletionDispatcher holds one.
 */
package app.tasks;

public interface OnCompleteListener {
    void onComplete(Task task);
}
