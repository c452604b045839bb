/*
 * Runnable that binds an activity and a position when built, and later passes both to
 * SearchActivity.handlePosition when run.
 */
package app.search;

import laboratory27.sectograph.CalendarViewer.searchEvents.SearchActivity;

public final class SearchPositionTask implements Runnable {
    public final SearchActivity activity;
    /**
     * Fixed when the task is built, so the value passed is the one at creation, not at run time.
     */
    public final int position;

    public SearchPositionTask(SearchActivity activity, int i) {
        this.activity = activity;
        this.position = i;
    }

    @Override
    public final void run() {
        SearchActivity.handlePosition(this.activity, this.position);
    }
}
