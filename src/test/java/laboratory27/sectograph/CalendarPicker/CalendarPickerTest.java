/*
 * Tests calendar selection and local-calendar editing end to end. Calendars and events are
 * inserted into CalendarProviderStub through the content resolver, and the picker or a modal is
 * built and clicked. Results are read back from the provider, from the picker's drawn rows, or
 * from the static EventCache filled by a freshly started main screen. Modals the picker starts for
 * a result are built from the started intent. Their result is handed back with returnTo before the
 * picker's rows are checked.
 */
package laboratory27.sectograph.CalendarPicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import org.robolectric.shadows.ShadowDialog;
import laboratory27.sectograph.ModalsActivities.Modals;
import android.os.Looper;
import android.view.View;
import android.provider.CalendarContract;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

import app.watchface.WidgetPrefs;
import calendar.sync.CalendarCreator;
import devicecalendar.CalendarProviderStub;
import laboratory27.commons.SEvent;
import laboratory27.sectograph.MainActivity;
import prox.lab.calclock.R;

@RunWith(RobolectricTestRunner.class)
public class CalendarPickerTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(CalendarProviderStub.class, CalendarProviderStub.AUTHORITY);
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_CALENDAR, android.Manifest.permission.WRITE_CALENDAR);
        WidgetPrefs.isLearnPages(app, true);
    }

    private void calendarWithEvent(String name, String title) {
        ContentValues cal = new ContentValues();
        cal.put(CalendarContract.Calendars.ACCOUNT_NAME, name);
        cal.put(CalendarContract.Calendars.ACCOUNT_TYPE, "LOCAL");
        cal.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, name);
        // Insert returns the new row's URI. Its last path segment is the numeric id the event then
        // references.
        long calId = Long.parseLong(app.getContentResolver().insert(CalendarContract.Calendars.CONTENT_URI, cal).getLastPathSegment());
        long now = System.currentTimeMillis();
        ContentValues ev = new ContentValues();
        ev.put(CalendarContract.Events.CALENDAR_ID, calId);
        ev.put(CalendarContract.Events.TITLE, title);
        // The event runs from ten minutes before now to thirty minutes after, so it covers the
        // current time and falls on the dial shown at start.
        ev.put(CalendarContract.Events.DTSTART, now - 600_000L);
        ev.put(CalendarContract.Events.DTEND, now + 1_800_000L);
        ev.put(CalendarContract.Events.EVENT_TIMEZONE, java.util.TimeZone.getDefault().getID());
        app.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, ev);
    }

    /**
     * Starts a new MainActivity and idles the main looper so its event load finishes, then
     * collects titles from the static EventCache.events.
     */
    private ArrayList<String> dialTitles() {
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<String> titles = new ArrayList<>();
        for (Object o : cache.EventCache.events) titles.add(((SEvent) o).title);
        return titles;
    }

    /** Unticking a calendar in the picker takes its events off the main dial. */
    @Test
    public void hiddenCalendarsEventsLeaveTheDial() {
        calendarWithEvent("Home", "Standup");
        calendarWithEvent("Work", "Review");
        CalendarPicker picker = Robolectric.buildActivity(CalendarPicker.class).setup().get();
        ListView list = picker.findViewById(R.id.CalendarsList);
        // The test doesn't rely on row order. It takes Work's index from the adapter's display
        // names, which hold two entries here.
        int work = picker.adapter.displayNames[0].equals("Work") ? 0 : 1;
        list.performItemClick(null, work, 0);
        ArrayList<String> titles = dialTitles();
        assertTrue(titles.toString(), titles.contains("Standup") && !titles.contains("Review"));
    }

    /** The local calendar modal creates a device calendar under the local account. */
    @Test
    public void localCalendarModalCreatesACalendar() {
        Modals.Modal_add_local_cal modal = Robolectric.buildActivity(Modals.Modal_add_local_cal.class).setup().get();
        ((EditText) modal.findViewById(R.id.modal_edit)).setText("Trips");
        modal.findViewById(R.id.modal_btn_3).performClick();
        assertTrue(modal.isFinishing());
        String[] cols = {CalendarContract.Calendars._ID, CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.Calendars.NAME};
        // The selection is a literal SQL condition on the display name. Column 1 is the account
        // type and column 2 is the name.
        try (Cursor c = app.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI, cols, "calendar_displayName = 'Trips'", null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("LOCAL", c.getString(1));
            // The stored name is "local_" plus the display name, so "Trips" becomes "local_Trips".
            assertEquals("local_Trips", c.getString(2));
        }
    }

    /** The picker's row of the named calendar, as the list drew it. */
    private static View row(CalendarPicker picker, String name) {
        ListView list = picker.findViewById(R.id.CalendarsList);
        // Only drawn children are walked, so i indexes both the child list and displayNames. A
        // calendar without a drawn row gives null, which later asserts use to prove a row is gone.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (picker.adapter.displayNames[i].equals(name)) return list.getChildAt(i);
        }
        return null;
    }

    /** A local calendar's edit control in the picker opens its modal; a rename and a delete reach the provider and the picker. */
    @Test
    public void localCalendarIsRenamedAndDeletedFromThePicker() {
        calendarWithEvent("Work", "Review");
        // The colour passed here is the value editModal later expects in the CALENDAR_COLOR extra.
        CalendarCreator.createLocalCalendar(app, "Trips", -16728334, app.getContentResolver());
        ActivityController<CalendarPicker> controller = Robolectric.buildActivity(CalendarPicker.class).setup();
        // Work's row hides the edit control, while the local Trips row shows it and is clicked
        // next.
        assertEquals(View.GONE, row(controller.get(), "Work").findViewById(R.id.local_cal_settings).getVisibility());
        row(controller.get(), "Trips").findViewById(R.id.local_cal_settings).performClick();
        Modals.Modal_add_local_cal modal = editModal(controller.get());
        EditText name = modal.findViewById(R.id.modal_edit);
        assertEquals("Trips", name.getText().toString());
        name.setText("Journeys");
        modal.findViewById(R.id.modal_btn_3).performClick();
        // The provider and the picker are checked only after the modal's result reaches the
        // picker.
        returnTo(controller.get(), modal);
        String[] cols = {CalendarContract.Calendars.CALENDAR_DISPLAY_NAME};
        // The local calendar is found by its account name. The first row's display name must now
        // be the new one.
        try (Cursor c = app.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI, cols, "account_name = 'Local calendar'", null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("Journeys", c.getString(0));
        }
        // The picker's rows were rebuilt from the provider: the old name is gone and the new one
        // is present.
        assertTrue(row(controller.get(), "Trips") == null && row(controller.get(), "Journeys") != null);
        row(controller.get(), "Journeys").findViewById(R.id.local_cal_settings).performClick();
        modal = editModal(controller.get());
        // This button brings up a confirmation dialog. The looper is idled so it shows, and its
        // positive button confirms the delete.
        modal.findViewById(R.id.modal_btn_2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        returnTo(controller.get(), modal);
        try (Cursor c = app.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI, cols, "account_name = 'Local calendar'", null, null)) {
            // No calendar is left under the local account, while the Work row stays in the picker.
            assertEquals(0, c.getCount());
        }
        assertTrue(row(controller.get(), "Journeys") == null && row(controller.get(), "Work") != null);
    }

    /** A local calendar stored without a colour still opens its edit modal from the picker. */
    @Test
    public void localCalendarWithoutColourOpensItsModal() {
        // Inserted without a colour or account type, only the local account name and display name.
        ContentValues cal = new ContentValues();
        cal.put(CalendarContract.Calendars.ACCOUNT_NAME, "Local calendar");
        cal.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "Trips");
        app.getContentResolver().insert(CalendarContract.Calendars.CONTENT_URI, cal);
        CalendarPicker picker = Robolectric.buildActivity(CalendarPicker.class).setup().get();
        row(picker, "Trips").findViewById(R.id.local_cal_settings).performClick();
        // This test reads the started intent itself rather than using editModal, because editModal
        // asserts a colour extra that this calendar doesn't have.
        ShadowActivity.IntentForResult edit = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Modals.Modal_add_local_cal.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals("Trips", edit.intent.getStringExtra("CALENDAR_NAME"));
    }

    /** The modal the picker started for its local calendar (request 1), created from that intent. */
    private static Modals.Modal_add_local_cal editModal(CalendarPicker picker) {
        ShadowActivity.IntentForResult edit = shadowOf(picker).getNextStartedActivityForResult();
        // The picker starts the local-calendar modal with request code 1.
        assertEquals(1, edit.requestCode);
        assertEquals(-16728334, edit.intent.getIntExtra("CALENDAR_COLOR", 0));
        return Robolectric.buildActivity(Modals.Modal_add_local_cal.class, edit.intent).setup().get();
    }

    /** Hands the finished modal's result back to the picker. */
    private static void returnTo(CalendarPicker picker, Modals.Modal_add_local_cal modal) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(modal.isFinishing());
        // The modal's own intent is the one the picker started, so receiveResult can match it to
        // that request. The result code comes from the modal and no data is passed. Idling
        // afterwards lets the picker redraw its rows.
        shadowOf(picker).receiveResult(modal.getIntent(), shadowOf(modal).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
