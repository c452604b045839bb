package homeconfig;

import app.widget.draft.ContextHolder;
import laboratory27.sectograph.widgetconfig.HomeWidgetConfigActivity;

/** Loads the home widget's stored theme choice for the configuration screen; only the newest request may deliver. */
public final class ThemeLoader {
    public final HomeWidgetConfigActivity activity;
    public final Object source;
    public long latestGeneration;

    public ThemeLoader(HomeWidgetConfigActivity activity) {
        this.activity = activity;
        this.source = new ContextHolder(activity.getApplicationContext());
    }

    public synchronized boolean isLatest(long generation) {
        return generation == latestGeneration;
    }
}
