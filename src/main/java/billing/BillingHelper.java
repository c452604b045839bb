/*
 * Wraps BillingManager for one list of product ids. setPriceListener stores the listener that
 * startConnection then passes to the product details query, so it must be set first.
 * launchPurchaseFlow starts a purchase for the given details from an activity.
 */
package billing;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;

import java.util.List;

import app.billing.BillingManager;

/** The old landing page's billing access: loads the products' details for the price and starts a purchase, through BillingManager. */
public final class BillingHelper {
    public final Context context;
    public final List productIds;
    /**
     * Null until setPriceListener is called; startConnection passes whatever is stored at that
     * moment.
     */
    public ProductDetailsResponseListener priceListener;

    public BillingHelper(Context context, List productIds) {
        this.context = context;
        this.productIds = productIds;
    }

    public static BillingHelper create(Context context, List productIds) {
        return new BillingHelper(context, productIds);
    }

    public void setPriceListener(ProductDetailsResponseListener listener) {
        priceListener = listener;
    }

    public void startConnection() {
        BillingManager.getInstance(context).queryProductDetails(productIds, priceListener);
    }

    public void launchPurchaseFlow(Activity activity, ProductDetails details) {
        BillingManager.getInstance(activity).launchPurchaseFlow(activity, details, null);
    }
}
