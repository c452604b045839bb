/*
 * Runs the Pro landing screen: a ViewPager of feature pages, an order button and a price loaded
 * through the billing library. onCreate measures the display to size the pages' cards, wires the
 * cancel and check-purchase buttons, and then queries BillingManager for the Pro product. The
 * callback stores productDetails only when the product carries a non-empty one-time price. Each
 * order button bound through bindPurchaseButton reads productDetails at click time, so a click
 * before the price arrives shows an unavailable message instead of starting the purchase flow.
 * Static fields share the display, card height and purchase progress view beyond this instance.
 */
package laboratory27.sectograph.Pro;

import android.animation.ArgbEvaluator;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.ProductDetails;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.billing.BillingManager;
import app.calendar.util.CalendarUtils;
import app.color.ColorBlender;
import app.purchase.ActivityHolder;
import app.purchase.ActivityState;
import app.ui.ThemeHelper;
import app.ui.pager.PageChangeListener;
import pro.demo.PageScrollListener;
import pro.demo.PurchaseClickListener;
import prox.lab.calclock.R;

/** The Pro landing page: feature pages with demo sheets, the Pro price and order button, and the purchase check. */
public class ProLending extends AppCompatActivity {
    public static Display display;
    public static float firstPageWidthDp = 250f;
    /**
     * Set in onCreate to the display height divided by 2.52, converted to dp. For example, a 2520
     * px tall display gives 1000 px, which pxToDp then converts.
     */
    public static float childCardHeightDp = 0f;
    public static float cardElevationDp = 8f;
    /**
     * Holds the purchase progress bar of the most recently created instance.
     */
    public static View pendingNotice;
    public ProLending activity;
    public int billingStatus = 2;
    public final ActivityHolder activityHolder = new ActivityHolder();
    public final ActivityState activityState = new ActivityState();
    public final ThemeHelper themeHelper = new ThemeHelper(4);
    public final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    /**
     * Page ids in display order, with 6 placed between 3 and 4. The list's size, 7, also becomes
     * the pager's offscreen limit.
     */
    public final List pages = new ArrayList(Arrays.asList(0, 1, 2, 3, 6, 4, 5));
    public int[] gradientColors;
    public View rootLayout;
    public int pageIndex = 0;
    public boolean textColorsFixed = false;
    public ProductDetails productDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_any_prolanding);
        activity = this;
        display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        childCardHeightDp = CalendarUtils.pxToDp(size.y / 2.52f, this);
        rootLayout = findViewById(R.id.viewPager);
        pendingNotice = findViewById(R.id.progressBar_purchase);
        findViewById(R.id.cancelProLandingPage).setOnClickListener(new PurchaseClickListener(this, 0));
        findViewById(R.id.checkPurchase).setOnClickListener(new PurchaseClickListener(this, 1));
        bindPurchaseButton(findViewById(R.id.btnOrder));
        ((TextView) findViewById(R.id.unblock_all_function)).setText(R.string.pro_landing_gray_desc);

        int fade = getColor(R.color.fade_black);
        // Seven colours, the same count as pages: the first is transparent and the other six are
        // fade black.
        gradientColors = new int[]{getColor(R.color.transparent), fade, fade, fade, fade, fade, fade};
        ViewPager viewPager = (ViewPager) rootLayout;
        viewPager.setAdapter(new ProLandingPagerAdapter(pages, this));
        // An offscreen limit equal to the page count keeps every page built, so swiping never
        // recreates one.
        viewPager.setOffscreenPageLimit(pages.size());
        // 8 dp is converted to pixels and truncated to an int for the margin.
        viewPager.setPageMargin((int) CalendarUtils.dpToPx(8f, this));
        PageChangeListener listener = new PageScrollListener(this, (RelativeLayout) findViewById(R.id.card_shadow),
                (TextView) findViewById(R.id.text_und_button_1), (TextView) findViewById(R.id.text_und_button_2));
        // Forwards ViewPager's callbacks to PageScrollListener, dropping the pixel offset, which
        // PageScrollListener does not take.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                listener.onPageScrolled(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.onPageScrollStateChanged(state);
            }
        });

        ProgressBar priceProgress = findViewById(R.id.progressBar_priceLoad);
        TextView priceText = findViewById(R.id.priceOrder);
        BillingManager.getInstance(this).queryProductDetails(Arrays.asList(ColorBlender.PRO_PRODUCT), (result, products) -> {
            // A non-OK response code, or a null or empty list, returns early. The spinner keeps
            // running and productDetails stays null.
            if (result.getResponseCode() != 0 || products == null || products.isEmpty()) return;
            ProductDetails.OneTimePurchaseOfferDetails offer = products.get(0).getOneTimePurchaseOfferDetails();
            // A product without a price the app can pay leaves the spinner running and the order button unarmed.
            if (offer == null || offer.getFormattedPrice() == null || offer.getFormattedPrice().isEmpty()) return;
            // Only the first product is used; the query asks for a single product id.
            productDetails = products.get(0);
            // INVISIBLE hides the spinner but keeps its layout space, so the price text does not
            // shift.
            priceProgress.setVisibility(View.INVISIBLE);
            priceText.setText(offer.getFormattedPrice());
        });
    }

    /** The order button here and in the demo sheets: starts the Play purchase flow once the price is known. */
    public void bindPurchaseButton(View button) {
        button.setOnClickListener(v -> {
            // productDetails stays null until the billing callback has found a usable price.
            if (productDetails == null) {
                themeHelper.show(R.string.billing_item_unavailable, this);
                return;
            }
            BillingManager.getInstance(this).launchPurchaseFlow(this, productDetails, null);
        });
    }

    @Override
    protected void onDestroy() {
        // The context check clears the static only if it still belongs to this activity. A newer
        // instance that has already replaced pendingNotice keeps its view.
        if (pendingNotice != null && pendingNotice.getContext() == this) pendingNotice = null;
        super.onDestroy();
    }
}
