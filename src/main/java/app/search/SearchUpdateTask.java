/*
 * Runnable that calls SearchActivity.updateSearch on the captured activity, so a search refresh
 * can be handed to anything that runs tasks.
 */
package app.search;

import laboratory27.sectograph.CalendarViewer.searchEvents.SearchActivity;

public final class SearchUpdateTask implements Runnable {
    public final SearchActivity activity;

    public SearchUpdateTask(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        SearchActivity.updateSearch(this.activity);
    }
}
