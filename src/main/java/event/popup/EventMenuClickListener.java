/*
 * Handles menu clicks for one event, using the id, time range, style and color captured when the
 * menu was built. Color opens the picker screen with the event's details as extras. Strike, hide
 * and normal view set the style to "crossed", "hidden" or the empty string and then refresh the
 * host's listener. Delete queues an asynchronous removal of the calendar row and sets a step 0
 * DelayedAction as the remover's onDeleted callback.
 */
package event.popup;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import app.eventeditor.EditorDefaults;

import eventdelete.EventRemover;
import eventdelete.QueryOperation;
import eventdelete.QueryService;

import laboratory27.sectograph.ColorStyleEventPicker.ColorStyleEventPickerModal;
import laboratory27.sectograph.EventEditor.toolsEditor.AsyncQueryServiceHelper;

import prox.lab.calclock.R;

import app.util.ActivityHelper;

public final class EventMenuClickListener implements PopupMenu.OnMenuItemClickListener {
    public final EventPopup host;
    public final String eventId;
    public final boolean local;
    public final long beginUnix;
    public final String style;
    public final int color;
    public final long endUnix;

    public EventMenuClickListener(EventPopup host, String eventId, boolean local, long beginUnix, String style, int color, long endUnix) {
        this.host = host;
        this.eventId = eventId;
        this.local = local;
        this.beginUnix = beginUnix;
        this.style = style;
        this.color = color;
        this.endUnix = endUnix;
    }


    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        Activity activity = host.activity;
        Context context = activity;
        String eventId = this.eventId;
        long unix = beginUnix;

        if (menuItem.getItemId() == R.id.event_config_color) {
            Intent intent = new Intent(context, ColorStyleEventPickerModal.class);
            // The picker receives the event's current style and color, plus the host activity's
            // simple class name as parentClass.
            intent.putExtra("MODE", 1);
            intent.putExtra("parentClass", host.activityName);
            intent.putExtra("event_id", eventId);
            intent.putExtra("event_is_local", local);
            intent.putExtra("event_begin_unix", unix);
            intent.putExtra("event_style", style);
            intent.putExtra("event_color", color);
            activity.startActivity(intent);
            return true;
        } else if (menuItem.getItemId() == R.id.event_config_strike) {
            ActivityHelper.setEventStyle(eventId, unix, "crossed", activity);
            // true is returned here only when a listener exists; without one, control falls
            // through to the final return true, so the result is the same either way.
            if (host.listener != null) {
                host.listener.refresh();
                return true;
            }
        } else if (menuItem.getItemId() == R.id.event_config_hide) {
            ActivityHelper.setEventStyle(eventId, unix, "hidden", activity);
            if (host.listener != null) {
                host.listener.refresh();
                return true;
            }
        } else if (menuItem.getItemId() != R.id.event_config_normal_view) {
            if (menuItem.getItemId() == R.id.event_config_delete) {
                Activity activity2 = host.hostActivity;
                int eventId2;
                try {
                    // EventPopup hides delete for ids that are not all digits, but a digit string
                    // too large for an int, such as "3000000000", still fails to parse here and
                    // returns with nothing deleted.
                    eventId2 = Integer.parseInt(eventId);
                } catch (Exception e) {
                    return true;
                }
                EventRemover eventEditor = new EventRemover(activity2, activity2, null);
                // The numeric id is appended to the Events content URI to address a single
                // calendar row.
                Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId2);
                QueryService queryHelper = eventEditor.queryService;
                // tokenCounter gives each queued operation its own token.
                int queryToken = QueryService.tokenCounter.getAndIncrement();
                QueryOperation event = new QueryOperation();
                event.operation = 1;
                event.resolver = queryHelper.context.getContentResolver();
                event.handler = queryHelper.handler;
                event.token = queryToken;
                event.tag = null;
                event.uri = uri;
                // The delete waits EditorDefaults.DELETE_DELAY instead of running at once.
                event.delay = EditorDefaults.DELETE_DELAY;
                event.arguments = null;
                AsyncQueryServiceHelper.enqueue(queryHelper.context, event);
                eventEditor.startMillis = unix;
                eventEditor.endMillis = endUnix;
                eventEditor.onDeleted = new DelayedAction(host, 0);

                eventEditor.mode = 2;
                return true;
            }
            return false;
        } else {
            ActivityHelper.setEventStyle(eventId, unix, "", activity);
            if (host.listener != null) {
                host.listener.refresh();
                return true;
            }
        }

        return true;

    }
}
