/*
 * Robolectric tests of the notification posted on the minute alarm. Each tick broadcasts to
 * AlarmManagerReceiver, runs the main looper and reads back the notification with id 999992. Tests
 * inflate that notification's RemoteViews to check the title text, dial image and no-event text.
 * The tests also check the enable and swipe preferences and the settings switch, which opens the
 * Pro screen instead of turning on when not paid.
 */
package app.peltavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ui.util.ViewUtils;
import devicecalendar.CalendarProviderStub;
import laboratory27.sectograph.AlarmManager.AlarmManagerReceiver;
import laboratory27.sectograph.PeltaVel.PrefWidgetNotificationActivity;
import laboratory27.sectograph.Pro.ProLending;
import laboratory27.sectograph.WidgetDataRefresher;
import laboratory27.sectograph.WidgetProviderTest;
import prox.lab.calclock.R;

@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {
    private Application app;
    private NotificationManager nm;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(CalendarProviderStub.class, CalendarProviderStub.AUTHORITY);
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_CALENDAR, android.Manifest.permission.WRITE_CALENDAR);
        nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Resets the static refresher so state from an earlier test is not reused.
        WidgetDataRefresher.instance = null;
    }

    /**
     * Returns the notification posted under id 999992, or null when nothing was posted.
     */
    private Notification tick() {
        app.sendBroadcast(new Intent(app, AlarmManagerReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(nm).getNotification(999992);
    }

    /** On the minute alarm the notification shows the dial and the event going on now. */
    @Test
    public void minuteAlarmPostsDialWithCurrentEvent() {
        // Adds an event that is going on now, using the helper shared with the widget tests.
        WidgetProviderTest.addEventNow(app, "Standup", 0xFFFF0000);
        ViewUtils.putPrefBoolean(app, "PREF_notification_is_enable", true);
        // apply inflates the RemoteViews into real views so the test can inspect them.
        View v = tick().contentView.apply(app, null);
        assertTrue(((TextView) v.findViewById(R.id.first_event_text)).getText().toString().contains("Standup"));
        // A drawable on the image view shows the dial was rendered.
        assertNotNull(((ImageView) v.findViewById(R.id.widget_container)).getDrawable());
    }

    /** A title with markup characters (from an invite) shows as typed. */
    @Test
    public void titleWithMarkupShowsAsTyped() {
        WidgetProviderTest.addEventNow(app, "Q&A <Team> 1:1", 0xFFFF0000);
        ViewUtils.putPrefBoolean(app, "PREF_notification_is_enable", true);
        View v = tick().contentView.apply(app, null);
        // The exact comparison fails if &, < or > were escaped, parsed as markup or dropped.
        assertEquals("Q&A <Team> 1:1", ((TextView) v.findViewById(R.id.first_event_text)).getText().toString());
    }

    /** Switches: off posts nothing; no events shows the no-event text; swipe off drops the expanded view; unpaid, the settings switch stays off and opens Pro. */
    @Test
    public void switchesShapeTheNotification() {
        // With the notification still disabled, a tick posts nothing.
        assertNull(tick());
        ViewUtils.getPrefs(app).edit().putBoolean("PREF_notification_is_enable", true).putBoolean("PREF_notification_swipe", false).commit();
        Notification n = tick();
        // With swipe turned off, no expanded view is attached.
        assertNull(n.bigContentView);
        // With no events in the provider, the no-event text is shown.
        assertEquals(View.VISIBLE, n.contentView.apply(app, null).findViewById(R.id.no_event_text).getVisibility());

        PrefWidgetNotificationActivity settings = Robolectric.buildActivity(PrefWidgetNotificationActivity.class).setup().get();
        ((CheckBox) settings.findViewById(R.id.modal_check)).setChecked(true);
        // The getter's default is true, so this passes only if the tap stored false over the true
        // set above.
        assertFalse(ViewUtils.getPrefBoolean(app, "PREF_notification_is_enable", true));
        // The same tap must open the Pro screen.
        assertEquals(ProLending.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
