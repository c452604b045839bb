package events;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;

import androidx.appcompat.widget.SearchView;

/** Search view set-up shared by the main screen and the calendar viewer. */
public final class TimezoneUtil {
    public static void setupSearchView(SearchView view, Activity activity) {
        SearchManager manager = (SearchManager) activity.getSystemService(Context.SEARCH_SERVICE);
        if (manager != null) view.setSearchableInfo(manager.getSearchableInfo(activity.getComponentName()));
        view.setQueryRefinementEnabled(true);
    }
}
