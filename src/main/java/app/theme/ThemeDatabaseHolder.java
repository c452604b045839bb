/*
 * Runs when a purchases query returns. On success, the manager receives the filtered purchases,
 * and the raw list is then scanned for a pro purchase that is still pending or is bought but not
 * yet acknowledged. Whatever the outcome, the request is removed from the manager's listeners. The
 * pending flow is cleared unless such a purchase was found.
 */
package app.theme;

import android.util.Log;

import androidx.emoji2.text.o;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;

import app.billing.BillingManager;
import app.color.ColorBlender;
import app.purchase.PurchaseRequest;

// Result of a purchases query: hands the purchases to the manager, then ends the request and, with nothing left to wait for, the flow.
public final class ThemeDatabaseHolder implements PurchasesResponseListener {
    public final BillingManager manager;
    public final BillingClient client;
    public final PurchaseRequest request;
    public final o flow;
    public final boolean fromPurchaseFlow;

    public ThemeDatabaseHolder(BillingManager manager, BillingClient client, PurchaseRequest request, o flow, boolean fromPurchaseFlow) {
        this.manager = manager;
        this.client = client;
        this.request = request;
        this.flow = flow;
        this.fromPurchaseFlow = fromPurchaseFlow;
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult result, List purchases) {
        boolean awaiting = false;
        try {
            // Response code 0 is BillingResponseCode.OK. On any other code nothing is handled and
            // awaiting stays false, so the flow is cleared.
            if (result.getResponseCode() == 0) {
                manager.handlePurchases(manager.filterPurchases(purchases, request), client, manager.appContext, fromPurchaseFlow, request, flow);
                for (Purchase purchase : (List<Purchase>) purchases) {
                    // Purchase state 2 is PENDING and 1 is PURCHASED. One matching pro purchase is
                    // enough, so the loop stops at the first.
                    if (ColorBlender.isProProduct(purchase.getProducts()) && (purchase.getPurchaseState() == 2 || purchase.getPurchaseState() == 1 && !purchase.isAcknowledged())) {
                        awaiting = true;
                        break;
                    }
                }
                Log.i("BillingGMS", "Query purchases success!");
            }
        } finally {
            // This runs even when handlePurchases throws, so the request never stays registered.
            // In that case awaiting is still false, and the flow is cleared too.
            manager.listeners.remove(request);
            if (flow != null && !awaiting) manager.clearPendingFlow(flow);
        }
    }
}
