package session;

import app.widget.draft.PinRequestState;

/** How the widget configuration was opened: its mode, origin (1 system host, 2 the app), widget id and whether other widgets exist. */
public final class Entry {
    public final PinRequestState mode;
    public final int origin;
    public final int id;
    public final boolean other;

    public Entry(PinRequestState mode, int origin, int id, boolean other) {
        this.mode = mode;
        this.origin = origin;
        this.id = id;
        this.other = other;
    }
}
