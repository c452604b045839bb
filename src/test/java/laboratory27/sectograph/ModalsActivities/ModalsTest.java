/*
 * Builds two modal activities directly with Robolectric, clicks each one's second button and
 * checks what it launches or stores and that it finishes.
 */
package laboratory27.sectograph.ModalsActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import prox.lab.calclock.R;

@RunWith(RobolectricTestRunner.class)
public class ModalsTest {

    /** The rate prompt's unhappy answer opens the feedback prompt and closes itself. */
    @Test
    public void unhappyRateOpensFeedbackPrompt() {
        Modals.Modal_rate_alert rate = Robolectric.buildActivity(Modals.Modal_rate_alert.class).setup().get();
        rate.findViewById(R.id.modal_btn_2).performClick();
        // The launch is read from the rate modal's own shadow, so the rate modal itself must start
        // the feedback prompt.
        assertEquals(Modals.Modal_rate_alert_bad.class.getName(), shadowOf(rate).getNextStartedActivity().getComponent().getClassName());
        assertTrue(rate.isFinishing());
    }

    /** The hour-mode info's second button stores "don't show again". */
    @Test
    public void hourModeInfoNeverAgain() {
        Context ctx = RuntimeEnvironment.getApplication();
        InfoModals.Modal_hourmode_info info = Robolectric.buildActivity(InfoModals.Modal_hourmode_info.class).setup().get();
        info.findViewById(R.id.modal_btn_2).performClick();
        // The flag is read straight from default shared preferences with false as the fallback, so
        // the test passes only if the click wrote true under this exact key.
        assertTrue(android.preference.PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean("PREF_MODAL_IS_OPEN_Modal_hourmode_info", false));
        assertTrue(info.isFinishing());
    }
}
