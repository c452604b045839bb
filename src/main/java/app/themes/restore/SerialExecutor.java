/*
 * Executor that runs every command on one worker thread made by WidgetThemeThreadFactory. Commands
 * run one at a time, in the order they were submitted.
 */
package app.themes.restore;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import app.backup.WidgetThemeThreadFactory;

public final class SerialExecutor implements Executor {
    public final ExecutorService executor;
    public static final AtomicInteger threadCounter = new AtomicInteger();

    public SerialExecutor() {
        // Executors.newSingleThreadExecutor queues commands without bound while the worker is
        // busy.
        this.executor = Executors.newSingleThreadExecutor(new WidgetThemeThreadFactory(1));
    }

    @Override
    public void execute(Runnable command) {
        executor.execute(command);
    }
}
