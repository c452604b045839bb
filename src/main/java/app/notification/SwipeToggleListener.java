/*
 * Relays each checked-state change of a CompoundButton to
 * PrefWidgetNotificationActivity.onSwipeToggled, together with the activity and context fixed at
 * construction. It keeps no further state.
 */
package app.notification;

import android.content.Context;
import android.widget.CompoundButton;

import laboratory27.sectograph.PeltaVel.PrefWidgetNotificationActivity;

public final class SwipeToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final PrefWidgetNotificationActivity activity;
    public final Context context;

    public SwipeToggleListener(PrefWidgetNotificationActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        PrefWidgetNotificationActivity.onSwipeToggled(activity, context, compoundButton, isChecked);
    }
}
