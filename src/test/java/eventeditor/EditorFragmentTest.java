/*
 * Robolectric tests on a w411dp-h891dp screen for the event editor. The editor is opened from the
 * main screen's add button, from two taps on an event's sector, or from an EditEventActivity
 * intent. Each test closes it with back, answers the unsaved-changes dialog when there is one, and
 * checks provider columns through MainScreenFixture.column and the events in EventCache.
 */
package eventeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.CalendarContract;
import android.preference.PreferenceManager;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import cache.EventCache;
import laboratory27.commons.SEvent;
import laboratory27.sectograph.MainActivity;
import laboratory27.sectograph.MainScreenFixture;
import laboratory27.sectograph.EventEditor.EditEventActivity;
import prox.lab.calclock.R;

/** The main screen's bottom-sheet editor writes new and changed events to the calendar provider. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class EditorFragmentTest {

    private Application app;

    @Before
    public void setUp() {
        // Each test starts from the application state the fixture prepares.
        app = MainScreenFixture.app();
    }

    /** Types a description, presses back and answers the unsaved-changes dialog. */
    private static void typeAndClose(MainActivity a, String text, int button) {
        ((EditText) a.sheetController.findEditorFragment().requireView().findViewById(R.id.description)).setText(text);
        // Back with typed text raises the unsaved-changes dialog. The positive button saves and
        // the negative one discards, as the tests below check.
        a.getOnBackPressedDispatcher().onBackPressed();
        MainScreenFixture.settle();
        // Fails with a NullPointerException if no dialog appeared.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        MainScreenFixture.settle();
    }

    @Test
    public void addButtonCreatesAnEventShownOnTheDial() {
        MainActivity a = MainScreenFixture.start();
        a.fab.performClick();
        MainScreenFixture.settle();
        // The preview on the dial is keyed by the same id the sheet is editing.
        assertEquals(a.sheetController.getEventId(), a.previewSheetKey);
        // The preview's start is kept so it can be compared with the saved dtstart.
        long start = a.previewEvent.startMillis_origin;
        // Before saving, the dial shows the preview under id "-1".
        assertEquals("-1", ((SEvent) ((java.util.List) EventCache.sectorEvents.get(0)).get(0)).id);
        ((EditText) a.sheetController.findEditorFragment().requireView().findViewById(R.id.event_title)).setText("Review");
        typeAndClose(a, "Bring notes", AlertDialog.BUTTON_POSITIVE);
        // The saved event is read back as provider row 1.
        assertEquals("Review", MainScreenFixture.column(app, 1, "title"));
        assertFalse(a.sheetController.hasEvent());
        assertEquals("Bring notes", MainScreenFixture.column(app, 1, "description"));
        // The saved start equals the preview's start, so the time was not changed on save.
        assertEquals(String.valueOf(start), MainScreenFixture.column(app, 1, "dtstart"));
        // Only the saved event is in the cache; the preview did not stay as a second entry.
        assertEquals(1, EventCache.events.size());
    }

    @Test
    public void untouchedNewEventClosesOnBackWithoutAsking() {
        MainActivity a = MainScreenFixture.start();
        a.fab.performClick();
        MainScreenFixture.settle();
        assertTrue(a.sheetController.hasEvent());
        a.getOnBackPressedDispatcher().onBackPressed();
        MainScreenFixture.settle();
        // A new event with nothing typed closes without a dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(a.sheetController.hasEvent());
        // Nothing was written and no preview is left in the cache.
        assertTrue(EventCache.events.isEmpty());
    }

    @Test
    public void openedEventIsEditedOrLeftAsItWas() {
        long id = MainScreenFixture.addEvent(app, "LOCAL");
        MainActivity a = MainScreenFixture.start();
        SEvent e = (SEvent) EventCache.events.get(0);
        // The sector is tapped twice to open the editor; each round below repeats this pair.
        MainScreenFixture.tapSector(a, e);
        MainScreenFixture.tapSector(a, e);
        a.getOnBackPressedDispatcher().onBackPressed();
        MainScreenFixture.settle();
        // Closing an opened event with no changes asks nothing.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(a.sheetController.hasEvent());
        MainScreenFixture.tapSector(a, e);
        MainScreenFixture.tapSector(a, e);
        typeAndClose(a, "Draft", AlertDialog.BUTTON_NEGATIVE);
        // The column reads as the text "null", so the discarded draft never reached the row.
        assertEquals("null", MainScreenFixture.column(app, id, "description"));
        MainScreenFixture.tapSector(a, e);
        MainScreenFixture.tapSector(a, e);
        typeAndClose(a, "Agenda", AlertDialog.BUTTON_POSITIVE);
        assertEquals("Agenda", MainScreenFixture.column(app, id, "description"));
        // The title stays the one addEvent wrote, so only the description changed.
        assertEquals("Standup", MainScreenFixture.column(app, id, "title"));
    }

    @Test
    public void systemEditorSettingHandsNewEventsToTheCalendarApp() {
        // This value of PREF_default_editor_function sends new events to the calendar app.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("PREF_default_editor_function", "2").commit();
        MainActivity a = MainScreenFixture.start();
        a.fab.performClick();
        assertFalse(a.sheetController.hasEvent());
        // The add button starts an ACTION_INSERT activity instead of opening the sheet.
        assertEquals(Intent.ACTION_INSERT, shadowOf(a).getNextStartedActivity().getAction());
        assertTrue(EventCache.events.isEmpty());
    }

    /** Saving a later occurrence of a daily event from the editor screen keeps the series' first start. */
    @Test
    public void savingALaterOccurrenceKeepsTheSeriesStart() {
        long id = MainScreenFixture.addEvent(app, "LOCAL");
        ContentValues daily = new ContentValues();
        // Makes the event repeat daily.
        daily.put(CalendarContract.Events.RRULE, "FREQ=DAILY");
        app.getContentResolver().update(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, id), daily, null, null);
        String start = MainScreenFixture.column(app, id, "dtstart");
        // 86,400,000 ms is one day, so this is the start of the next occurrence.
        long tomorrow = Long.parseLong(start) + 86_400_000L;
        // Opens that occurrence with an end 2,400,000 ms (40 minutes) after its start.
        Intent open = new Intent(app, EditEventActivity.class).setData(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, id))
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, tomorrow).putExtra(CalendarContract.EXTRA_EVENT_END_TIME, tomorrow + 2_400_000L);
        EditEventActivity a = Robolectric.buildActivity(EditEventActivity.class, open).setup().get();
        MainScreenFixture.settle();
        ((EditText) a.findViewById(R.id.description)).setText("Agenda");
        // Back here saves without any dialog, since the description is stored afterwards.
        a.getOnBackPressedDispatcher().onBackPressed();
        MainScreenFixture.settle();
        assertEquals("Agenda", MainScreenFixture.column(app, id, "description"));
        // dtstart keeps the series' first start and does not move to the occurrence that was
        // opened.
        assertEquals(start, MainScreenFixture.column(app, id, "dtstart"));
    }
}
