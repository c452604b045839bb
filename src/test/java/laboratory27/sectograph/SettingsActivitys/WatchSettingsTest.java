/*
 * Robolectric tests of the watch settings screen, with the wearable data layer served by
 * ShadowWearable or its TwoWatches subclass. Each test builds the screen through open(), which
 * runs the queued main-thread work, and then reads the status label and the install button.
 * checkResultAndInstall sets the JVM-wide property start.watchapp to false before it opens the
 * screen a second time, and tearDown clears that property again. TwoWatches changes only the node
 * list, so the shadow's capability behaviour stays the same.
 */
package laboratory27.sectograph.SettingsActivitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.wear.remote.interactions.RemoteActivityHelper;

import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.wearable.Node;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import prox.lab.calclock.R;
import wearhost.ShadowWearable;

/** The watch's data layer through the host's shadow. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWearable.class, instrumentedPackages = "com.google.android.gms.wearable.Wearable")
public class WatchSettingsTest {

    /**
     * System properties last for the whole JVM, so without this every later test in the run would
     * still see start.watchapp set to "false".
     */
    @After
    public void tearDown() {
        System.clearProperty("start.watchapp");
    }

    /**
     * setup() takes the activity through create, start and resume. Idling the main looper then
     * runs whatever the screen posted during setup before the caller reads its views.
     */
    private static SettingsActivityChildrens open() {
        SettingsActivityChildrens screen = Robolectric.buildActivity(SettingsActivityChildrens.SettingsActivity_wear.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** Two watches connected, the app on one of them only. */
    @Implements(com.google.android.gms.wearable.Wearable.class)
    public static class TwoWatches extends ShadowWearable {
        @Implementation
        protected static com.google.android.gms.wearable.NodeClient getNodeClient(Context context) {
            // This second node is reported as nearby, and its display name and id are both
            // "other".
            Node other = new Node() {
                public String getDisplayName() { return "other"; }
                public String getId() { return "other"; }
                public boolean isNearby() { return true; }
            };
            // Only getConnectedNodes returns data: the shadow's LOCAL_NODE plus "other". The other
            // three methods throw, so the test fails at once if the screen calls one of them.
            return new com.google.android.gms.wearable.NodeClient(context, GoogleApi.Settings.DEFAULT_SETTINGS) {
                @Override public Task<List<Node>> getConnectedNodes() { return Tasks.forResult(Arrays.asList(wearhost.Wearable.LOCAL_NODE, other)); }
                @Override public Task<Node> getLocalNode() { throw new UnsupportedOperationException(); }
                @Override public Task<String> getCompanionPackageForNode(String id) { throw new UnsupportedOperationException(); }
                @Override public Task<String> getNodeId(String id) { throw new UnsupportedOperationException(); }
            };
        }

        /**
         * Delegating unchanged keeps the capability answers identical to the base shadow's, so the
         * extra node is the only difference this shadow makes.
         */
        @Implementation
        protected static com.google.android.gms.wearable.CapabilityClient getCapabilityClient(Context context) {
            return ShadowWearable.getCapabilityClient(context);
        }
    }

    /** With a second watch lacking the app, the screen says so and offers the install button. */
    @Test
    @Config(shadows = TwoWatches.class)
    public void secondWatchWithoutAppOffersInstall() {
        SettingsActivityChildrens screen = open();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.settings_pref_app_not_install),
                ((TextView) screen.findViewById(R.id.wear_status_name)).getText().toString());
        // The second watch lacks the app, so the button must be shown even though the local watch
        // is served as before.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.wear_install_btn).getVisibility());
    }

    /** On first open the watch screen shows the check's answer; with the watch app absent its install button asks the watch to open the app's store page. */
    @Test
    public void checkResultAndInstall() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        SettingsActivityChildrens screen = open();
        // With no property set, the shadow reports the app as present. The label therefore reads
        // "installed" and the install button stays GONE.
        assertEquals(app.getString(R.string.settings_pref_app_install), ((TextView) screen.findViewById(R.id.wear_status_name)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.wear_install_btn).getVisibility());

        // The property has to be set before open(), because the check runs while the screen is
        // being set up.
        System.setProperty("start.watchapp", "false");
        screen = open();
        assertEquals(app.getString(R.string.settings_pref_app_not_install), ((TextView) screen.findViewById(R.id.wear_status_name)).getText().toString());
        screen.findViewById(R.id.wear_install_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // remote stays null until a broadcast with RemoteActivityHelper's action appears. The loop
        // gives up after 500 passes of 10 ms each, about five seconds, and the assertions below
        // would then fail on null.
        Intent remote = null;
        // RemoteActivityHelper sends from the checker's own executor thread.
        for (int i = 0; i < 500 && remote == null; i++) {
            // Each pass copies the list, so another thread can add to it during iteration. If
            // several intents match, the last one wins.
            for (Intent sent : new ArrayList<>(shadowOf(app).getBroadcastIntents()))
                if (RemoteActivityHelper.ACTION_REMOTE_INTENT.equals(sent.getAction())) remote = sent;
            if (remote == null) Thread.sleep(10);
        }
        // The remote intent goes to the package com.google.android.wearable.app on the node
        // "local". It wraps a market details link for the app's own package.
        assertEquals("com.google.android.wearable.app", remote.getPackage());
        assertEquals("local", RemoteActivityHelper.getTargetNodeId(remote));
        assertEquals("market://details?id=prox.lab.calclock", RemoteActivityHelper.getTargetIntent(remote).getDataString());
    }
}
