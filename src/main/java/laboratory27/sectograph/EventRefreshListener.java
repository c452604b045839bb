/*
 * Answers the event popup's action callback by calling EventListAdapter.refreshAfterMenu on the
 * adapter this handler was created with.
 */
package laboratory27.sectograph;

import eventmenu.EventPopupMenu;

public final class EventRefreshListener implements EventPopupMenu.DismissListener {
    public final EventListAdapter adapter;

    public EventRefreshListener(final EventListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onDismiss() {
        EventListAdapter.refreshAfterMenu(this.adapter);
    }
}
