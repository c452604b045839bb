/*
 * Hands every checked-state change to PrefWidgetNotificationActivity.onCollapsedToggled, together
 * with the activity and context given at construction. It stores nothing beyond those two.
 */
package app.notification;

import android.content.Context;
import android.widget.CompoundButton;

import laboratory27.sectograph.PeltaVel.PrefWidgetNotificationActivity;

public final class CollapsedToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final PrefWidgetNotificationActivity activity;
    public final Context context;

    public CollapsedToggleListener(PrefWidgetNotificationActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        PrefWidgetNotificationActivity.onCollapsedToggled(activity, context, compoundButton, isChecked);
    }
}
