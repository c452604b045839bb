/*
 * Posts and removes one notification that shows a rendered bitmap and up to two event rows.
 * refreshWidget checks the enabled preference and, when it is true, calls buildWidget. buildWidget
 * ensures the channel exists, loads DataLoader data, renders the bitmap and fills the collapsed
 * view, plus the expanded view when swipe is on. It fills the rows from events cached under
 * notificationId and then posts the result; cancelWidget removes it. The static flags serve as
 * fallbacks for preferences never saved.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import app.events.EventCache;
import app.widget.WidgetUtils;
import helpers.ContextHelper;

import app.calendar.util.CalendarTimeUtils;
import app.calendar.util.CalendarUtils;
import app.calendar.util.PrefsHelper;
import app.prefs.DataLoader;
import app.prefs.WatchUtils;

import java.util.ArrayList;

import laboratory27.commons.SEvent;
import laboratory27.sectograph.MainActivity;
import laboratory27.sectograph.PrefKeys;

import prox.lab.calclock.R;

/**
 * Delegate for managing the notification widget.
 */
public abstract class WidgetNotifier {
    /**
     * This one id is used to post, replace and cancel the notification, as the key into
     * EventCache.eventsByWidget, and in the render call. Changing it moves all of these together.
     */
    public static int notificationId = 999992;
    public static int collapsedLayout = R.layout.notification_collapsed_widget;
    private static final boolean isAndroid13 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;

    /**
     * Fallback for PrefKeys.notificationEnabled, so nothing is posted until that preference is
     * saved as true.
     */
    public static boolean showNotification = false;
    public static boolean collapsedDefault = true;
    public static boolean mode24Default = false;
    /**
     * Swipe defaults to on only below API 33.
     */
    public static boolean swipeDefault = !isAndroid13;

    /**
     * Registers the channel that the builder names by the same id string. NotificationChannel
     * needs API 26 or later. Once a channel exists, Android keeps its importance, sound and
     * vibration settings, so later edits to these calls do not reach devices where it was already
     * created.
     */
    public static void createChannel(Context mContext) {
        NotificationChannel channel = new NotificationChannel("Sectograph_notification", "Sectograph notification widget", NotificationManager.IMPORTANCE_LOW);
        NotificationManager manager = mContext.getSystemService(NotificationManager.class);
        channel.enableVibration(false);
        channel.enableLights(false);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        channel.setSound(null, null);
        channel.setShowBadge(false);
        manager.createNotificationChannel(channel);
    }

    public static boolean hasChannel(Context mContext) {
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        return manager.getNotificationChannel("Sectograph_notification") != null;
    }

    private static void buildWidget(Context mContext) {
        // Each flag falls back to its static default only when the preference was never written.
        boolean is24mode = PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("PREF_notification_24mode", mode24Default);
        boolean isCollapsed = PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("PREF_notification_show_collapsed_widget", collapsedDefault);
        boolean isSwipe = PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("PREF_notification_swipe", swipeDefault);

        createChannel(mContext);

        // Create views
        RemoteViews collapsedView = new RemoteViews(mContext.getPackageName(), collapsedLayout);
        RemoteViews expandedView = new RemoteViews(mContext.getPackageName(), R.layout.notification_expanded_widget);

        // With the collapsed option off, this view is hidden, yet the bitmap is still set on it
        // further down.
        if (!isCollapsed) {
            collapsedView.setViewVisibility(R.id.widget_container, View.GONE);
        }

        // Generate Bitmap
        DataLoader.init(mContext);
        Bitmap widgetBmp = WidgetUtils.renderWidgetWithEvent(mContext, 0L, notificationId, 300, DataLoader.screenSize, false, ContextHelper.getWidgetStyle(mContext, 300), null, null, 0L);

        collapsedView.setImageViewBitmap(R.id.widget_container, widgetBmp);
        if (isSwipe) {
            expandedView.setImageViewBitmap(R.id.widget_container, widgetBmp);
        } else {
            expandedView = null; // Ensure expanded view is null if not used
        }

        // Update events text
        long now = CalendarTimeUtils.currentMinuteMillis();
        // Both lists are filtered from the same cache entry: the first keeps what filterCurrent
        // returns, the second what filterUpcoming returns.
        ArrayList<SEvent> sEvents = (ArrayList<SEvent>) (ArrayList<?>) CalendarUtils.filterCurrentEvents((ArrayList) EventCache.eventsByWidget.get(notificationId));
        ArrayList<SEvent> sAllday = (ArrayList<SEvent>) (ArrayList<?>) CalendarUtils.filterUpcomingEvents((ArrayList) EventCache.eventsByWidget.get(notificationId));

        Spanned textFirst1 = Html.fromHtml("");
        Spanned textSecond1 = Html.fromHtml("");
        Spanned textFirst2 = Html.fromHtml("");
        Spanned textSecond2 = Html.fromHtml("");

        // Both rows start hidden, and each branch below reveals only the rows it fills. Rows
        // nobody fills keep the empty Spanned.
        collapsedView.setViewVisibility(R.id.first_event, View.GONE);
        collapsedView.setViewVisibility(R.id.second_event, View.GONE);

        // The no-events string, chosen by the 24-hour flag, appears only when both lists are
        // empty.
        if (sEvents.isEmpty() && sAllday.isEmpty()) {
            collapsedView.setViewVisibility(R.id.first_event, View.VISIBLE);
            collapsedView.setViewVisibility(R.id.first_event_time, View.GONE);
            collapsedView.setViewVisibility(R.id.second_event, View.GONE);
            collapsedView.setViewVisibility(R.id.no_event_text, View.VISIBLE);
            String noEventTxt12 = mContext.getResources().getString(R.string.no_events_text_simpled);
            String noEventTxt24 = mContext.getResources().getString(R.string.no_events_text_24_simpled);
            if (!is24mode) {
                collapsedView.setTextViewText(R.id.no_event_text, Html.fromHtml(noEventTxt12));
            } else {
                collapsedView.setTextViewText(R.id.no_event_text, Html.fromHtml(noEventTxt24));
            }
        } else {
            collapsedView.setViewVisibility(R.id.first_event_time, View.VISIBLE);
            collapsedView.setViewVisibility(R.id.no_event_text, View.GONE);
        }

        // The first current event takes row one, showing its title in bold (a dash if the title is
        // empty) and the time from now until its end.
        if (!sEvents.isEmpty() && sEvents.size() > 0) {
            collapsedView.setViewVisibility(R.id.first_event, View.VISIBLE);
            String firstEvent = "<b>" + (!sEvents.get(0).title.isEmpty() ? Html.escapeHtml(sEvents.get(0).title) : "—") + "</b>";
            textFirst1 = Html.fromHtml(firstEvent);
            textSecond1 = Html.fromHtml("↘ " + WatchUtils.formatDuration(now, sEvents.get(0).endMillis, mContext));
        }

        if (!sEvents.isEmpty() && sEvents.size() > 1) {
            collapsedView.setViewVisibility(R.id.second_event, View.VISIBLE);
            String secondEvent = "<b></b> " + (!sEvents.get(1).title.isEmpty() ? Html.escapeHtml(sEvents.get(1).title) : "—");
            textFirst2 = Html.fromHtml(secondEvent);
            textSecond2 = Html.fromHtml("↘ " + WatchUtils.formatDuration(now, sEvents.get(1).endMillis, mContext));
        }

        // Upcoming events only fill rows left free. With no current events, up to two upcoming
        // ones are shown, timed to their start. With exactly one current event, the first upcoming
        // one goes in row two. With two or more current events, upcoming ones are not shown.
        // Example: current [A] and upcoming [B, C] show A in row one, B in row two, and C nowhere.
        if (!sAllday.isEmpty() && sAllday.size() > 0) {
            if (sEvents.isEmpty()) {
                if (sAllday.size() > 0) {
                    collapsedView.setViewVisibility(R.id.first_event, View.VISIBLE);
                    String firstEvent = "<b>↳</b> " + (!sAllday.get(0).title.isEmpty() ? Html.escapeHtml(sAllday.get(0).title) : "—");
                    textFirst1 = Html.fromHtml(firstEvent);
                    textSecond1 = Html.fromHtml("↗ " + WatchUtils.formatDuration(now, sAllday.get(0).startMillis, mContext));
                }
                if (sAllday.size() > 1) {
                    collapsedView.setViewVisibility(R.id.second_event, View.VISIBLE);
                    String secondEvent = "<b>↳</b> " + (!sAllday.get(1).title.isEmpty() ? Html.escapeHtml(sAllday.get(1).title) : "—");
                    textFirst2 = Html.fromHtml(secondEvent);
                    textSecond2 = Html.fromHtml("↗ " + WatchUtils.formatDuration(now, sAllday.get(1).startMillis, mContext));
                }
            }
            if (!sEvents.isEmpty() && sEvents.size() == 1) {
                collapsedView.setViewVisibility(R.id.second_event, View.VISIBLE);
                String secondEvent = "<b>↳</b> " + (!sAllday.get(0).title.isEmpty() ? Html.escapeHtml(sAllday.get(0).title) : "—");
                textFirst2 = Html.fromHtml(secondEvent);
                textSecond2 = Html.fromHtml("↗ " + WatchUtils.formatDuration(now, sAllday.get(0).startMillis, mContext));
            }
        }

        collapsedView.setTextViewText(R.id.first_event_text, textFirst1);
        collapsedView.setTextViewText(R.id.first_event_time, textSecond1);
        collapsedView.setTextViewText(R.id.second_event_text, textFirst2);
        collapsedView.setTextViewText(R.id.second_event_time, textSecond2);

        // Clicking the notification view will cause to open the main activity
        Intent notificationIntent = new Intent(mContext, MainActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent on every refresh.
        // FLAG_IMMUTABLE is required for PendingIntents from Android 12 on.
        PendingIntent notificationPendingIntent = TaskStackBuilder.create(mContext)
                .addNextIntent(notificationIntent)
                .getPendingIntent(0,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Build notification
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, "Sectograph_notification")
                .setSmallIcon(R.mipmap.ic_stat_logo_icon_white) // small icon
                .setColor(Color.parseColor("#4FAEE3")) // accent color
                .setContentIntent(notificationPendingIntent) // the intent
                .setAutoCancel(false)
                .setOngoing(true)
                .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCustomContentView(collapsedView)
                .setCustomBigContentView(expandedView); // expanded view (null when swipe is off)

        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting under the fixed id replaces any notification already shown with it, so each
        // refresh updates one entry in place.
        notificationManager.notify(notificationId, builder.build()); // send notification
    }

    /**
     * When the preference is false this does nothing, and an already posted notification stays
     * until cancelWidget runs.
     */
    public static void refreshWidget(Context mContext) {
        boolean enabled = PrefsHelper.getBooleanPref(mContext, PrefKeys.notificationEnabled, showNotification);
        if (enabled) {
            buildWidget(mContext);
        }
    }

    /**
     * Leaves the enabled preference untouched, so a later refreshWidget posts the notification
     * again if that preference is still true.
     */
    public static void cancelWidget(Context mContext) {
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId); // dismiss the notification
    }
}
