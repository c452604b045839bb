/*
 * Handles the notification master checkbox in the widget settings screen. Without Pro, the box is
 * forced off, the pref is cleared, the notification is cancelled and the Pro screen opens. With
 * Pro, once the channel exists or on API below 33, the pref follows the box and the notification
 * is posted or cancelled. Otherwise the box is turned off and either the channel is created, when
 * checkPermission returns 0, or POST_NOTIFICATIONS is requested, so the user has to tick the box
 * again.
 */
package app.peltavel;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import widget.calendar.PermissionRequester;

import laboratory27.sectograph.PeltaVel.PrefWidgetNotificationActivity;
import laboratory27.sectograph.Pro.ProLending;

import app.ui.util.ViewUtils;
import app.util.ActivityHelper;

public final class NotificationToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final PrefWidgetNotificationActivity activity;
    public final Context context;
    public final CheckBox checkBox;

    public NotificationToggleListener(PrefWidgetNotificationActivity prefWidgetNotificationActivity, Context context, CheckBox checkBox) {
        this.activity = prefWidgetNotificationActivity;
        this.context = context;
        this.checkBox = checkBox;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Context context = this.context;
        boolean isPro = ActivityHelper.isPro(context);
        PrefWidgetNotificationActivity prefWidgetNotificationActivity = this.activity;
        CheckBox checkBox = this.checkBox;
        if (isPro) {
            // On API 33 and later, a channel that was never created sends the toggle into the
            // permission branches; below 33 this check is skipped.
            if (((NotificationManager) context.getSystemService("notification")).getNotificationChannel("Sectograph_notification") != null || Build.VERSION.SDK_INT < 33) {
                ViewUtils.putPrefBoolean(context, "PREF_notification_is_enable", isChecked);
                if (isChecked) {
                    NotificationHelper.refreshNotification(prefWidgetNotificationActivity.getBaseContext());
                    return;
                } else {
                    ((NotificationManager) prefWidgetNotificationActivity.getBaseContext().getSystemService("notification")).cancel(999992);
                    return;
                }
            } else if (PermissionRequester.checkPermission(prefWidgetNotificationActivity.getBaseContext(), "android.permission.POST_NOTIFICATIONS") == 0) {
                ViewUtils.putPrefBoolean(context, "PREF_notification_is_enable", false);
                // The listener stays attached here, so this call runs onCheckedChanged again with
                // false before createChannel runs.
                checkBox.setChecked(false);
                NotificationHelper.createChannel(context);
            } else {
                // The listener is detached around setChecked so turning the box off does not run
                // this method again; request code 1 tags the permission result.
                checkBox.setOnCheckedChangeListener(null);
                checkBox.setChecked(false);
                checkBox.setOnCheckedChangeListener(this);
                PermissionRequester.requestPermissions(prefWidgetNotificationActivity, new String[]{"android.permission.POST_NOTIFICATIONS"}, 1);
            }
        } else {
            // Not available without the Pro version: turn it off and open the Pro screen
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(false);
            checkBox.setOnCheckedChangeListener(this);
            // The pref is cleared and id 999992 cancelled as well, so a notification shown earlier
            // goes away.
            ViewUtils.putPrefBoolean(context, "PREF_notification_is_enable", false);
            ((NotificationManager) prefWidgetNotificationActivity.getBaseContext().getSystemService("notification")).cancel(999992);
            prefWidgetNotificationActivity.startActivity(new Intent(context, ProLending.class));
        }
    }
}
