/*
 * Robolectric tests of taps on the main screen's dial, run on a fixed 411×891 dp screen so that
 * sector positions are repeatable. Each test adds calendar events through MainScreenFixture,
 * starts MainActivity and taps the sector of an event taken from EventCache.events. It then checks
 * the static selection state on MainActivity, the widget list and the sheet controller.
 */
package laboratory27.sectograph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cache.EventCache;
import laboratory27.commons.SEvent;
import prox.lab.calclock.R;

/** A tap on an event's sector shows it on the dial; a second tap opens it in the editor sheet. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class TouchDispatcherTest {

    @Test
    public void sectorTapShowsThenOpensTheEvent() {
        Application app = MainScreenFixture.app();
        // The returned calendar id is kept so the test can check which event the editor sheet
        // opens on the second tap.
        long id = MainScreenFixture.addEvent(app, "LOCAL");
        MainActivity a = MainScreenFixture.start();
        SEvent e = (SEvent) EventCache.events.get(0);
        MainScreenFixture.tapSector(a, e);
        assertEquals("Standup", MainActivity.selectedEvent.title);
        // The first tap only selects the event; the sheet still holds nothing.
        assertFalse(a.sheetController.hasEvent());
        MainScreenFixture.tapSector(a, e);
        assertEquals(id, a.sheetController.currentEvent.calendarEventId);
    }

    @Test
    public void tapOnOverlappingSectorsListsThemToChooseOne() {
        Application app = MainScreenFixture.app();
        MainScreenFixture.addEvent(app, "LOCAL");
        // Both events come from addEvent with the same arguments, and the test relies on their
        // sectors overlapping. A tap therefore opens the choice list instead of selecting one
        // event.
        long second = MainScreenFixture.addEvent(app, "LOCAL");
        MainActivity a = MainScreenFixture.start();
        MainScreenFixture.tapSector(a, (SEvent) EventCache.events.get(0));
        assertTrue(MainActivity.widgetListOpen);
        ListView list = a.findViewById(R.id.widget_listView_activity);
        // Position 1 is the second event added. selectedEvent.id is a string, so the expected long
        // is converted to a string for the comparison.
        shadowOf(list).performItemClick(1);
        assertFalse(MainActivity.widgetListOpen);
        assertEquals(String.valueOf(second), MainActivity.selectedEvent.id);
    }
}
