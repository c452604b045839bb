/*
 * Drives the main screen's time and hour-span buttons through MainScreenFixture and checks the
 * results. The time offset is read from the static MainActivity.timeOffsetMillis, and the span
 * from WidgetPrefs. Because the offset is static and shared between tests, the first test ends
 * with reset, leaving it at 0. The paid test sets the pro preference before the activity starts,
 * so the screen is created with the paid behaviour.
 */
package laboratory27.sectograph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.preference.PreferenceManager;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.watchface.WidgetPrefs;

/** The main screen's time buttons move the dial's time and switch its hour span. */
@RunWith(RobolectricTestRunner.class)
public class ButtonClickListenerTest {

    private Application app;

    @Before
    public void setUp() {
        app = MainScreenFixture.app();
    }

    @Test
    public void dayAndClockButtonsMoveTheDialAndResetBringsItBack() {
        MainActivity a = MainScreenFixture.start();
        String today = a.dateDayText.getText().toString();
        a.nextDayButton.performClick();
        a.clockPlusButton.performClick();
        a.clockPlusButton.performClick();
        a.clockMinButton.performClick();
        // One day is 86,400,000 ms. Two plus clicks and one minus click leave one hour of
        // 3,600,000 ms, so the sum is 90,000,000.
        assertEquals(86_400_000L + 3_600_000L, MainActivity.timeOffsetMillis);
        assertNotEquals(today, a.dateDayText.getText().toString());
        a.preDayButton.performClick();
        // Previous day removes only the day and leaves the one-hour shift.
        assertEquals(3_600_000L, MainActivity.timeOffsetMillis);
        a.resetButton.performClick();
        assertEquals(0L, MainActivity.timeOffsetMillis);
        assertEquals(today, a.dateDayText.getText().toString());
    }

    @Test
    public void freeHourButtonOnlyTogglesTwelveAndTwentyFour() {
        MainActivity a = MainScreenFixture.start();
        a.changeHourModeButton.performClick();
        assertEquals(24, WidgetPrefs.hourMode(app));
        // In free mode the full-day button stays hidden even at 24 hours.
        assertEquals(View.GONE, a.fullCalendarDayButton.getVisibility());
        a.changeHourModeButton.performClick();
        assertEquals(12, WidgetPrefs.hourMode(app));
    }

    @Test
    public void paidHourButtonStepsThroughSpansAndOffersFullDayAt24() {
        // Written with commit before start() so the activity reads the paid flag while it is being
        // created.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("PREF_pro_buy_result", true).commit();
        MainActivity a = MainScreenFixture.start();
        a.changeHourModeButton.performClick();
        assertEquals(6, WidgetPrefs.hourMode(app));
        // From 6, a long click goes back to 12 in this sequence.
        a.changeHourModeButton.performLongClick();
        assertEquals(12, WidgetPrefs.hourMode(app));
        // The span is set to 1 directly, so the next click is checked stepping from 1 to 24. At 24
        // the full-day button appears.
        WidgetPrefs.hourMode(app, 1);
        a.changeHourModeButton.performClick();
        assertEquals("24", a.changeHourModeButton.getText().toString());
        assertEquals(View.VISIBLE, a.fullCalendarDayButton.getVisibility());
        a.fullCalendarDayButton.performClick();
        assertEquals(true, WidgetPrefs.isActivityFullDay(app));
    }
}
