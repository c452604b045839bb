package app.widget.support;

/** Outbox rows to acknowledge, with the theme store that holds them. */
public final class OutboxTask {
    public final Object repository;
    public final Object entries;

    public OutboxTask(Object repository, Object entries) {
        this.repository = repository;
        this.entries = entries;
    }
}
