package app.widget.support;

import java.util.concurrent.atomic.AtomicBoolean;

/** A pending pin step: its listener hears the result code once. */
public final class PinRequest {
    public final AtomicBoolean done = new AtomicBoolean(false);
    public final MultiTaskHandler listener;

    public PinRequest(MultiTaskHandler listener) {
        this.listener = listener;
    }
}
