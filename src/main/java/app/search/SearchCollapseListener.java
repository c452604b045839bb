/*
 * Ties the search action view to the screen: collapsing the search finishes the activity, and
 * expanding is always allowed.
 */
package app.search;

import android.view.MenuItem;

import laboratory27.sectograph.CalendarViewer.searchEvents.SearchActivity;

/** Обрабатываем сворачивание виджета поиска **/
public final class SearchCollapseListener implements MenuItem.OnActionExpandListener {
    public final SearchActivity activity;

    public SearchCollapseListener(SearchActivity activity) {
        this.activity = activity;
    }

    /** Поиск свёрнут - закрываем экран **/
    @Override public boolean onMenuItemActionCollapse(MenuItem item) {
        activity.finish();
        // Returning false suppresses the collapse itself, since the activity is already finishing.
        return false;
    }

    /** Пользователь открыл поиск. Подтверждаем **/
    @Override public boolean onMenuItemActionExpand(MenuItem item) {
        return true;
    }
}
