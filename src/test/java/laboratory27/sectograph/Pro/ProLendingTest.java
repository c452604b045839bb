package laboratory27.sectograph.Pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.common.GoogleApiAvailability;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import app.billing.BillingManager;
import app.color.ColorBlender;
import app.util.ActivityHelper;
import laboratory27.sectograph.MainActivity;
import pro.demo.DemoBottomSheet;
import prox.lab.calclock.R;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProLendingTest.PlayServicesPresent.class, instrumentedPackages = "com.google.android.gms.common.GoogleApiAvailability")
public class ProLendingTest {

    /** The device's part: Play services are installed. */
    @Implements(GoogleApiAvailability.class)
    public static class PlayServicesPresent {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context, int minVersion) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        BillingManager.instance = null;
    }

    @After
    public void tearDown() {
        BillingClient.testPurchasedProduct = null;
    }

    private ProLending open() {
        ProLending page = Robolectric.buildActivity(ProLending.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /** The stand-in's purchase flows that came back "not bought" (USER_CANCELED). */
    public static int notBoughtFlows() {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BillingGMS"))
            if (item.msg.startsWith("onPurchasesUpdated: responseCode=1,")) n++;
        return n;
    }

    /** The landing page draws its pages and the store's price; Order runs the unpaid store's purchase flow, which comes back not bought, and the restore check leaves Pro locked. */
    @Test
    public void unpaidStoreKeepsProLocked() {
        ProLending page = open();
        View root = page.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(frame));
        assertEquals(7, ((ViewPager) page.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals("$1.99", ((TextView) page.findViewById(R.id.priceOrder)).getText().toString());

        page.findViewById(R.id.btnOrder).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, notBoughtFlows());
        assertFalse(ActivityHelper.isPro(page));
        page.findViewById(R.id.checkPurchase).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page.getString(R.string.pro_landing_purchase_not_found), ShadowToast.getTextOfLatestToast());
        assertFalse(ActivityHelper.isPro(page));
        assertFalse(page.isFinishing());
    }

    /** Order with Pro bought in the store (set only here) unlocks Pro and restarts the app from its launcher. */
    @Test
    public void paidOrderUnlocksPro() {
        BillingClient.testPurchasedProduct = ColorBlender.PRO_PRODUCT;
        ProLending page = open();
        page.findViewById(R.id.btnOrder).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ActivityHelper.isPro(page));
        assertEquals(MainActivity.class.getName(), shadowOf(page.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** A bought Pro (set only here) found by the restore check unlocks Pro and closes the page. */
    @Test
    public void restoreCheckUnlocksBoughtPro() {
        BillingClient.testPurchasedProduct = ColorBlender.PRO_PRODUCT;
        ProLending page = open();
        page.findViewById(R.id.checkPurchase).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ActivityHelper.isPro(page));
        assertTrue(page.isFinishing());
    }

    /** The coloured-arcs demo (sheet 2) stays that demo when the page is recreated, as on rotation. */
    @Test
    public void demoSheetKeepsItsModeOnRecreate() {
        ActivityController<ProLending> controller = Robolectric.buildActivity(ProLending.class).setup();
        controller.get().findViewById(R.id.btnShowArcs).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((DemoBottomSheet) controller.get().getSupportFragmentManager().findFragmentByTag("demoBottomSheetFragmentTag")).mode);
    }
}
