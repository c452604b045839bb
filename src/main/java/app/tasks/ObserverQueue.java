/*
 * Serves two roles chosen by kind. Kind 0, from the no-argument constructor, is a lock-guarded
 * FIFO of CompletionDispatchers that drain hands a finished Task to, one at a time. Kind 1
 * observes an EventsLoader's cursors and fills a fragment's adapter with events for its visible
 * day range, with lock holding the loader and queue the fragment.
 */
package app.tasks;

import android.database.Cursor;
import android.util.Log;

import androidx.lifecycle.Observer;

import app.calendar.EventsAdapter;
import app.calendar.animation.WeekFragment;
import app.calendar.events.EventItem;
import app.loader.EventsLoader;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Queue;

public final class ObserverQueue implements Observer {
    public final int kind;
    public final Object lock;
    public Object queue;
    public boolean running;

    /**
     * Only meaningful for kind 1, since it casts queue and lock to the fragment and loader.
     */
    @Override
    public void onChanged(Object data) {
        Object eventsLock;
        WeekFragment weekFragment = (WeekFragment) this.queue;
        EventsLoader loader = (EventsLoader) this.lock;
        Cursor cursor = (Cursor) data;
        eventsLock = weekFragment.eventsLock;
        synchronized (eventsLock) {
            if (Log.isLoggable("MonthFragment", 3)) {
                Log.d("MonthFragment", "Found " + cursor.getCount() + " cursor entries for uri " + weekFragment.loadedUri);
            }
            // The first result fixes which uri the fragment accepts; later results from another
            // uri fail the comparison below and are ignored.
            if (weekFragment.loadedUri == null) {
                weekFragment.loadedUri = loader.uri;
                weekFragment.onUriLoaded();
            }
            if (loader.uri.compareTo(weekFragment.loadedUri) == 0) {
                ArrayList<EventItem> arrayList = new ArrayList<>();
                EventItem.fillFromCursor(arrayList, cursor, weekFragment.context, weekFragment.firstDay, weekFragment.lastDay);
                EventsAdapter adapter = weekFragment.adapter;
                int i = weekFragment.firstDay;
                // The day count includes both ends: firstDay 10 and lastDay 16 give 7 days.
                adapter.setEvents(arrayList, i, weekFragment.lastDay - i + 1);
            }
        }
        this.running = true;

    }

    public ObserverQueue() {
        this.kind = 0;
        this.lock = new Object();
    }

    /**
     * Creates the deque on first use, so drain sees null until something is queued.
     */
    public void enqueue(CompletionDispatcher runnable) {
        synchronized (this.lock) {
            Queue<CompletionDispatcher> pendingTasks = (ArrayDeque<CompletionDispatcher>) this.queue;
            if (pendingTasks == null) {
                pendingTasks = new ArrayDeque<>();
                this.queue = pendingTasks;
            }

            pendingTasks.add(runnable);
        }
    }

    public void drain(Task task) {
        synchronized (this.lock) {
            ArrayDeque<CompletionDispatcher> pendingTasks = (ArrayDeque<CompletionDispatcher>) this.queue;
            // Returns if nothing was ever queued or another thread is already draining; that
            // thread also picks up items added meanwhile.
            if (pendingTasks == null || this.running) {
                return;
            }

            this.running = true;
        }

        // Each item is polled under the lock but dispatched outside it, so a dispatch can enqueue
        // without blocking; running is cleared only when the queue is found empty under the lock.
        while (true) {
            CompletionDispatcher pendingTask;
            synchronized (this.lock) {
                ArrayDeque<CompletionDispatcher> pendingTasks = (ArrayDeque<CompletionDispatcher>) this.queue;
                pendingTask = pendingTasks.poll();
                if (pendingTask == null) {
                    this.running = false;
                    return;
                }
            }

            pendingTask.dispatch(task);
        }
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 1:
                return ((WeekFragment) this.queue).toString();
            default:
                return super.toString();
        }
    }

    public ObserverQueue(EventsLoader loader, WeekFragment weekFragment) {
        this.kind = 1;
        this.running = false;
        this.lock = loader;
        this.queue = weekFragment;
    }
}
