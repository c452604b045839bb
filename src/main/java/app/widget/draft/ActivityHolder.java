/*
 * Holds one HomeWidgetConfigActivity reference in a public final field, set once at construction.
 */
package app.widget.draft;

import laboratory27.sectograph.widgetconfig.HomeWidgetConfigActivity;

public final class ActivityHolder {
    public final HomeWidgetConfigActivity activity;

    public ActivityHolder(HomeWidgetConfigActivity activity) {
        this.activity = activity;
    }
}
