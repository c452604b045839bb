/*
 * Robolectric tests of HomeWidgetConfigActivity, the configure step a launcher runs for a new
 * widget. setUp registers CalendarProviderStub and clears three singletons. addWidget creates a
 * widget and gives it provider info that names WidgetProvider; open starts the screen with the
 * configure action and that id, then settles. Tests click theme, background and hour buttons and
 * the save button, then read the result code and intent, stored preferences and whether the screen
 * is finishing.
 */
package laboratory27.sectograph.widgetconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppWidgetManager;

import androidx.room.Room;

import app.theme.SeedColor;
import app.theme.ThemeReference;
import app.themes.restore.ThemeRecord;
import app.themes.restore.WidgetThemeController;
import app.ui.util.ViewUtils;
import app.util.ActivityHelper;
import app.theme.BuiltInThemes;
import app.widget.theme.SectographHelper;
import app.widget.theme.ThemeDefinition;
import laboratory27.sectograph.widgetthemes.storage.WidgetThemeDatabase;
import app.watchface.WidgetPrefs;
import devicecalendar.CalendarProviderStub;
import laboratory27.sectograph.WidgetDataRefresher;
import laboratory27.sectograph.WidgetProvider;
import prox.lab.calclock.R;

@RunWith(RobolectricTestRunner.class)
public class HomeWidgetConfigActivityTest {
    private Application app;
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(CalendarProviderStub.class, CalendarProviderStub.AUTHORITY);
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        WidgetDataRefresher.instance = null;
        WidgetThemeController.instance = null;
        WidgetThemeDatabase.instance = null;
    }

    /**
     * The provider info ties the id to WidgetProvider. unknownWidgetIsCancelled opens the id 77,
     * which has no info, and the screen cancels it.
     */
    private int addWidget() {
        int id = widgets.createWidget(WidgetProvider.class, R.layout.widget);
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(app, WidgetProvider.class);
        widgets.putWidgetInfo(id, info);
        return id;
    }

    private HomeWidgetConfigActivity open(int id) {
        Intent i = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        HomeWidgetConfigActivity a = Robolectric.buildActivity(HomeWidgetConfigActivity.class, i).setup().get();
        settle();
        return a;
    }

    /**
     * Runs twenty rounds of a 50 ms sleep followed by a main-looper idle, about a second in all.
     * Work on other threads can finish and its main-thread callbacks then run. Interrupts are
     * ignored.
     */
    private static void settle() {
        for (int k = 0; k < 20; k++) {
            try { Thread.sleep(50); } catch (InterruptedException ignored) { }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The launcher's configure step: dark theme and black background saved for the widget, RESULT_OK with its id. */
    @Test
    public void saveWritesPrefsAndReturnsWidgetId() {
        int id = addWidget();
        HomeWidgetConfigActivity a = open(id);
        // Card 1 in each row must be the ones saved as DARK and BLACK, as the assertions below
        // expect.
        a.themeCards[1].performClick();
        a.backgroundCards[1].performClick();
        a.saveButton.performClick();
        settle();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The extra defaults to 0, so a result intent without the id fails this check.
        assertEquals(id, shadowOf(a).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        SharedPreferences prefs = ViewUtils.getPrefs(app);
        assertEquals("DARK", prefs.getString("PREF_HOME_WIDGET_CONFIG_THEME_CHOICE", null));
        assertEquals("BLACK", prefs.getString("PREF_HOME_WIDGET_CONFIG_BACKGROUND_MODE", null));
        assertTrue(a.isFinishing());
    }

    /** Hours other than 12 need Pro: unpaid, save is replaced by the Pro button; paid (set by the test), 24 h is saved. */
    @Test
    public void hoursBeyondTwelveNeedPro() {
        int id = addWidget();
        HomeWidgetConfigActivity free = open(id);
        // Button 0 chooses 24 hours, as the paid half of the test confirms.
        free.hourButtons[0].performClick();
        assertEquals(View.GONE, free.saveButton.getVisibility());
        assertEquals(View.VISIBLE, free.applyProButton.getVisibility());

        // The Pro flag is stored in the same preferences that ViewUtils reads, and the same widget
        // id is opened again.
        ViewUtils.getPrefs(app).edit().putBoolean("PREF_pro_buy_result", true).commit();
        HomeWidgetConfigActivity paid = open(id);
        paid.hourButtons[0].performClick();
        paid.saveButton.performClick();
        settle();
        assertEquals(24, WidgetPrefs.widgetHourMode(app, Integer.valueOf(id)));
    }

    /** A widget id that is not this provider's closes the screen without a result. */
    @Test
    public void unknownWidgetIsCancelled() {
        HomeWidgetConfigActivity a = open(77);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
    }

    /** A user theme from the library, handed back by the designer, is checked against its stored row and saved (Pro, set by the test). */
    @Test
    public void storedUserThemeIsSaved() {
        SeedColor payload = BuiltInThemes.createSettings(BuiltInThemes.homeLight);
        String hash = ActivityHelper.hashThemePayload(payload);
        // The database name must match the one the activity opens. Closing it after the insert
        // leaves the row on disk for the fresh instance, since setUp cleared the singleton.
        WidgetThemeDatabase db = Room.databaseBuilder(app, WidgetThemeDatabase.class, "widget_theme_library.db").allowMainThreadQueries().build();
        // The row's revision 3 and payload hash match the ThemeDefinition handed back below, so
        // the stored row matches the selection.
        db.themeDao().insert(new ThemeRecord("0f8e4a52-6c1d-4a7e-9b0e-2d3c4b5a6f70", "Evening", ActivityHelper.serializeThemePayload(payload), 1, hash, 3L,
                "user", null, null, null, null, null, 1000L, 2000L));
        db.close();
        ViewUtils.getPrefs(app).edit().putBoolean("PREF_pro_buy_result", true).commit();
        int id = addWidget();
        HomeWidgetConfigActivity a = open(id);
        a.openThemeDesigner();
        // The designer is never run. The test takes its start request and feeds back a RESULT_OK
        // intent that carries the user theme with the same id, revision and payload.
        ShadowActivity.IntentForResult designer = shadowOf(a).getNextStartedActivityForResult();
        Intent chosen = new Intent();
        SectographHelper.putThemeSelection(chosen, ThemeDefinition.create(ThemeReference.ofUser("0f8e4a52-6c1d-4a7e-9b0e-2d3c4b5a6f70"), 3L, payload));
        shadowOf(a).receiveResult(designer.intent, Activity.RESULT_OK, chosen);
        a.saveButton.performClick();
        settle();
        // A user theme is saved as CUSTOM.
        assertEquals("CUSTOM", ViewUtils.getPrefs(app).getString("PREF_HOME_WIDGET_CONFIG_THEME_CHOICE", null));
        assertTrue(a.isFinishing());
    }
}
