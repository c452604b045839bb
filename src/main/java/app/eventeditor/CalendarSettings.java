package app.eventeditor;

import app.themes.restore.RestoreListener;
import transfer.TransferBinder;

/** One request of a widget or config task: its id and the owner (activity or listener) its result goes to. As a listener, the end of a theme file import. */
public final class CalendarSettings implements RestoreListener {
    public final long requestId;
    public final Object owner;

    public CalendarSettings(long requestId, Object owner) {
        this.requestId = requestId;
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object value) {
        TransferBinder.finish(requestId, 3, null, value);
    }

    @Override
    public void onError(Throwable throwable) {
        TransferBinder.fail(requestId, 3, null, owner, throwable);
    }
}
