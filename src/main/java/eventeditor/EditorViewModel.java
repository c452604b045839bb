package eventeditor;

import androidx.lifecycle.ViewModel;

import app.eventeditor.DrawerEventListener;
import app.eventeditor.NavigationGate;
import laboratory27.commons.SEvent;

/** Holds the editor's repository across configuration changes and relays the open draft to the screen. */
public final class EditorViewModel extends ViewModel implements NavigationGate {
    public EditorRepository repository;
    public DrawerEventListener listener;
    public long selectedId = -1L;

    public final void select(long id) {
        selectedId = id;
    }

    public final void setListener(DrawerEventListener listener) {
        this.listener = listener;
    }

    /** The draft of sheet id changed: the dial previews it. */
    public final void publish(long id, SEvent event, String eventId, long begin) {
        if (listener != null && id == selectedId) listener.onEvent(id, event, eventId, begin);
    }

    public final void close(boolean saved) {
        if (listener == null) return;
        if (saved) listener.onReset();
        else listener.onClose();
    }

    @Override
    public final boolean isBusy(long id) {
        return repository != null && repository.isBusy(id);
    }
}
