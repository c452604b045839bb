/*
 * Routes clicks on a view to PrefWidgetNotificationActivity.onWidgetPrefClick, passing along the
 * activity captured at construction and the clicked view.
 */
package app.notification;

import android.view.View;

import laboratory27.sectograph.PeltaVel.PrefWidgetNotificationActivity;

public final class WidgetPrefClickListener implements View.OnClickListener {
    public final PrefWidgetNotificationActivity activity;

    public WidgetPrefClickListener(PrefWidgetNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        PrefWidgetNotificationActivity.onWidgetPrefClick(activity, view);
    }
}
