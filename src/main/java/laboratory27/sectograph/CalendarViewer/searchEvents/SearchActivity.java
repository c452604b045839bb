/*
 * onCreate reads the query and caller name from the intent and fixes baseMillis at the current
 * time. It then lists calendar instances from 366 days before to 366 days after that time.
 * updateSearch rebuilds the adapter on every call; it runs again on resume when the static
 * pendingRefresh flag is set, and from handleConfirm. Taps measure from baseMillis: for
 * MainActivity the result is the event start's offset from it, otherwise an event view intent is
 * built.
 */
package laboratory27.sectograph.CalendarViewer.searchEvents;

import android.app.SearchManager;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CalendarContract.Instances;
import android.view.View;

import androidx.appcompat.widget.e0_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.time.ZoneId;
import java.util.ArrayList;

import app.calendar.CalendarAdapter;
import app.sequential.EventItem;
import app.sequential.OnEventItemListener;
import base.BaseActivity;
import laboratory27.commons.SEvent;
import laboratory27.sectograph.ColorStyleEventPicker.ColorStyleEventPickerModal;
import util.Span;

/** Events whose title, place or description hold the query, a year back and ahead; a tap jumps the main dial
 *  to the event (from the main screen) or opens it, a long tap opens its colour and style. */
public class SearchActivity extends BaseActivity implements OnEventItemListener {
    /**
     * Static, so code outside this instance can request a new search; it is cleared before the
     * rerun in onResume.
     */
    public static boolean pendingRefresh;
    /**
     * The order matters, because updateSearch reads the columns by index 0 to 7.
     */
    private static final String[] COLUMNS = {Instances.EVENT_ID, Instances.TITLE, Instances.BEGIN, Instances.END,
            Instances.ALL_DAY, Instances.DISPLAY_COLOR, Instances.EVENT_COLOR, "account_type"};
    public String query = "", callerName = "";
    /**
     * When the search opened. Both the query window and the offset returned to MainActivity are
     * measured from it.
     */
    public long baseMillis;
    public int selectedPosition = -1;
    /**
     * While true, item taps do nothing.
     */
    public boolean isSelecting;
    public RecyclerView list;
    public CalendarAdapter eventsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent.getStringExtra(SearchManager.QUERY) != null) query = intent.getStringExtra(SearchManager.QUERY);
        if (intent.getStringExtra("callerName") != null) callerName = intent.getStringExtra("callerName");
        baseMillis = System.currentTimeMillis();
        setTitle(query);
        list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        setContentView(list);
        updateSearch(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pendingRefresh) {
            pendingRefresh = false;
            updateSearch(this);
        }
    }

    public static void updateSearch(SearchActivity a) {
        ArrayList<SEvent> events = new ArrayList<>();
        long year = 366L * 86400000L;
        // The query is passed as a bound argument. Any % or _ the user types still act as LIKE
        // wildcards.
        String like = "%" + a.query + "%";
        // The Instances URI needs a begin and an end appended; here they are a year each side of
        // baseMillis.
        try (Cursor c = a.getContentResolver().query(ContentUris.appendId(ContentUris.appendId(Instances.CONTENT_URI.buildUpon(),
                        a.baseMillis - year), a.baseMillis + year).build(), COLUMNS,
                "title LIKE ? OR eventLocation LIKE ? OR description LIKE ?", new String[]{like, like, like}, "begin ASC")) {
            while (c != null && c.moveToNext()) {
                SEvent e = SEvent.newInstance();
                e.id = String.valueOf(c.getLong(0));
                e.title = c.getString(1) == null ? "" : c.getString(1);
                // The origin fields keep the instance's own times next to the display times that
                // later code may change.
                e.startMillis = e.startMillis_origin = c.getLong(2);
                e.endMillis = e.endMillis_origin = c.getLong(3);
                e.allDay = c.getInt(4) != 0;
                e.color = c.getInt(5);
                e.eventColor = c.getInt(6);
                e.accountType = c.getString(7) == null ? "" : c.getString(7);
                events.add(e);
            }
        } catch (RuntimeException ignored) {
        }
        // A failed query, such as a SecurityException without calendar permission, is swallowed,
        // so the list shows whatever was read before it, often nothing.
        ArrayList items = EventItem.buildItems(events, a, 0L, ZoneId.systemDefault(), false, "SearchActivity");
        a.eventsAdapter = new CalendarAdapter(a, items);
        a.eventsAdapter.host = a;
        a.list.setAdapter(a.eventsAdapter);
    }

    public static void handlePosition(SearchActivity a, int position) {
        a.selectedPosition = position;
        a.list.scrollToPosition(position);
    }

    public static void handleConfirm(SearchActivity a) {
        updateSearch(a);
    }

    @Override
    public void onItemClick(int position) {
        EventItem item = eventsAdapter.getItem(position);
        if (item == null || isSelecting) return;
        selectedPosition = position;
        if (callerName.equals("MainActivity")) {
            // resetData is the event start minus the time the search opened. For example, an event
            // two hours later returns 7,200,000.
            setResult(RESULT_OK, new Intent().putExtra("resetData", item.startMillis - baseMillis));
            finish();
            return;
        }
        try {
            // Builds the event view intent from the instance's original times and event id. A
            // non-numeric id or a missing handler is caught, and the tap does nothing.
            startActivity(new e0_2(this, new Span(item.originStartMillis, item.originEndMillis, Long.parseLong(item.eventId), false)).d());
        } catch (RuntimeException ignored) {
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
        // A long tap does the same as the settings button.
        onSettingsClick(view, position);
    }

    @Override
    public void onSettingsClick(View view, int position) {
        EventItem item = eventsAdapter.getItem(position);
        if (item == null) return;
        startActivity(new Intent(this, ColorStyleEventPickerModal.class).putExtra("event_id", item.eventId)
                .putExtra("event_begin_unix", item.originStartMillis).putExtra("event_style", item.eventStyle)
                .putExtra("event_color", item.eventColor).putExtra("event_is_local", item.local).putExtra("parentClass", "SearchActivity"));
    }
}
