/*
 * Turns a screen's calendar request into an activity start. getInstance keeps one instance per
 * Context in a weak map, reusing it while it is still reachable. sendEvent sends type 256 to the
 * search activity. Type 1 with a start time goes to sendEventForRange, which builds the editor
 * intent from the range and starts it. Any other type, or type 1 without a start, does nothing.
 */
package events;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.format.Time;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

import androidx.appcompat.widget.e0_2;
import laboratory27.sectograph.CalendarViewer.searchEvents.SearchActivity;
import util.Span;

/** Sends the screens' calendar requests (by type: 1 create an event, 256 search) to the activity that serves them;
 *  the search answers its caller (named by the component) with the time to show. */
public final class EventProvider {
    public static final long CREATE_EVENT = 1L, SEARCH = 256L;
    /**
     * The values are weak too: each provider holds its context strongly, so a strong value would
     * keep its own key alive.
     */
    private static final WeakHashMap<Context, WeakReference<EventProvider>> instances = new WeakHashMap<>();
    public final Context context;

    private EventProvider(Context context) {
        this.context = context;
    }

    public static EventProvider getInstance(Context context) {
        synchronized (instances) {
            WeakReference<EventProvider> ref = instances.get(context);
            EventProvider p = ref == null ? null : ref.get();
            // The lookup and the creation happen under one lock, so two callers cannot create two
            // providers for the same context.
            if (p == null) instances.put(context, new WeakReference<>(p = new EventProvider(context)));
            return p;
        }
    }

    public final void sendEvent(Object sender, long type, Time start, Time end, Time selected, int viewType,
                                long extra, String query, ComponentName component) {
        if (type == SEARCH) {
            Intent search = new Intent(context, SearchActivity.class).setAction(Intent.ACTION_SEARCH);
            search.putExtra(SearchManager.QUERY, query);
            // callerName is the simple class name: "a.b.MainActivity" gives "MainActivity", and a
            // name without a dot is kept whole, since lastIndexOf returns -1.
            if (component != null) search.putExtra("callerName", component.getClassName().substring(component.getClassName().lastIndexOf('.') + 1));
            // An activity sender starts the search for a result with request code 0. Any other
            // sender starts it from the context, which needs NEW_TASK outside an activity.
            if (sender instanceof Activity) ((Activity) sender).startActivityForResult(search, 0);
            else context.startActivity(search.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else if (type == CREATE_EVENT && start != null) {
            // Without an end time the range is empty, starting and ending at start.
            sendEventForRange(sender, type, -1L, start.toMillis(false), end == null ? start.toMillis(false) : end.toMillis(false), extra, -1L);
        }
    }

    public final void sendEventForRange(Object sender, long type, long eventId, long startMillis, long endMillis,
                                        long extra, long selectedMillis) {
        if (type != CREATE_EVENT) return;
        // A null intent means nothing is started.
        Intent intent = new e0_2(context, new Span(startMillis, endMillis, eventId, false)).c();
        if (intent == null) return;
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            Log.e("EventProvider", "No editor for a new event", e);
        }
    }
}
