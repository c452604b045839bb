/*
 * Hands event actions to an external calendar editor. Both query and createEvent end in send,
 * which builds a Span from the times and takes an intent from an e0_2 factory: c() for type 1 and
 * d() for every other type. Providers are cached per context with weak keys and weak values, so
 * one is reused while something holds it and rebuilt otherwise. If the editor cannot be started, a
 * not-found modal is tried next, and a toast is the last resort.
 */
package app.calendar.events;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

import androidx.appcompat.widget.e0_2;

import laboratory27.sectograph.ModalsActivities.Modals;
import util.Span;

/** Opens an event (type 8) or starts a new one (type 1, all-day when extra is 16) in the chosen editor, one instance per context. */
public final class EventProvider {
    private static final WeakHashMap<Context, WeakReference<EventProvider>> instances = new WeakHashMap<>();
    public final Context context;

    private EventProvider(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so that concurrent callers for the same context get one provider; a cleared
     * reference is replaced under the same key.
     */
    public static synchronized EventProvider getProvider(Context context) {
        WeakReference<EventProvider> ref = instances.get(context);
        EventProvider provider = ref != null ? ref.get() : null;
        if (provider == null) {
            provider = new EventProvider(context);
            instances.put(context, new WeakReference<>(provider));
        }
        return provider;
    }

    public void query(Object sender, long type, long eventId, long start, long end, long x, long selectedMillis) {
        // The extra value is forced to 0 here, so a Span built through query is never marked
        // all-day; only the type, id and times are passed on.
        send(type, eventId, start, end, 0L);
    }

    public void createEvent(Object sender, long type, long eventId, long start, long end, long extra, long y) {
        send(type, eventId, start, end, extra);
    }

    private void send(long type, long eventId, long start, long end, long extra) {
        // The Span's last argument is true only when extra is exactly 16.
        e0_2 factory = new e0_2(context, new Span(start, end, eventId, extra == 16L));
        Intent intent = type == 1L ? factory.c() : factory.d();
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            try {
                // Reached when starting the editor throws a runtime exception, such as when no
                // activity matches the intent.
                context.startActivity(new Intent(context, Modals.Modal_goole_calendar_not_found.class));
            } catch (RuntimeException notFound) {
                Toast.makeText(context, "Calendar application not found", Toast.LENGTH_LONG).show();
            }
        }
    }
}
