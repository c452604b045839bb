/*
 * Forwards checked-state changes to PrefWidgetNotificationActivity.onCheckBoxToggled, adding the
 * activity, context and CheckBox captured at construction. The listener holds nothing else and
 * does no work of its own.
 */
package app.notification;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import laboratory27.sectograph.PeltaVel.PrefWidgetNotificationActivity;

public final class CheckBoxToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final PrefWidgetNotificationActivity activity;
    public final Context context;
    /**
     * Sent to the handler separately from the compoundButton argument that reports the change.
     */
    public final CheckBox checkBox;

    public CheckBoxToggleListener(PrefWidgetNotificationActivity activity, Context context, CheckBox checkBox) {
        this.activity = activity;
        this.context = context;
        this.checkBox = checkBox;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        PrefWidgetNotificationActivity.onCheckBoxToggled(activity, context, checkBox, compoundButton, isChecked);
    }
}
