/*
 * Tests event search on both paths SearchActivity takes. From the main screen's toolbar, a tapped
 * result is returned as an activity result and moves the static MainActivity.timeOffsetMillis.
 * From the viewer, named by the callerName extra, a tap opens the event's content URI. Events go
 * into CalendarProviderStub through the resolver. search() lays the result list out by hand so its
 * view holders exist, and tearDown resets the static offset.
 */
package laboratory27.sectograph.CalendarViewer.searchEvents;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.SearchManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.watchface.WidgetPrefs;
import devicecalendar.CalendarProviderStub;
import laboratory27.sectograph.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(CalendarProviderStub.class, CalendarProviderStub.AUTHORITY);
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_CALENDAR, android.Manifest.permission.WRITE_CALENDAR);
        WidgetPrefs.isLearnPages(app, true);
    }

    @After
    public void tearDown() {
        // The offset is static, and the first test leaves a jump in it.
        MainActivity.timeOffsetMillis = 0;
    }

    /**
     * Each call makes its own "Home" calendar and returns the new event's id from the inserted
     * URI.
     */
    private long event(String title, long start) {
        ContentValues cal = new ContentValues();
        cal.put(CalendarContract.Calendars.ACCOUNT_NAME, "Home");
        cal.put(CalendarContract.Calendars.ACCOUNT_TYPE, "LOCAL");
        cal.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "Home");
        long calId = Long.parseLong(app.getContentResolver().insert(CalendarContract.Calendars.CONTENT_URI, cal).getLastPathSegment());
        ContentValues ev = new ContentValues();
        ev.put(CalendarContract.Events.CALENDAR_ID, calId);
        ev.put(CalendarContract.Events.TITLE, title);
        ev.put(CalendarContract.Events.DTSTART, start);
        ev.put(CalendarContract.Events.DTEND, start + 3_600_000L);
        ev.put(CalendarContract.Events.EVENT_TIMEZONE, java.util.TimeZone.getDefault().getID());
        return Long.parseLong(app.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, ev).getLastPathSegment());
    }

    private SearchActivity search(Intent intent) {
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        // Measuring and laying out at 1080 by 1920 makes the RecyclerView bind its rows. Without a
        // layout, findViewHolderForAdapterPosition finds no holder.
        s.list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        s.list.layout(0, 0, 1080, 1920);
        return s;
    }

    /** The toolbar search opens the results; a tap on the found event jumps the main dial to its time. */
    @Test
    public void toolbarSearchFindsEventAndJumpsToIt() {
        // Three days ahead, so the jump is a non-zero offset of about 259,200,000 ms.
        long start = System.currentTimeMillis() + 3 * 86_400_000L;
        event("Dentist visit", start);
        // Lunch at the same time doesn't match "dentist", so a count of 1 shows the query filters
        // by title. The lowercase query still finds "Dentist visit".
        event("Lunch", start);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Submitting the query makes the main screen start SearchActivity, which the next lines
        // capture.
        main.searchView.setQuery("dentist", true);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        SearchActivity s = search(intent);
        assertEquals(1, s.eventsAdapter.getItemCount());
        assertEquals("Dentist visit", s.eventsAdapter.getItem(0).title);
        s.list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowActivity sa = shadowOf(s);
        // On this path the tap sets RESULT_OK instead of starting an activity.
        assertEquals(Activity.RESULT_OK, sa.getResultCode());
        // Delivers the search's result to the main screen, which sets the offset.
        shadowOf(main).receiveResult(intent, sa.getResultCode(), sa.getResultIntent());
        // The offset is measured from the search's baseMillis, not from the current time.
        assertEquals(start - s.baseMillis, MainActivity.timeOffsetMillis);
    }

    /** Searched from another screen, a tap opens the event itself; the query also matches the place. */
    @Test
    public void searchFromViewerOpensTheEvent() {
        // Forty days in the past, so the search must reach past events too.
        long id = event("Trip", System.currentTimeMillis() - 40 * 86_400_000L);
        ContentValues place = new ContentValues();
        place.put(CalendarContract.Events.EVENT_LOCATION, "Harbour");
        app.getContentResolver().update(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, id), place, null, null);
        // "harb" matches the location "Harbour", not the title. The callerName extra selects the
        // open-the-event path.
        SearchActivity s = search(new Intent(app, SearchActivity.class).putExtra(SearchManager.QUERY, "harb").putExtra("callerName", "ClMainActivity"));
        assertEquals(1, s.eventsAdapter.getItemCount());
        s.list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(s).getNextStartedActivity();
        assertEquals(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, id), open.getData());
    }
}
