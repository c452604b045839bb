package app.billing;

import com.android.billingclient.api.BillingClient;

import java.util.function.Consumer;

import app.purchase.PurchaseRequest;

/**
 * kind selects the action. Kind 0 receives a BillingClient and queries owned purchases for the
 * stored request with no flow. Any other kind ignores the value and removes the request from the
 * manager's listeners list.
 */
public final class PurchaseFlowConsumer implements Consumer {
    public final int kind;
    public final BillingManager manager;
    public final PurchaseRequest request;

    public PurchaseFlowConsumer(BillingManager billingManager, PurchaseRequest request, int index) {
        this.kind = index;
        this.manager = billingManager;
        this.request = request;
    }

    @Override
    public final void accept(Object value) {
        switch (this.kind) {
            case 0:
                this.manager.queryPurchasesAsync((BillingClient) value, this.request, null);
                return;
            default:
                this.manager.listeners.remove(this.request);
                return;
        }
    }
}
