/*
 * Checks that the intro modal's show-once flag reports "show" at first and reports "don't show"
 * once its close button has finished the activity.
 */
package laboratory27.sectograph.ModalsActivities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import prox.lab.calclock.R;

@RunWith(RobolectricTestRunner.class)
public class InfoModalsTest {

    /** The intro modal shows until its close button is pressed, then is marked as seen and closes. */
    @Test
    public void introIsShownUntilClosed() {
        Context ctx = RuntimeEnvironment.getApplication();
        // This is checked before any modal activity exists, so the starting answer comes from the
        // fresh test application alone.
        assertTrue(InfoModals.Modal_intro.shouldShowIntro(ctx));
        // Closing the controller at the end of the block ends the activity's lifecycle before the
        // flag is read again.
        try (ActivityController<InfoModals.Modal_intro> c = Robolectric.buildActivity(InfoModals.Modal_intro.class).setup()) {
            c.get().findViewById(R.id.close_button).performClick();
            assertTrue(c.get().isFinishing());
        }
        // The flag is read again from the same application context, so it must outlive the
        // activity that set it.
        assertFalse(InfoModals.Modal_intro.shouldShowIntro(ctx));
    }
}
