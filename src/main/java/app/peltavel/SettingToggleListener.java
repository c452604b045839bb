/*
 * Saves one of the notification's display options and then redraws the notification; one class
 * serves several checkboxes, told apart by type. Type 0 stores whether the collapsed bitmap is
 * shown, 1 hands the value to WidgetPrefs.isNotificationFullDay, and any other value stores the
 * swipe option. Each branch writes first and refreshes second, because refreshNotification reads
 * the collapsed and swipe prefs when it rebuilds.
 */
package app.peltavel;

import android.content.Context;
import android.widget.CompoundButton;

import app.watchface.WidgetPrefs;

import laboratory27.sectograph.PeltaVel.PrefWidgetNotificationActivity;

import app.ui.util.ViewUtils;

public final class SettingToggleListener implements CompoundButton.OnCheckedChangeListener {
    // Selects which setting this checkbox controls
    public final int type;
    public final PrefWidgetNotificationActivity activity;
    public final Context context;

    public SettingToggleListener(PrefWidgetNotificationActivity activity, Context context, int type) {
        this.type = type;
        this.activity = activity;
        this.context = context;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (this.type) {
            case 0:
                Context context = this.context;
                ViewUtils.putPrefBoolean(context, "PREF_notification_show_collapsed_widget", isChecked);
                NotificationHelper.refreshNotification(this.activity.getBaseContext());
                return;
            case 1:
                Context context2 = this.context;
                WidgetPrefs.isNotificationFullDay(context2, isChecked);
                NotificationHelper.refreshNotification(this.activity.getBaseContext());
                return;
            // Any type other than 0 or 1 falls through to the swipe pref.
            default:
                Context context3 = this.context;
                ViewUtils.putPrefBoolean(context3, "PREF_notification_swipe", isChecked);
                NotificationHelper.refreshNotification(this.activity.getBaseContext());
                return;
        }
    }
}
