/*
 * Posts a system notification for the next upcoming instance of one calendar event.
 * notifyUpcomingEvents checks calendar permission and queries the Instances provider for a single
 * near-term instance of the event id. It turns that row into an EventRecord and hands it to
 * showNotification, which registers the channel, builds the notification and posts it through a
 * SystemNotifier keyed by the event id. notifyEventIds defers the same work for each id by posting
 * tasks to a Handler.
 */
package calendar.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.CalendarContract;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.text.style.RelativeSizeSpan;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.util.regex.Pattern;

import app.widget.draft.WidgetTaskRunnable;
import laboratory27.sectograph.MainActivity;

import permissions.PermissionChecker;

import prox.lab.calclock.R;

public abstract class EventNotifier {
    /**
     * readEvent reads columns by position in this order, so adding or moving a column means
     * changing its indexes too.
     */
    public static final String[] EVENT_PROJECTION = {"event_id", "title", "begin", "end", "allDay", "eventLocation", "description"};
    /**
     * createChannel, hasChannel and both builders must share this id, or notifications are posted
     * to a channel that was never registered.
     */
    static final String CHANNEL_ID = "Sectograph_event_notification";

    /**
     * One row of the instance query, with begin and end being the instance times in milliseconds.
     */
    public static class EventRecord {
        public String title;
        public String location;
        public String description;
        public long begin;
        public long end;
        public long eventId;
        public boolean allDay;

        EventRecord(long id, String title, long begin, long end, boolean allDay, String location, String description) {
            this.title = title;
            this.location = location;
            this.description = description;
            this.begin = begin;
            this.end = end;
            this.eventId = id;
            this.allDay = allDay;
        }
    }

    public static class SystemNotifier extends NotificationSink {
        NotificationManager manager;

        public SystemNotifier(NotificationManager manager) {
            this.manager = manager;
        }

        @Override
        public void createChannel(NotificationChannel channel) {
            this.manager.createNotificationChannel(channel);
        }

        @Override
        public void postNotification(int id, Notification notification) {
            this.manager.notify(id, notification);
        }
    }

    public static void notifyEvent(Context context, long eventId) {
        notifyUpcomingEvents(context, eventId);
    }

    /**
     * Without permission this returns quietly. The query's LIMIT yields at most one row, so at
     * most one notification is posted, and a null or empty cursor posts nothing.
     */
    public static void notifyUpcomingEvents(Context context, long eventId) {
        if(!PermissionChecker.hasCalendarPermission(context, false)) {
            Log.d("NotificationManager", "Manifest.permission.READ_CALENDAR is not granted");
            return;
        }
        Cursor cursor = queryEventInstances(context, eventId);
        if(cursor == null) {
            return;
        }
        try {
            // Rewinding to -1 lets moveToNext land on the first row as well.
            for(cursor.moveToPosition(-1); cursor.moveToNext(); ) {
                EventRecord event = readEvent(cursor);
                showNotification(event, EventText.build(context, event.begin, event.allDay, event.location), context);
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Each id becomes its own posted task instead of running inline, so the work runs later on the
     * calling thread's Looper. new Handler() requires that thread to have one.
     */
    public static void notifyEventIds(Context context, long[] eventIds) {
        if (eventIds.length == 0) return;
        for (int i = 0; i < eventIds.length; i++) {
            long eventId = eventIds[i];
            new Handler().post(new WidgetTaskRunnable(context, eventId, 2));
        }
    }

    /**
     * Example with UTC+3 (gmtoff 10800 s) and now = N: all-day instances match when begin lies in
     * [N − 10,800,000, that + 3 days], and timed ones when begin lies in [N − 60,000, N + 3 days].
     * The URI range N − 1 day to N + 4 days covers both. Returns null without permission.
     */
    private static Cursor queryEventInstances(Context context, long eventId) {
        Time time = new Time();
        time.normalize(false);
        long timeZoneOffset = time.gmtoff * 1000L;
        long currentTimeMillis = System.currentTimeMillis();
        long rangeStart = currentTimeMillis - DateUtils.DAY_IN_MILLIS;
        long rangeEnd = currentTimeMillis + (DateUtils.DAY_IN_MILLIS * 4);
        long eventBegin = currentTimeMillis - timeZoneOffset;
        long allDayEnd = eventBegin + (DateUtils.DAY_IN_MILLIS * 3);
        long timedStart = currentTimeMillis - 60000L;
        long timedEnd = currentTimeMillis + (DateUtils.DAY_IN_MILLIS * 3);

        if (!PermissionChecker.hasCalendarPermission(context, true)) {
            return null;
        }
        Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
        ContentUris.appendId(builder, rangeStart);
        ContentUris.appendId(builder, rangeEnd);
        // first matching instance: all-day within the next three days (offset-shifted) or timed from a minute ago
        StringBuilder whereClause = new StringBuilder().append("event_id=? AND ").append("((").append("begin>=? AND begin<=? AND allDay=?").append(") OR (").append("begin>=? AND begin<=? AND allDay=?").append("))");
        String[] whereArgs = {String.valueOf(eventId), String.valueOf(eventBegin), String.valueOf(allDayEnd), "1", String.valueOf(timedStart), String.valueOf(timedEnd), "0"};
        return context.getContentResolver().query(builder.build(), EVENT_PROJECTION, whereClause.toString(), whereArgs, "begin ASC LIMIT 0,1");
    }

    public static EventRecord readEvent(Cursor cursor) {
        // Indexes follow EVENT_PROJECTION, and any non-zero allDay counts as true.
        return new EventRecord(cursor.getLong(0), cursor.getString(1), cursor.getLong(2), cursor.getLong(3), cursor.getInt(4) != 0, cursor.getString(5), cursor.getString(6));
    }

    /**
     * The channel is registered before every post so that notify always has a target. The id is
     * the event id cast to int, so posting again for the same event replaces its earlier
     * notification.
     */
    public static void showNotification(EventRecord event, String timeText, Context context) {
        createChannel(context);
        String subtext = joinTitleLocation(event.title, event.location);
        Notification notification = buildNotification(context, event.title, timeText, event.description, event.begin, event.end, event.eventId);
        applySubtext(notification, subtext);
        new SystemNotifier((NotificationManager) context.getSystemService("notification")).postNotification((int) event.eventId, notification);
    }

    private static void applySubtext(Notification notification, String subtext) {
    }

    private static String joinTitleLocation(String title, String location) {
        // A null or empty location gives the title alone, while "Meeting" with "Room 4" gives
        // "Meeting - Room 4".
        return !TextUtils.isEmpty(location) ? title + " - " + location : title;
    }

    /**
     * Configures the caller's builder, replacing a null or empty title with no_title_label.
     * buildNotification keeps adding to the same builder, so these settings carry into its final
     * build.
     */
    private static Notification buildEventNotification(NotificationCompat.Builder builder, Context context, String title, String content, long begin, long end, long eventId) {
        Resources res = context.getResources();
        if (title == null || title.length() == 0) {
            title = res.getString(R.string.no_title_label);
        }
        PendingIntent clickIntent = createClickIntent(context, begin, end, eventId);
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setSmallIcon(R.mipmap.ic_stat_logo_icon_white);
        builder.setContentIntent(clickIntent);
        builder.setPriority(1);
        builder.setChannelId(CHANNEL_ID);
        builder.setWhen(0L);
        return builder.build();
    }

    public static boolean hasChannel(Context context) {
        return ((NotificationManager) context.getSystemService("notification")).getNotificationChannel(CHANNEL_ID) != null;
    }

    /**
     * Runs before every post, and registering an id that already exists does not add a second
     * channel.
     */
    public static void createChannel(Context context) {
        NotificationSink notifier = new SystemNotifier((NotificationManager) context.getSystemService("notification"));
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Sectograph notification channel", NotificationManager.IMPORTANCE_HIGH);
        channel.enableLights(true);
        channel.enableVibration(true);
        notifier.createChannel(channel);
    }

    /**
     * The extras carry the event id and the instance's begin and end for MainActivity.
     * FLAG_IMMUTABLE stops senders from changing them, and FLAG_CANCEL_CURRENT cancels an earlier
     * matching PendingIntent (same request code, the event id cast to int, and action) first.
     */
    private static PendingIntent createClickIntent(Context context, long begin, long end, long eventId) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setAction("notification_click");
        intent.putExtra("notification_click_intent_extra_event_id", eventId);
        intent.putExtra("notification_click_intent_extra_event_begin", begin);
        intent.putExtra("notification_click_intent_extra_event_end", end);
        return PendingIntent.getActivity(context, (int) eventId, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Flag 8 is Pattern.MULTILINE, so ^ and $ match per line and each whitespace-only line is
     * removed together with its line break.
     */
    private static final Pattern BLANK_LINE = Pattern.compile("^\\s*$[\n\r]", 8);

    /**
     * The description is cleaned first, so one that is only whitespace counts as absent and the
     * expanded text is just contentText. Example: contentText "Tomorrow 10:00" (14 chars) gives a
     * half-size span from 14 to 16 over the two line breaks, shrinking the gap before the
     * description.
     */
    public static Notification buildNotification(Context context, String title, String contentText, String description, long begin, long end, long eventId) {
        CharSequence text = contentText;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        buildEventNotification(builder, context, title, contentText, begin, end, eventId);
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        if (description != null) description = BLANK_LINE.matcher(description).replaceAll("").trim();
        if (!TextUtils.isEmpty(description)) {
            SpannableStringBuilder spannableBuilder = new SpannableStringBuilder();
            // contentText must not be null here, because its length sets where the span starts.
            spannableBuilder.append(contentText);
            spannableBuilder.append("\n\n");
            spannableBuilder.setSpan(new RelativeSizeSpan(0.5f), contentText.length(), spannableBuilder.length(), 0);
            spannableBuilder.append(description);
            text = spannableBuilder;
        }
        bigTextStyle.bigText(text);
        builder.setStyle(bigTextStyle);
        return builder.build();
    }
}
