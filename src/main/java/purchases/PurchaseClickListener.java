/*
 * On click, passes the first entry of the product list to the billing manager's purchase flow,
 * together with the activity and null as the third argument.
 */
package purchases;

import android.app.Activity;
import android.view.View;

import com.android.billingclient.api.ProductDetails;

import java.util.List;

import app.billing.BillingManager;

/** Starts the purchase flow for the first loaded product when its button is clicked. */
public final class PurchaseClickListener implements View.OnClickListener {
    public final BillingManager billingManager;
    public final Activity activity;
    public final List products;

    public PurchaseClickListener(BillingManager billingManager, Activity activity, List products) {
        this.billingManager = billingManager;
        this.activity = activity;
        this.products = products;
    }

    @Override
    public void onClick(View view) {
        // Needs a non-empty list whose first element is a ProductDetails; an empty list throws
        // IndexOutOfBoundsException.
        billingManager.launchPurchaseFlow(activity, (ProductDetails) products.get(0), null);
    }
}
