package laboratory27.sectograph.ModalsActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.billing.BillingManager;
import app.util.ActivityHelper;
import laboratory27.sectograph.Pro.ProLendingTest;
import prox.lab.calclock.R;

@RunWith(RobolectricTestRunner.class)
public class DonateModalTest {

    @Before
    public void setUp() {
        BillingManager.instance = null;
    }

    @After
    public void tearDown() {
        BillingClient.testPurchasedProduct = null;
    }

    /** Opens the donate screen from the support modal's Donate button, as the user does. */
    private Modals.Modal_donate_ask openDonate() {
        Modals.Modal_support_donate support = Robolectric.buildActivity(Modals.Modal_support_donate.class).setup().get();
        support.findViewById(R.id.modal_btn_3).performClick();
        Intent next = shadowOf(support).getNextStartedActivity();
        return Robolectric.buildActivity(Modals.Modal_donate_ask.class, next).setup().get();
    }

    /** Each amount runs the unpaid store's purchase flow, which comes back not bought: the screen stays, Pro stays locked. */
    @Test
    public void eachAmountComesBackNotBought() {
        Modals.Modal_donate_ask donate = openDonate();
        int[] amounts = {R.id.modal_btn_2, R.id.modal_btn_3, R.id.modal_btn_4, R.id.modal_btn_5};
        for (int id : amounts) {
            donate.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(4, ProLendingTest.notBoughtFlows());
        assertFalse(donate.isFinishing());
        assertNull(shadowOf(donate).getNextStartedActivity());
        assertFalse(ActivityHelper.isPro(donate));
    }

    /** A donation paid in the store (set only here) is consumed and the screen gives way to the thanks screen. */
    @Test
    public void paidDonationOpensThanks() {
        BillingClient.testPurchasedProduct = "donate_50_billing_ind";
        Modals.Modal_donate_ask donate = openDonate();
        donate.findViewById(R.id.modal_btn_4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(donate.isFinishing());
        assertEquals(Modals.Modal_donate_thanks.class.getName(), shadowOf(donate).getNextStartedActivity().getComponent().getClassName());
        assertNull(BillingClient.testPurchasedProduct);
        assertFalse(ActivityHelper.isPro(donate));
    }
}
