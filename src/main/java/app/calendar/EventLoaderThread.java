/*
 * A background loop takes requests from the queue, drops all but the newest one waiting, and runs
 * that one with the shared loader; a ShutdownMessage ends the thread.
 */
package app.calendar;

import android.os.Process;
import android.util.Log;

import app.themes.restore.WidgetThemeController;

import java.util.concurrent.LinkedBlockingQueue;

/** The event loader's background thread: serves the newest queued request until a ShutdownMessage. */
public final class EventLoaderThread extends Thread {
    public LinkedBlockingQueue queue;
    public WidgetThemeController eventLoader;

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        while (true) {
            try {
                // The drain that follows keeps only the last queued item, so a burst of reloads
                // costs one query; a ShutdownMessage followed by a later request is drained away
                // like any other.
                Object request = queue.take();
                while (!queue.isEmpty()) request = queue.take();
                if (request instanceof ShutdownMessage) return;
                ((CalendarEvent) request).load(eventLoader);
            } catch (InterruptedException e) {
                // An interrupt is only logged and the loop goes on; only a ShutdownMessage ends
                // it.
                Log.e("Cal", "LoaderThread interrupted");
            }
        }
    }
}
