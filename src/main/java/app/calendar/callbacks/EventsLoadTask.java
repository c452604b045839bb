/*
 * Turns loaded calendar events into list items and shows them in one of two event lists. Type 0
 * serves the calendar screen, where host is the EventLoadTask whose activity owns the list. Any
 * other type serves the main screen, where host carries the activity and the generation the load
 * was started in. Both paths build demo events in one mode and otherwise convert inputEvents,
 * blending colours when isProvider is set. They then build EventItems, toggle the empty icon, and
 * either install a new adapter on first use or replace the adapter's items. Only the main-screen
 * path scrolls to the next upcoming timed event.
 */
package app.calendar.callbacks;

import android.os.Handler;
import android.view.View;

import androidx.emoji2.text.i_2;
import androidx.emoji2.text.o;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.sequential.EventItem;
import app.calendar.CalendarAdapter;
import app.watchface.CalendarWindow;
import app.widget.WidgetUtils;
import app.sequential.EventDiffCallback;

import blend.ColorBlender;

import event.popup.EventPopup;

import events.EventConverter;

import java.util.ArrayList;

import laboratory27.sectograph.CalendarViewer.ClMainActivity;
import laboratory27.sectograph.MainActivity;
import laboratory27.sectograph.ScrollStateListener;

public final class EventsLoadTask implements Runnable {
    /**
     * 0 fills the calendar screen list; any other value fills the main screen list.
     */
    public final int type;
    public final Runnable host;
    public final CalendarWindow window;
    public final ArrayList inputEvents;
    /**
     * When true, ColorBlender adjusts the converted events' colours against the window before
     * items are built.
     */
    public final boolean isProvider;
    public final EventPopup subscription;
    public EventsLoadTask(Runnable host, CalendarWindow window, ArrayList events, boolean isProvider, EventPopup subscription, int type) {
        this.type = type;
        this.host = host;
        this.window = window;
        this.inputEvents = events;
        this.isProvider = isProvider;
        this.subscription = subscription;
    }
    public final void run() {
        switch (type) {
            case 0: { // fills the event list of ClMainActivity
                ArrayList calendarEvents = new ArrayList<>();
                ArrayList<EventItem> items;
                // This cast holds for type 0 because EventLoadTask's default branch builds this
                // task with itself as host.
                EventLoadTask h = (EventLoadTask) host;
                ClMainActivity a = h.activity;

                if (a.isCompactMode) {
                    calendarEvents = WidgetUtils.buildDemoEvents(window, true, a.context);
                } else {
                    calendarEvents = EventConverter.convert(inputEvents);
                    if (isProvider)
                        ColorBlender.blend(calendarEvents, a.context, window, 0, false);
                }
                // The time offset here is 0, while the main screen passes
                // MainActivity.timeOffsetMillis; the boolean is true only when colorName is
                // "black".
                items = EventItem.buildItems(calendarEvents, a.context, 0, a.zoneId, java.util.Objects.equals(a.colorName, "black"), "ClMainActivity");
                if (items.size() > 0)
                    a.noEventIcon.setVisibility(View.GONE);
                else a.noEventIcon.setVisibility(View.VISIBLE);
                // A null adapter means this is the first load, so the list is built from scratch;
                // later loads reuse the adapter.
                if (a.sequentialList.getAdapter() == null) {
                    a.helper = new CalendarAdapter(a, items);
                    Handler handler = a.uiHandler;
                    RecyclerView recyclerView = a.sequentialList;
                    if (recyclerView != null) {
                        // Cancels a still-pending animator restore so only one CalendarRefreshTask
                        // of kind 2 is queued; it puts the animator back 500 ms later.
                        if (a.refreshTask != null) handler.removeCallbacks(a.refreshTask);
                        // The animator is removed while the first adapter is attached and is
                        // restored by the delayed task above.
                        if (a.sequentialList.getItemAnimator() != null) {
                            a.sequentialList.setItemAnimator(null);
                        }
                        handler.postDelayed(a.refreshTask = new CalendarRefreshTask(a, 2), 500);
                    }
                    a.sequentialList.setAdapter(a.helper);
                    a.sequentialList.setLayoutManager(new LinearLayoutManager(a.context));
                    a.helper.host = new o(this, items, 18, false);
                    a.sequentialList.clearOnScrollListeners();
                    // Clearing first means a repeated setup never stacks a second scroll listener
                    // on the list.
                    a.sequentialList.addOnScrollListener(new ScrollSnapListener());
                } else {
                    CalendarAdapter adapter = a.helper;
                    if (adapter != null) {
                        ArrayList<EventItem> source = adapter.items;
                        // The adapter's own list is changed in place and fully redrawn with
                        // notifyDataSetChanged; this screen does no diffing.
                        source.clear();
                        source.addAll(items);
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            }
            default: { // fills the event list of MainActivity if this load is still the latest one
                i_2 task = (i_2) host;
                final MainActivity a = (MainActivity) task.i;
                // A load whose generation no longer matches pauseGeneration is stale, so its
                // results are dropped.
                if (task.e != a.pauseGeneration) break;

                // While the list is scrolling or animating, nothing is rebuilt; only
                // refreshPending is recorded.
                if (!a.listScrolling && !a.listAnimating) {
                    ArrayList calendarEvents = new ArrayList<>();
                    ArrayList<EventItem> items;

                    if (a.isPro) {
                        calendarEvents = WidgetUtils.buildDemoEvents(window, true, a.context);
                    } else {
                        calendarEvents = EventConverter.convert(inputEvents);
                        if (isProvider)
                            ColorBlender.blend(calendarEvents, a.context, window, 0, false);
                    }
                    items = EventItem.buildItems(calendarEvents, a.context, MainActivity.timeOffsetMillis, a.zoneId, java.util.Objects.equals(a.themeName, "black"), "MainActivity");

                    if (items.size() > 0)
                        a.noEventIcon.setVisibility(View.GONE);
                    else a.noEventIcon.setVisibility(View.VISIBLE);

                    if (a.sequentialLineList.getAdapter() == null) {
                        a.calendarCache = new CalendarAdapter(a, items);
                        a.scheduleListAnimationReset();
                        a.sequentialLineList.setAdapter(a.calendarCache);
                        a.sequentialLineList.setLayoutManager(new LinearLayoutManager(a.context));
                        a.calendarCache.host = new o(this, items, 24, false);
                        a.sequentialLineList.clearOnScrollListeners();
                        a.sequentialLineList.addOnScrollListener(new ScrollStateListener(0, this));
                    } else {
                        CalendarAdapter adapter = a.calendarCache;
                        if (adapter != null) {
                            ArrayList<EventItem> source = adapter.items;
                            // The diff is computed before source is cleared because it needs both
                            // old and new items; dispatching afterwards notifies only the changed
                            // rows.
                            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new EventDiffCallback(source, items, 0));
                            source.clear();
                            source.addAll(items);
                            diffResult.dispatchUpdatesTo(adapter);
                        }
                    }
                    // scroll to the next upcoming event that is not all-day
                    int nextPos = -1;
                    // now adds the same timeOffsetMillis used to build the items, so both sides of
                    // the comparison share one clock.
                    long now = System.currentTimeMillis() + MainActivity.timeOffsetMillis;
                    long foundTime = Long.MAX_VALUE;
                    for (int k = 0; k < items.size(); k++) {
                        EventItem event = items.get(k);
                        if (event.allDay) continue;
                        long startMillis = event.startMillis;
                        // Keeps the earliest start strictly after now: with now at 9:00 and starts
                        // at 10:00, 9:30 and 11:00, the 9:30 index wins. On equal starts the first
                        // index stays.
                        if (startMillis > now && startMillis < foundTime) {
                            foundTime = startMillis;
                            nextPos = k;
                        }
                    }
                    // Skips the scroll when no timed event is upcoming (nextPos stays -1) or when
                    // the list was already scrolled to that index, so a reload with the same next
                    // event does not scroll again.
                    if (nextPos > -1 && nextPos != a.lastDragIndex) {
                        int finalNextPos = nextPos;
                        a.sequentialLineList.smoothScrollToPosition(finalNextPos);
                        a.lastDragIndex = finalNextPos;
                    }
                } else {
                    a.refreshPending = true;
                }

                break;
            }
        }
    }
}
