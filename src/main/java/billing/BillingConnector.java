package billing;

import android.content.Context;

import app.billing.BillingManager;
import app.billing.PurchaseFlowCallbacks;
import app.billing.PurchaseFlowConsumer;

/** Connects to the store and, once it is ready, queries the purchases again so that a bought Pro gets stored. */
public final class BillingConnector {
    public final BillingManager manager;

    public BillingConnector(BillingManager manager) {
        this.manager = manager;
    }

    public static BillingConnector getInstance(Context context) {
        return new BillingConnector(BillingManager.getInstance(context));
    }

    public void connect() {
        manager.connect(new PurchaseFlowCallbacks(new PurchaseFlowConsumer(manager, null, 0), new PurchaseFlowConsumer(manager, null, 1)));
    }
}
