/*
 * Forwards the popup menu's confirm click to SearchActivity.handleConfirm for the activity given
 * at construction, and holds no other state.
 */
package app.search;

import laboratory27.sectograph.CalendarViewer.searchEvents.SearchActivity;

import eventmenu.EventPopupMenu;

public final class SearchConfirmListener implements EventPopupMenu.DismissListener {
    public final SearchActivity activity;

    public SearchConfirmListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss() {
        SearchActivity.handleConfirm(this.activity);
    }
}
