/*
 * Robolectric tests of the event popup menu on the main screen. Each test opens a menu and
 * triggers its entries with performIdentifierAction. Results are checked through the style
 * EventStyles stores for the event id and 5L, the calendar provider row, or the ids in
 * EventCache.sectorEvents at key 0, which are read as the main dial. The tests also check which
 * menu entries are enabled or visible for a given style, for demo mode and for an id starting with
 * O.
 */
package event.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import app.calendar.callbacks.EventsLoadTask;
import app.calendar.events.EventStyles;
import cache.EventCache;
import laboratory27.commons.SEvent;
import app.watchface.WidgetPrefs;
import laboratory27.sectograph.MainActivity;
import laboratory27.sectograph.MainScreenFixture;
import prox.lab.calclock.R;

/** The list item menu's style and delete entries, and which entries the menu offers. */
@RunWith(RobolectricTestRunner.class)
public class EventMenuClickListenerTest {

    @Test
    public void styleEntriesMarkTheOccurrenceAndDeleteRemovesTheEvent() {
        Application app = MainScreenFixture.app();
        long id = MainScreenFixture.addEvent(app, "LOCAL");
        MainActivity a = MainScreenFixture.start();
        EventPopup popup = new EventPopup(a, null);
        // Opened with an empty style, for event id and the values 5L and 6L.
        popup.showMenu(a.clockImage, String.valueOf(id), 5L, 6L, "", 0, true);
        Menu menu = popup.menuPopup.getMenu();
        // With an empty style, the normal-view entry is disabled.
        assertFalse(menu.findItem(R.id.event_config_normal_view).isEnabled());
        menu.performIdentifierAction(R.id.event_config_strike, 0);
        // The style is stored per event id and 5L.
        assertEquals("crossed", EventStyles.getEventStyle(String.valueOf(id), 5L, app));
        menu.performIdentifierAction(R.id.event_config_hide, 0);
        assertEquals("hidden", EventStyles.getEventStyle(String.valueOf(id), 5L, app));
        // Reopening with "hidden" enables normal view again. The menu is read again after
        // reopening.
        popup.showMenu(a.clockImage, String.valueOf(id), 5L, 6L, "hidden", 0, true);
        menu = popup.menuPopup.getMenu();
        menu.performIdentifierAction(R.id.event_config_normal_view, 0);
        // Normal view clears the stored style back to "".
        assertEquals("", EventStyles.getEventStyle(String.valueOf(id), 5L, app));
        menu.performIdentifierAction(R.id.event_config_delete, 0);
        MainScreenFixture.settle();
        // After the delete settles, the provider has no title for that id, so the row is gone.
        assertNull(MainScreenFixture.column(app, id, "title"));
    }

    /**
     * Collects the ids of the events drawn on the dial under sectorEvents key 0.
     */
    private static ArrayList<String> dialIds() {
        ArrayList<String> ids = new ArrayList<>();
        for (Object o : (ArrayList) EventCache.sectorEvents.get(0)) ids.add(((SEvent) o).id);
        return ids;
    }

    /** Hide from the main screen's list menu takes the event off the main dial; crossed stays unless its preference hides it. */
    @Test
    public void hiddenFromTheListMenuLeavesTheMainDial() {
        Application app = MainScreenFixture.app();
        String id = String.valueOf(MainScreenFixture.addEvent(app, "LOCAL"));
        MainActivity a = MainScreenFixture.start();
        a.sequentialLineList.getChildAt(0).findViewById(R.id.seq_event_settings_button).performClick();
        // Gets the menu opened by the row's settings button through the activity's calendarCache
        // host. Each cast must match the runtime type there, or the test throws
        // ClassCastException.
        Menu menu = ((EventsLoadTask) ((androidx.emoji2.text.o) a.calendarCache.host).e).subscription.menuPopup.getMenu();
        // A crossed event stays on the dial while PREF_widget_hide_crossed_events is off.
        menu.performIdentifierAction(R.id.event_config_strike, 0);
        MainScreenFixture.settle();
        assertTrue(dialIds().contains(id));
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("PREF_widget_hide_crossed_events", true).commit();
        // With the preference on, striking again takes the event off the dial.
        menu.performIdentifierAction(R.id.event_config_strike, 0);
        MainScreenFixture.settle();
        assertFalse(dialIds().contains(id));
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("PREF_widget_hide_crossed_events", false).commit();
        // Hide takes the event off the dial even with the crossed preference off.
        menu.performIdentifierAction(R.id.event_config_hide, 0);
        MainScreenFixture.settle();
        assertFalse(dialIds().contains(id));
        // The hidden event stays first in the main list, so only the dial drops it.
        assertEquals(id, ((SEvent) EventCache.events.get(0)).id);
    }

    @Test
    public void demoModeLocksColourAndOutlookEventsCannotBeDeleted() {
        Application app = MainScreenFixture.app();
        MainActivity a = MainScreenFixture.start();
        // Demo mode is turned on after the main screen starts and before the menu is built.
        WidgetPrefs.isDemoMode(app, true);
        EventPopup popup = new EventPopup(a, null);
        // The id "O42" uses the "O" prefix of imported Outlook events, and the last argument is
        // false.
        popup.showMenu(a.clockImage, "O42", 5L, 6L, "hidden", 0, false);
        Menu menu = popup.menuPopup.getMenu();
        assertFalse(menu.findItem(R.id.event_config_color).isEnabled());
        assertFalse(menu.findItem(R.id.event_config_hide).isEnabled());
        // Delete is hidden, not just disabled, for this event.
        assertFalse(menu.findItem(R.id.event_config_delete).isVisible());
    }
}
