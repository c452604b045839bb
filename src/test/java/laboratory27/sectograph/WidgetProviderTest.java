/*
 * Robolectric tests of the home-screen WidgetProvider, run against CalendarProviderStub and
 * Robolectric's AppWidgetManager shadow. setUp registers the stub provider, grants calendar
 * permissions and clears the WidgetDataRefresher singleton. Tests then add events with
 * addEventNow, create a widget and read its rendered view. click() presses its buttons, and the
 * tests check preferences, EventCache.sectorEvents, started activities and the widget's deletion.
 */
package laboratory27.sectograph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.List;

import app.ui.util.ViewUtils;
import app.watchface.WidgetPrefs;
import cache.EventCache;
import devicecalendar.CalendarProviderStub;
import laboratory27.commons.SEvent;
import laboratory27.sectograph.CalendarViewer.ClMainActivity;
import prox.lab.calclock.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetProviderTest {
    private Application app;
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(CalendarProviderStub.class, CalendarProviderStub.AUTHORITY);
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_CALENDAR, android.Manifest.permission.WRITE_CALENDAR);
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        WidgetDataRefresher.instance = null; // the singleton keeps the previous test's application
    }

    /**
     * Each call inserts a new local calendar named "Home" and reads its id from the last path
     * segment of the returned URI. It then adds one event there, from 10 minutes before now to 30
     * minutes after, 40 minutes in all, in the given colour and the default time zone.
     */
    public static void addEventNow(Application app, String title, int color) {
        ContentValues cal = new ContentValues();
        cal.put(CalendarContract.Calendars.ACCOUNT_NAME, "Home");
        cal.put(CalendarContract.Calendars.ACCOUNT_TYPE, "LOCAL");
        cal.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "Home");
        long calId = Long.parseLong(app.getContentResolver().insert(CalendarContract.Calendars.CONTENT_URI, cal).getLastPathSegment());
        long now = System.currentTimeMillis();
        ContentValues ev = new ContentValues();
        ev.put(CalendarContract.Events.CALENDAR_ID, calId);
        ev.put(CalendarContract.Events.TITLE, title);
        ev.put(CalendarContract.Events.DTSTART, now - 600_000L);
        ev.put(CalendarContract.Events.DTEND, now + 1_800_000L);
        ev.put(CalendarContract.Events.EVENT_COLOR, color);
        ev.put(CalendarContract.Events.EVENT_TIMEZONE, java.util.TimeZone.getDefault().getID());
        app.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, ev);
    }

    /**
     * Idling after the click lets the click's intent be handled. The widget's view is then fetched
     * again, because the widget may have been rendered anew.
     */
    private View click(int widgetId, int viewId) {
        widgets.getViewFor(widgetId).findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return widgets.getViewFor(widgetId);
    }

    /** Degrees the widget's first event sector spans on its dial. */
    private static float sectorSpan(int widgetId) {
        // The cast goes through a raw List because sectorEvents is read without a type argument.
        // The method throws if the widget has no sector events.
        SEvent e = (SEvent) ((List) EventCache.sectorEvents.get(widgetId)).get(0);
        return e.endAngle - e.startAngle;
    }

    /** The widget shows the dial with today's event in its colour; its 12/24 button switches the widget's dial to 24 hours. */
    @Test
    public void widgetDrawsDialAndButtonsWork() {
        addEventNow(app, "Standup", 0xFFFF0000);
        // The button's action is set before the widget is created, so the first render already
        // gives out_widget_button_lb the 12/24 toggle.
        ViewUtils.getPrefs(app).edit().putString("out_widget_button_lb", "12_24_mode").commit();
        int id = widgets.createWidget(WidgetProvider.class, R.layout.widget);
        Bitmap dial = ((BitmapDrawable) ((ImageView) widgets.getViewFor(id).findViewById(R.id.widget_container)).getDrawable()).getBitmap();
        int red = 0;
        // Only every second pixel on each axis is sampled, a quarter of the bitmap. A pixel counts
        // as red when its red part is above 200 and its green and blue parts are below 60, close
        // to the event's 0xFFFF0000.
        for (int x = 0; x < dial.getWidth(); x += 2)
            for (int y = 0; y < dial.getHeight(); y += 2) {
                int c = dial.getPixel(x, y);
                if (Color.red(c) > 200 && Color.green(c) < 60 && Color.blue(c) < 60) red++;
            }
        assertTrue("event sector drawn in its colour", red > 50);
        assertEquals(12, WidgetPrefs.widgetHourMode(app, Integer.valueOf(id)));
        // On 12 hours, 720 minutes share 360 degrees, so each minute is half a degree and 40
        // minutes make 20 degrees.
        assertEquals(20f, sectorSpan(id), 0.1f); // 40 minutes on 12 hours
        click(id, R.id.out_widget_button_lb);
        assertEquals(24, WidgetPrefs.widgetHourMode(app, Integer.valueOf(id)));
        // On 24 hours each minute is a quarter degree, so the same 40 minutes make 10 degrees.
        assertEquals(10f, sectorSpan(id), 0.1f);
    }

    /** Each button's action by its setting: open calendar (app's viewer), add event (editor), the centre's default (main screen); click-areas mode turns buttons into their settings. */
    @Test
    public void buttonsFollowTheirSettings() {
        // Two buttons get actions and pref_click_areas_count is set to 2. The centre view clicked
        // below is two_in_widget_button_center.
        ViewUtils.getPrefs(app).edit().putString("out_widget_button_rb", "open_calendar").putString("out_widget_button_lt", "add_event")
                .putInt("pref_click_areas_count", 2).commit();
        int id = widgets.createWidget(WidgetProvider.class, R.layout.widget);
        click(id, R.id.out_widget_button_rb);
        // getNextStartedActivity removes each started intent as it is read, so each click is
        // checked against the activity it started itself.
        assertEquals(ClMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        click(id, R.id.out_widget_button_lt);
        assertEquals("laboratory27.sectograph.EventEditor.EditEventActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        click(id, R.id.two_in_widget_button_center);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        ViewUtils.putPrefBoolean(app, "pref_click_areas_mode", true);
        // The widget is updated after the mode changes, so its views are rebuilt with click areas
        // on before the next click.
        WidgetDataRefresher.getInstance(app).updateWidgets(false, id);
        click(id, R.id.out_widget_button_rb);
        // In this mode the button starts an activity whose action is the button's own preference
        // key.
        assertEquals("out_widget_button_rb", shadowOf(app).getNextStartedActivity().getAction());
        click(id, R.id.cfg_widget_button);
        // The read defaults to true, so false here can only come from a stored false.
        assertFalse(ViewUtils.getPrefBoolean(app, "pref_click_areas_mode", true));
    }

    /** Deleting a widget drops its own hour setting. */
    @Test
    public void deleteDropsWidgetSettings() {
        int id = widgets.createWidget(WidgetProvider.class, R.layout.widget);
        // Stores 24 hours under this widget's own key, the key the assertion below expects to be
        // removed.
        WidgetPrefs.widgetHourMode(app, id, 24);
        // An explicit delete broadcast is sent to WidgetProvider with the widget's id, and idling
        // the looper delivers it.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).setClass(app, WidgetProvider.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ViewUtils.getPrefs(app).contains(WidgetPrefs.widgetHourModeKey(id)));
    }
}
