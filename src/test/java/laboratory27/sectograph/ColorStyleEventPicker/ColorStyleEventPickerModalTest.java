/*
 * Tests ColorStyleEventPickerModal, opened from the list item menu or built directly from an
 * intent. Each pick builds the modal, clicks the swatch whose tag is its index, and lets
 * MainScreenFixture settle. The result is then read from the provider's event columns or from
 * shared preferences. Where a colour is written depends on the event: provider events, ids
 * starting with "O" (stored in preferences), and mode 3 with no event (the selected_color
 * preference).
 */
package laboratory27.sectograph.ColorStyleEventPicker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.calendar.callbacks.EventsLoadTask;
import app.calendar.util.ColorUtils;
import cache.EventCache;
import event.popup.EventPopup;
import laboratory27.commons.SEvent;
import laboratory27.sectograph.MainActivity;
import laboratory27.sectograph.MainScreenFixture;
import prox.lab.calclock.R;

/** The list item menu's colour entry opens the modal, whose colour buttons write the event's colour. */
@RunWith(RobolectricTestRunner.class)
public class ColorStyleEventPickerModalTest {

    private Application app;

    @Before
    public void setUp() {
        app = MainScreenFixture.app();
    }

    /**
     * Finds the swatch by its string tag, the colour index, inside the picker body, then settles
     * so the write completes before asserts.
     */
    private void pick(Intent intent, String tag) {
        ColorStyleEventPickerModal m = Robolectric.buildActivity(ColorStyleEventPickerModal.class, intent).setup().get();
        m.findViewById(R.id.body_color_picker).findViewWithTag(tag).performClick();
        MainScreenFixture.settle();
    }

    private Intent intent(String id, boolean local, int mode) {
        // The begin time is fixed at 1 and the parent is "MainActivity". Only id, local flag and
        // mode vary between calls.
        return new Intent(app, ColorStyleEventPickerModal.class).putExtra("MODE", mode).putExtra("event_id", id)
                .putExtra("event_is_local", local).putExtra("event_begin_unix", 1L).putExtra("parentClass", "MainActivity");
    }

    @Test
    public void listMenuColourWritesTheEventColour() {
        long id = MainScreenFixture.addEvent(app, "LOCAL");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainScreenFixture.settle();
        MainActivity a = c.get();
        // Opens the first list row's settings menu, which shows the event popup read below.
        a.sequentialLineList.getChildAt(0).findViewById(R.id.seq_event_settings_button).performClick();
        // The casts follow the main screen's calendar cache to the popup that the click opened.
        EventPopup popup = ((EventsLoadTask) ((androidx.emoji2.text.o) a.calendarCache.host).e).subscription;
        popup.menuPopup.getMenu().performIdentifierAction(R.id.event_config_color, 0);
        pick(shadowOf(a).getNextStartedActivity(), "4");
        // The provider column is read back as a string. Swatch 4 writes this colour value.
        assertEquals("-30596", MainScreenFixture.column(app, id, "eventColor"));
        // Pausing and resuming makes the screen load again, so the cache shows the stored colour.
        c.pause().resume();
        MainScreenFixture.settle();
        assertEquals(-30596, ((SEvent) EventCache.events.get(0)).color);
    }

    @Test
    public void eachSwatchShowsTheColourItWrites() {
        ColorStyleEventPickerModal m = Robolectric.buildActivity(ColorStyleEventPickerModal.class, intent(null, false, 3)).setup().get();
        // Starts at 1 because swatch 0 writes no colour: the next test shows that picking 0 clears
        // it.
        for (int i = 1; i < ColorUtils.colorValues.length; i++) {
            assertEquals(ColorUtils.colorValues[i], ((ColorPickerItem) m.findViewById(R.id.body_color_picker).findViewWithTag(String.valueOf(i))).color);
        }
    }

    @Test
    public void colourGoesToTheProviderOutlookPrefsOrThePickedColourPref() {
        long id = MainScreenFixture.addEvent(app, "com.google");
        // For this event swatch 4 is stored as the colour index "4".
        pick(intent(String.valueOf(id), false, 1), "4");
        assertEquals("4", MainScreenFixture.column(app, id, "eventColor_index"));
        pick(intent(String.valueOf(id), false, 1), "0");
        // Picking 0 clears both columns, which the fixture reads back as the string "null".
        assertEquals("null", MainScreenFixture.column(app, id, "eventColor"));
        assertEquals("null", MainScreenFixture.column(app, id, "eventColor_index"));
        // An id starting with "O" stores the colour in preferences under OUTLOOK_EV_COLOR_ plus
        // the id. Picking 0 removes that key.
        pick(intent("O42", false, 1), "4");
        assertEquals(-30596, PreferenceManager.getDefaultSharedPreferences(app).getInt("OUTLOOK_EV_COLOR_O42", 0));
        pick(intent("O42", false, 1), "0");
        assertEquals(false, PreferenceManager.getDefaultSharedPreferences(app).contains("OUTLOOK_EV_COLOR_O42"));
        // Mode 3 with no event stores the picked index as a string under selected_color.
        pick(intent(null, false, 3), "7");
        assertEquals("7", PreferenceManager.getDefaultSharedPreferences(app).getString("selected_color", ""));
    }
}
