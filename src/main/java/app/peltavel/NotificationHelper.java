/*
 * Builds and posts the single ongoing notification that shows a rendered clock-face bitmap and up
 * to two event text rows. refreshNotification reads the notification prefs, makes sure the channel
 * exists and renders the bitmap. It then scans the event list cached under key 999992 twice: once
 * for events running now and once for events not yet started. Those two lists decide which text
 * rows are shown and what they say. The result is posted under notification id 999992, so each
 * call replaces the previous notification in place; the checkbox listeners in this package call it
 * after each preference change.
 */
package app.peltavel;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spanned;
import android.view.Display;
import android.view.WindowManager;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.TimeZone;

import laboratory27.commons.SEvent;
import laboratory27.sectograph.MainActivity;


import prox.lab.calclock.R;

import helpers.ColorBlender;

import app.events.EventCache;

import app.ui.util.ViewUtils;
import app.widget.WidgetUtils;

public abstract class NotificationHelper {
    /**
     * Default for PREF_notification_show_collapsed_widget when the user has never set it; true
     * keeps the bitmap visible in the collapsed view.
     */
    public static final boolean showCollapsedByDefault = true;
    /**
     * Default for PREF_notification_swipe, on only below API 33; when on, the expanded view also
     * carries the bitmap.
     */
    public static final boolean swipeByDefault = Build.VERSION.SDK_INT < 33;

    /**
     * Registers the silent, badge-free channel that refreshNotification posts to, with importance
     * 2 (low) and lockscreen visibility 1 (public); creating it again with the same id does not
     * reset settings the user changed.
     */
    public static void createChannel(Context context) {
        NotificationChannel notificationChannel = new NotificationChannel("Sectograph_notification", "Sectograph notification widget", 2);
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        notificationChannel.enableVibration(false);
        notificationChannel.enableLights(false);
        notificationChannel.setLockscreenVisibility(1);
        notificationChannel.setSound(null, null);
        notificationChannel.setShowBadge(false);
        notificationManager.createNotificationChannel(notificationChannel);
    }

    public static void refreshNotification(Context context) {
        // Master switch: when false nothing is built or posted, and a notification already shown
        // is left alone, since cancelling is done by NotificationToggleListener.
        boolean prefBoolean = ViewUtils.getPrefBoolean(context, "PREF_notification_is_enable", false);
        // Key into EventCache.eventsByWidget; the same 999992 is the widget id given to the
        // renderer and the notification id, and it must match the id NotificationToggleListener
        // cancels.
        Integer num = 999992;
        if (prefBoolean) {
            // In the shown code, 24-hour mode only changes which no-events message appears.
            boolean is24Mode = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("PREF_notification_24mode", false);
            boolean showCollapsed = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("PREF_notification_show_collapsed_widget", showCollapsedByDefault);
            boolean swipe = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("PREF_notification_swipe", swipeByDefault);
            // On API 26 and later the channel must exist before notify, so it is ensured on each
            // refresh instead of relying on an earlier call.
            createChannel(context);
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_collapsed_widget);
            RemoteViews remoteViews2 = new RemoteViews(context.getPackageName(), R.layout.notification_expanded_widget);
            ZoneId systemDefault = ZoneId.systemDefault();
            if (!showCollapsed) {
                // 8 is View.GONE; only the bitmap image is hidden, and the text rows are still
                // filled below.
                remoteViews.setViewVisibility(R.id.widget_container, 8);
            }
            Display defaultDisplay = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
            Point point = new Point();
            // getSize gives the display size in pixels, and the smaller side is kept so the size
            // does not depend on orientation, e.g. 1080 x 2400 gives 1080.
            defaultDisplay.getSize(point);
            int width = point.x;
            int size = point.y;
            // smaller side of the screen
            if (width < size) {
                size = width;
            }
            // One bitmap is rendered and shared by both views.
            Bitmap bitmap = WidgetUtils.renderWidgetWithEvent(context, 0L, 999992, 300, size, false, helpers.ContextHelper.getWidgetStyle(context, 300), null, null, 0L);
            remoteViews.setImageViewBitmap(R.id.widget_container, bitmap);
            if (swipe) {
                remoteViews2.setImageViewBitmap(R.id.widget_container, bitmap);
            } else {
                // With swipe off the expanded view is dropped, and null is later passed as the big
                // content view, so no expanded layout is set.
                remoteViews2 = null;
            }
            Calendar instance = Calendar.getInstance(TimeZone.getDefault());
            instance.setTimeInMillis(System.currentTimeMillis());
            instance.set(13, 0);
            instance.set(14, 0);
            instance.getTimeInMillis();
            // events happening right now
            ArrayList cachedEvents = (ArrayList) EventCache.eventsByWidget.get(num);
            ArrayList currentEvents = new ArrayList();
            ArrayList currentIds = new ArrayList();
            long currentTimeMillis = System.currentTimeMillis();
            if (cachedEvents != null) {
                try {
                    if (!cachedEvents.isEmpty()) {
                        Iterator it = cachedEvents.iterator();
                        while (it.hasNext()) {
                            SEvent sEvent = (SEvent) it.next();
                            // Working start and end are reset from the _origin values on the
                            // cached objects themselves, so this writes into the shared cache; the
                            // second pass does the same.
                            long start = sEvent.startMillis_origin;
                            sEvent.startMillis = start;
                            long end = sEvent.endMillis_origin;
                            sEvent.endMillis = end;
                            // Inclusive at both ends, so an event from 10:00 to 11:00 counts at
                            // exactly 10:00 and at 11:00; an id already taken is skipped so a
                            // duplicate shows only once.
                            if (currentTimeMillis >= start && currentTimeMillis <= end && currentIds.indexOf(sEvent.id) < 0) {
                                currentEvents.add(sEvent);
                                currentIds.add(sEvent.id);
                            }
                        }
                    }
                } catch (Exception unused) {
                }
            }
            // events that have not started yet
            ArrayList cachedEvents2 = (ArrayList) EventCache.eventsByWidget.get(num);
            // Second pass over the same cached list: upcoming means a start strictly after now, so
            // an event starting this millisecond counts as running instead. No sorting is done, so
            // the first upcoming event is whichever comes first in the cache.
            ArrayList upcomingEvents = new ArrayList();
            ArrayList upcomingIds = new ArrayList();
            long currentTimeMillis2 = System.currentTimeMillis();
            if (cachedEvents2 != null) {
                try {
                    if (!cachedEvents2.isEmpty()) {
                        Iterator it2 = cachedEvents2.iterator();
                        while (it2.hasNext()) {
                            SEvent sEvent2 = (SEvent) it2.next();
                            long start2 = sEvent2.startMillis_origin;
                            sEvent2.startMillis = start2;
                            sEvent2.endMillis = sEvent2.endMillis_origin;
                            if (currentTimeMillis2 < start2 && upcomingIds.indexOf(sEvent2.id) < 0) {
                                upcomingEvents.add(sEvent2);
                                upcomingIds.add(sEvent2.id);
                            }
                        }
                    }
                } catch (Exception unused2) {
                }
            }
            // Empty placeholders, so rows that get no event still receive empty text.
            Spanned firstTitle = Html.fromHtml("");
            Spanned firstTime = Html.fromHtml("");
            Spanned secondTitle = Html.fromHtml("");
            Spanned secondTime = Html.fromHtml("");
            // Both rows start hidden (8 is View.GONE, 0 is View.VISIBLE) and are shown again only
            // by the branches that fill them.
            remoteViews.setViewVisibility(R.id.first_event, 8);
            remoteViews.setViewVisibility(R.id.second_event, 8);
            // With neither list filled, the first row is reused for the no-events message and its
            // time line is hidden.
            if (currentEvents.isEmpty() && upcomingEvents.isEmpty()) {
                remoteViews.setViewVisibility(R.id.first_event, 0);
                remoteViews.setViewVisibility(R.id.first_event_time, 8);
                remoteViews.setViewVisibility(R.id.second_event, 8);
                remoteViews.setViewVisibility(R.id.no_event_text, 0);
                String noEventsText = context.getResources().getString(R.string.no_events_text_simpled);
                String noEvents24Text = context.getResources().getString(R.string.no_events_text_24_simpled);
                if (!is24Mode) {
                    remoteViews.setTextViewText(R.id.no_event_text, Html.fromHtml(noEventsText));
                } else {
                    remoteViews.setTextViewText(R.id.no_event_text, Html.fromHtml(noEvents24Text));
                }
            } else {
                // Otherwise the time line returns and the no-events message is hidden.
                remoteViews.setViewVisibility(R.id.first_event_time, 0);
                remoteViews.setViewVisibility(R.id.no_event_text, 8);
            }
            boolean isEmpty = currentEvents.isEmpty();
            StringBuilder sb = new StringBuilder("<b>");
            String str = "—";
            // The first running event gets a bold title, escaped so its text cannot add markup to
            // fromHtml, or an em dash when the title is empty, plus a time line prefixed ↘ from
            // formatTimeText.
            if (!isEmpty && currentEvents.size() > 0) {
                remoteViews.setViewVisibility(R.id.first_event, 0);
                if (!((SEvent) currentEvents.get(0)).title.isEmpty()) {
                    str = Html.escapeHtml(((SEvent) currentEvents.get(0)).title);
                }
                sb.append(str);
                sb.append("</b>");
                firstTitle = Html.fromHtml(sb.toString());
                StringBuilder sb2 = new StringBuilder();
                sb2.append("↘ ");
                sb2.append(ColorBlender.formatTimeText(((SEvent) currentEvents.get(0)).startMillis, ((SEvent) currentEvents.get(0)).endMillis, System.currentTimeMillis(), true, context, systemDefault));
                firstTime = Html.fromHtml(sb2.toString());
            }
            // A second running event takes the second row the same way, without bold on its title.
            if (!currentEvents.isEmpty() && currentEvents.size() > 1) {
                remoteViews.setViewVisibility(R.id.second_event, 0);
                secondTitle = Html.fromHtml("<b></b> " + (!((SEvent) currentEvents.get(1)).title.isEmpty() ? Html.escapeHtml(((SEvent) currentEvents.get(1)).title) : "—"));
                StringBuilder sb3 = new StringBuilder();
                sb3.append("↘ ");
                sb3.append(ColorBlender.formatTimeText(((SEvent) currentEvents.get(1)).startMillis, ((SEvent) currentEvents.get(1)).endMillis, System.currentTimeMillis(), true, context, systemDefault));
                secondTime = Html.fromHtml(sb3.toString());
            }
            // Upcoming events only fill free rows: with no running events they take both rows (↳
            // title, ↗ time); with exactly one running event, the first upcoming one takes the
            // second row, e.g. running [A] and upcoming [B, C] shows A then B; with two or more
            // running events none is shown.
            if (!upcomingEvents.isEmpty() && upcomingEvents.size() > 0) {
                if (currentEvents.isEmpty()) {
                    if (upcomingEvents.size() > 0) {
                        remoteViews.setViewVisibility(R.id.first_event, 0);
                        StringBuilder sb4 = new StringBuilder("<b>↳</b> ");
                        sb4.append(!((SEvent) upcomingEvents.get(0)).title.isEmpty() ? Html.escapeHtml(((SEvent) upcomingEvents.get(0)).title) : "—");
                        firstTitle = Html.fromHtml(sb4.toString());
                        StringBuilder sb5 = new StringBuilder("↗ ");
                        sb5.append(ColorBlender.formatTimeText(((SEvent) upcomingEvents.get(0)).startMillis, ((SEvent) upcomingEvents.get(0)).endMillis, System.currentTimeMillis(), true, context, systemDefault));
                        firstTime = Html.fromHtml(sb5.toString());
                    }
                    if (upcomingEvents.size() > 1) {
                        remoteViews.setViewVisibility(R.id.second_event, 0);
                        StringBuilder sb6 = new StringBuilder("<b>↳</b> ");
                        sb6.append(!((SEvent) upcomingEvents.get(1)).title.isEmpty() ? Html.escapeHtml(((SEvent) upcomingEvents.get(1)).title) : "—");
                        secondTitle = Html.fromHtml(sb6.toString());
                        StringBuilder sb7 = new StringBuilder("↗ ");
                        sb7.append(ColorBlender.formatTimeText(((SEvent) upcomingEvents.get(1)).startMillis, ((SEvent) upcomingEvents.get(1)).endMillis, System.currentTimeMillis(), true, context, systemDefault));
                        secondTime = Html.fromHtml(sb7.toString());
                    }
                }
                if (!currentEvents.isEmpty() && currentEvents.size() == 1) {
                    remoteViews.setViewVisibility(R.id.second_event, 0);
                    StringBuilder sb8 = new StringBuilder("<b>↳</b> ");
                    sb8.append(!((SEvent) upcomingEvents.get(0)).title.isEmpty() ? Html.escapeHtml(((SEvent) upcomingEvents.get(0)).title) : "—");
                    secondTitle = Html.fromHtml(sb8.toString());
                    StringBuilder sb9 = new StringBuilder("↗ ");
                    sb9.append(ColorBlender.formatTimeText(((SEvent) upcomingEvents.get(0)).startMillis, ((SEvent) upcomingEvents.get(0)).endMillis, System.currentTimeMillis(), true, context, systemDefault));
                    secondTime = Html.fromHtml(sb9.toString());
                }
            }
            // Text is set on all four views, even for hidden rows, which then hold empty text.
            remoteViews.setTextViewText(R.id.first_event_text, firstTitle);
            remoteViews.setTextViewText(R.id.first_event_time, firstTime);
            remoteViews.setTextViewText(R.id.second_event_text, secondTitle);
            remoteViews.setTextViewText(R.id.second_event_time, secondTime);
            Intent intent = new Intent(context, MainActivity.class);
            // Tapping the notification opens MainActivity through a PendingIntent built from a
            // TaskStackBuilder back stack, with request code 0.
            PendingIntent pendingIntent = TaskStackBuilder.create(context).addNextIntent(intent).getPendingIntent(0, 201326592);
            NotificationCompat.Builder mapUtils = new NotificationCompat.Builder(context, "Sectograph_notification");
            mapUtils.setSmallIcon(R.mipmap.ic_stat_logo_icon_white);
            mapUtils.setColor(Color.parseColor("#4FAEE3"));
            mapUtils.setContentIntent(pendingIntent);
            mapUtils.setAutoCancel(false);
            // Ongoing, silent and alert-once, so repeated refreshes under the same id update the
            // shade without sound or vibration.
            mapUtils.setOngoing(true);
            mapUtils.setOnlyAlertOnce(true);
            mapUtils.setSilent(true);
            mapUtils.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
            // Priority -1 (low) applies where channels do not; on newer versions the channel
            // importance set in createChannel governs instead.
            mapUtils.setPriority(-1);
            mapUtils.setCustomContentView(remoteViews);
            // The big view is null here when swipe is off; the built notification is then posted
            // under id 999992.
            mapUtils.setCustomBigContentView(remoteViews2);
            ((NotificationManager) context.getSystemService("notification")).notify(999992, mapUtils.build());
        }
    }
}
