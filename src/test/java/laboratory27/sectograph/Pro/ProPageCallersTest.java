/*
 * Opens the Pro page from three places: the main screen's footer line, the settings buy entry
 * reached through the drawer, and the colour modal's Pro button. After each click,
 * assertOpensProPage takes the caller's next started intent, checks that it names ProLending and
 * sets the page up from it. A wrong target or an intent the page can't start with therefore fails
 * the test.
 */
package laboratory27.sectograph.Pro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.preference.PreferenceFragmentCompat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import laboratory27.sectograph.ColorStyleEventPicker.ColorStyleEventPickerModal;
import laboratory27.sectograph.MainActivity;
import laboratory27.sectograph.MainScreenFixture;
import laboratory27.sectograph.SettingsActivitys.SettingsActivity;
import prox.lab.calclock.R;

/** The Pro page's callers open the one page the manifest registers (Robolectric throws for an unregistered one). */
@RunWith(RobolectricTestRunner.class)
public class ProPageCallersTest {
    private Application app;

    @Before
    public void setUp() {
        app = MainScreenFixture.app();
        // This must run before any screen starts, because only launches made after it are checked
        // against the manifest.
        shadowOf(app).checkActivities(true);
    }

    private void assertOpensProPage(Activity from) {
        // A null here means the click started nothing, and the test then fails on the next line.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(ProLending.class.getName(), next.getComponent().getClassName());
        // Setting up the page from the caller's own intent also catches a page that fails on that
        // intent during its lifecycle.
        Robolectric.buildActivity(ProLending.class, next).setup();
    }

    /** The main screen's "Get all features" line, the settings' buy entry (settings open without a Play services shadow) and the colour modal's Pro gate. */
    @Test
    public void proLineSettingsAndGateOpenTheRegisteredPage() {
        MainActivity main = MainScreenFixture.start();
        main.findViewById(R.id.proFooterLine).performClick();
        assertOpensProPage(main);

        // Settings is reached through the drawer item, as a user reaches it, rather than through a
        // hand-built intent.
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(R.id.menu_config));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        PreferenceFragmentCompat screen = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // The preference click goes through the settings fragment, so the launch is recorded on
        // the settings activity's shadow.
        screen.findPreference("PREF_buy_backuppref_pref_item").performClick();
        assertOpensProPage(settings);

        // The colour modal is built directly with event extras rather than from a started intent,
        // since only its Pro gate is under test.
        ColorStyleEventPickerModal modal = Robolectric.buildActivity(ColorStyleEventPickerModal.class,
                new Intent(app, ColorStyleEventPickerModal.class).putExtra("event_id", "1").putExtra("event_is_local", true)
                        .putExtra("event_begin_unix", 1L).putExtra("parentClass", "MainActivity")).setup().get();
        modal.findViewById(R.id.pro_info_btn).performClick();
        assertOpensProPage(modal);
    }
}
