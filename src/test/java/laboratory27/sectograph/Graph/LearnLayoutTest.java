/*
 * Exercises the tutorial overlay on MainActivity. The tests cover its visibility in and out of
 * demo mode, paging with the next button until it closes into demo mode, the back button's lower
 * bound at page 0, and setDemoTime's effect on MainActivity.timeOffsetMillis. They read
 * LearnLayout's page and pageCount fields directly. Outcomes are checked through WidgetPrefs, the
 * next started activity and the static cache.EventCache.events list.
 */
package laboratory27.sectograph.Graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;

import app.watchface.WidgetPrefs;
import devicecalendar.CalendarProviderStub;
import laboratory27.commons.SEvent;
import laboratory27.sectograph.MainActivity;
import laboratory27.sectograph.ModalsActivities.Modals;
import prox.lab.calclock.R;

@RunWith(RobolectricTestRunner.class)
public class LearnLayoutTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(CalendarProviderStub.class, CalendarProviderStub.AUTHORITY);
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_CALENDAR, android.Manifest.permission.WRITE_CALENDAR);
        // Marks the intro as seen so MainActivity stays on its own screen.
        WidgetPrefs.isLearnPages(app, true);
    }

    /** In demo mode the tutorial pages lie over the main screen; paging to the end closes it into demo mode, with demo events on the dial. */
    @Test
    public void tutorialPagesEndInDemoMode() {
        // Demo mode is switched on before the activity is built, and the overlay's visibility is
        // asserted right after that build.
        WidgetPrefs.isDemoMode(app, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.manual_layout_include).getVisibility());
        LearnLayout learn = main.findViewById(R.id.manual_body);
        // One fixed 1080×1920 canvas is reused for every page, so each page's drawing code runs
        // without needing a real window.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        // The loop draws and clicks pageCount + 1 times. The assertions after it expect page to
        // end equal to pageCount with the overlay gone, so the last click is the one that closes
        // the tutorial.
        for (int i = 0; i <= learn.pageCount; i++) {
            learn.draw(canvas);
            main.findViewById(R.id.nextManualPage).performClick();
        }
        assertEquals(learn.pageCount, learn.page);
        assertFalse(WidgetPrefs.isManualNeedShow(app));
        assertEquals(View.GONE, main.findViewById(R.id.manual_layout_include).getVisibility());
        assertEquals(Modals.Modal_demo_mode.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        ArrayList<String> titles = new ArrayList<>();
        // Collects titles from the static event cache; "Lunch" is expected among the demo events.
        for (Object o : cache.EventCache.events) titles.add(((SEvent) o).title);
        assertTrue(titles.toString(), titles.contains("Lunch"));
    }

    /** Without demo mode the tutorial stays hidden; the back button stops at the first page. */
    @Test
    public void tutorialOnlyInDemoModeAndBackStopsAtStart() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, main.findViewById(R.id.manual_layout_include).getVisibility());
        LearnLayout learn = main.findViewById(R.id.manual_body);
        // Forces the first page so the back listener is tried at its lower bound.
        learn.page = 0;
        // A listener built with 1 is driven directly with a null view; the test expects page to
        // stay at 0.
        new learn.PageButtonListener(learn, 1).onClick(null);
        assertEquals(0, learn.page);
    }

    /** The tutorial's demo clock set to the current hour shows now, even after another hour was shown. */
    @Test
    public void demoTimeAtCurrentHourHasNoOffset() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LearnLayout learn = main.findViewById(R.id.manual_body);
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Sets a different hour first. The modulo wraps, so hour 22 gives 1. The second call must
        // therefore clear an offset that is already set, rather than start from zero.
        learn.setDemoTime((hour + 3) % 24);
        learn.setDemoTime(hour);
        assertEquals(0L, MainActivity.timeOffsetMillis);
    }
}
