package app.eventeditor;

/** One request of a widget or config task: its id and the owner (activity or listener) its result goes to. */
public final class CalendarSettings {
    public final long requestId;
    public final Object owner;

    public CalendarSettings(long requestId, Object owner) {
        this.requestId = requestId;
        this.owner = owner;
    }
}
