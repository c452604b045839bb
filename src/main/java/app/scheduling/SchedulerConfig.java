/*
 * Bundles the executor, widget updater, work scheduler and two event stores a scheduler needs, all
 * fixed at construction.
 */
package app.scheduling;

import app.store.EventStore;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

import app.transport.Transport;

import app.registry.WidgetUpdater;

public final class SchedulerConfig {
    /**
     * Static, so every instance shares it, and it logs under the Transport class name rather than
     * this class.
     */
    public static final Logger LOGGER = Logger.getLogger(Transport.class.getName());
    public final Executor executor;
    public final WidgetUpdater registry;
    public final WorkScheduler backendFactory;
    /**
     * Both stores have the EventStore type, so only the constructor's argument order decides which
     * is the job store and which the event store.
     */
    public final EventStore jobStore;
    public final EventStore eventStore;

    public SchedulerConfig(
            Executor executor,
            WidgetUpdater registry,
            WorkScheduler backendFactory,
            EventStore jobStore,
            EventStore eventStore) {
        this.executor = executor;
        this.registry = registry;
        this.backendFactory = backendFactory;
        this.jobStore = jobStore;
        this.eventStore = eventStore;
    }
}
