/*
 * Shares one executor that posts runnables to the main looper.
 */
package app.tasks;

public abstract class TaskExecutors {

    public static final HandlerExecutor MAIN_THREAD_EXECUTOR = new HandlerExecutor();
}
