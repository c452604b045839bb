/*
 * Checks the About screen and the FAQ screen under Robolectric. Each test builds the activity,
 * clicks its views, and reads the intents it started from the activity's shadow. Each test builds
 * its own activity, so the queue of started intents and the icon tap count begin empty.
 */
package laboratory27.sectograph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import laboratory27.sectograph.ModalsActivities.Modals;
import prox.lab.calclock.R;

@RunWith(RobolectricTestRunner.class)
public class AboutPageTest {

    /** Feedback sends a mail chooser to the feedback address; share starts a chooser. */
    @Test
    public void feedbackAndShareStartChoosers() {
        AboutPage page = Robolectric.buildActivity(AboutPage.class).setup().get();
        page.findViewById(R.id.shareBtn).performClick();
        // Share is clicked before feedback, and getNextStartedActivity takes intents in the order
        // they were started, so each assertion reads the intent from the click just before it.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(page).getNextStartedActivity().getAction());
        page.findViewById(R.id.feedbackBtn).performClick();
        // The chooser carries the mail intent in EXTRA_INTENT, so the test unwraps it before
        // checking its action and mailto scheme.
        Intent mail = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
    }

    /** The seventh tap on the icon, not the sixth, opens the secret modal; the count then starts over. */
    @Test
    public void seventhTapOpensSecret() {
        AboutPage page = Robolectric.buildActivity(AboutPage.class).setup().get();
        // The second round passes only if the tap count started again from zero after the first
        // opening.
        for (int round = 0; round < 2; round++) {
            for (int i = 0; i < 6; i++) page.findViewById(R.id.about_icon).performClick();
            // A null here shows that six taps started no activity at all.
            assertNull(shadowOf(page).getNextStartedActivity());
            page.findViewById(R.id.about_icon).performClick();
            assertEquals(Modals.Modal_about_secret.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** FAQ: a post in the list opens its text page. */
    @Test
    public void faqPostOpensPage() {
        Faq faq = Robolectric.buildActivity(Faq.class).setup().get();
        ListView list = faq.findViewById(R.id.faq_posts_1);
        // Position 1 is the second row, because positions count from zero. No view is passed
        // because the listener is only given the position and id.
        list.performItemClick(null, 1, 1);
        Intent page = shadowOf(faq).getNextStartedActivity();
        assertEquals(Faq.faq_text_page.class.getName(), page.getComponent().getClassName());
        // The text page is built from the captured intent so it gets the extras the FAQ put there.
        // The step passes if setup throws nothing.
        Robolectric.buildActivity(Faq.faq_text_page.class, page).setup();
    }
}
