/*
 * Saves the 24-hour mode flag and enables or greys out a related view and checkbox to match: full
 * opacity when on, half when off. It then rebuilds the notification, which uses this flag to
 * choose its no-events message.
 */
package app.peltavel;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import laboratory27.sectograph.PeltaVel.PrefWidgetNotificationActivity;

import app.ui.util.ViewUtils;

public final class TwentyFourHourToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final PrefWidgetNotificationActivity activity;
    public final Context context;
    public final View view;
    public final CheckBox checkBox;

    public TwentyFourHourToggleListener(PrefWidgetNotificationActivity prefWidgetNotificationActivity, Context context, View view, CheckBox checkBox) {
        this.activity = prefWidgetNotificationActivity;
        this.context = context;
        this.view = view;
        this.checkBox = checkBox;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        ViewUtils.putPrefBoolean(this.context, "PREF_notification_24mode", isChecked);
        this.view.setEnabled(isChecked);
        this.view.setAlpha(isChecked ? 1.0f : 0.5f);
        // The checkbox is only disabled; its checked state stays as it was.
        this.checkBox.setEnabled(isChecked);
        NotificationHelper.refreshNotification(this.activity.getBaseContext());
    }
}
