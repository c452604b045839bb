package filter;

import app.widget.draft.HomeWidgetPendingPinStore;
import app.widget.draft.PendingRequest;
import app.widget.draft.PinJobScheduler;

/** Widget id tests; kind 11: the widget is the target of a pin request that is not applied yet. */
public final class WidgetFilter {
    public final int kind;
    public final Object owner;

    public WidgetFilter(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    public boolean isIncluded(int widgetId) {
        HomeWidgetPendingPinStore store = (HomeWidgetPendingPinStore) ((PinJobScheduler) owner).store;
        synchronized (HomeWidgetPendingPinStore.LOCK) {
            PendingRequest pending = store.readState();
            return pending != null && pending.state != 3 && pending.state != 1 && pending.widgetId == widgetId;
        }
    }
}
