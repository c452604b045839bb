/*
 * Deletes a calendar event after the user confirms in a dialog. show stores the range, mode and
 * callback, and on OK it enqueues a delete operation on the event's URI. The QueryService handler
 * built in the constructor runs onDeleted on the main thread when it hears back.
 */
package eventdelete;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.provider.CalendarContract;

import app.eventeditor.EditorDefaults;
import laboratory27.sectograph.EventEditor.toolsEditor.AsyncQueryServiceHelper;
import prox.lab.calclock.R;

/** Deletes an event through a queued provider write (asking first when shown); onDeleted runs once it is gone. */
public final class EventRemover {
    public final Context context;
    public final Activity activity;
    public final Object tag;
    public final QueryService queryService;
    public long startMillis, endMillis;
    /**
     * Each show call overwrites this, so a later call replaces the callback of a delete that is
     * still pending.
     */
    public Runnable onDeleted;
    public int mode;

    public EventRemover(Context context, Activity activity, Object tag) {
        this.context = context;
        this.activity = activity;
        this.tag = tag;
        queryService = new QueryService(context, this);
    }

    /** Asks, then deletes event id (which: the caller's mode); done runs once it is gone. */
    public final void show(long begin, long end, long id, int which, Runnable done) {
        startMillis = begin;
        endMillis = end;
        mode = which;
        onDeleted = done;
        new AlertDialog.Builder(activity).setMessage(R.string.l1_event_delete).setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    QueryOperation op = new QueryOperation();
                    op.operation = 1;
                    op.resolver = context.getContentResolver();
                    op.handler = queryService.handler;
                    // Tokens come from a process-wide atomic counter, so each queued write gets a
                    // distinct number, even across removers.
                    op.token = QueryService.tokenCounter.getAndIncrement();
                    op.uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, id);
                    // The write is queued with the editor's delete delay instead of running at
                    // once.
                    op.delay = EditorDefaults.DELETE_DELAY;
                    AsyncQueryServiceHelper.enqueue(context, op);
                }).show();
    }
}
