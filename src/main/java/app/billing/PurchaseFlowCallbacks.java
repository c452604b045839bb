package app.billing;

import java.util.function.Consumer;

/**
 * Pairs the consumer given a ready BillingClient with an optional failure consumer, as connect
 * expects.
 */
public final class PurchaseFlowCallbacks {
    public final Consumer onReady;
    public final Consumer onFailure;

    public PurchaseFlowCallbacks(Consumer consumer, PurchaseFlowConsumer purchaseFlowConsumer) {
        this.onReady = consumer;
        this.onFailure = purchaseFlowConsumer;
    }
}
