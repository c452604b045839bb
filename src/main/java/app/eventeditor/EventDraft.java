package app.eventeditor;

/** The event as loaded (original) and as last read from the form (current). */
public final class EventDraft {
    public EventValues original;
    public EventValues current;

    public EventDraft(EventValues loaded) {
        original = loaded;
        current = loaded.copy();
    }
}
