/*
 * Passes checked-state changes on to PrefWidgetNotificationActivity.onMode24Toggled, along with
 * the activity and context stored at construction. All handling happens in that static method.
 */
package app.notification;

import android.content.Context;
import android.widget.CompoundButton;

import laboratory27.sectograph.PeltaVel.PrefWidgetNotificationActivity;

public final class Mode24ToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final PrefWidgetNotificationActivity activity;
    public final Context context;

    public Mode24ToggleListener(PrefWidgetNotificationActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        PrefWidgetNotificationActivity.onMode24Toggled(activity, context, compoundButton, isChecked);
    }
}
