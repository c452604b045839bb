/*
 * Stand-in for Play Billing (com.android.billingclient, not served here): only the names and members the
 * app calls. It answers as a store where nothing was bought: connecting succeeds, each asked product has
 * details with a formatted price, the purchase list is empty and a purchase flow ends "not bought"
 * (USER_CANCELED). Callbacks come on the main thread, as from the real library. Only a
 * test may set testPurchasedProduct (a bought product id); nothing else sets it, so Pro stays locked.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BillingClient {
    /**
     * Only a test sets this. Queries and purchase flows then treat this id as bought, with token
     * "test-token-" plus the id. The library learns purchases from Google Play instead.
     */
    public static volatile String testPurchasedProduct;
    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<String> acknowledged = new ArrayList<>();
    private int state = ConnectionState.DISCONNECTED;
    public Context context;
    public IBinder overrideService; // the billing test companion's override service: none here

    BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        Builder builder = new Builder();
        builder.context = context;
        return builder;
    }

    public void logEvent(int reason, int operation, BillingResult result) {
        Log.w("BillingClient", "Billing event " + reason + "/" + operation + ": " + result.getResponseCode() + " " + result.getDebugMessage());
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    private BillingResult check() {
        return result(state == ConnectionState.CONNECTED ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED);
    }

    public int getConnectionState() {
        return state;
    }

    public boolean isReady() {
        return state == ConnectionState.CONNECTED;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Connects at once and always reports OK. It never passes through CONNECTING or calls
        // onBillingServiceDisconnected. The library binds to the Play Store service
        // asynchronously, and that binding can fail.
        state = ConnectionState.CONNECTED;
        main.post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK)));
    }

    public void endConnection() {
        state = ConnectionState.CLOSED;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        BillingResult r = check();
        List<ProductDetails> list = new ArrayList<>();
        if (r.getResponseCode() == BillingResponseCode.OK) {
            for (QueryProductDetailsParams.Product p : params.productList) {
                // Every asked id gets details with the same fixed price. The library leaves out
                // products that Play does not know.
                list.add(new ProductDetails(p.productId, p.productType, new ProductDetails.OneTimePurchaseOfferDetails("$1.99", 1990000L, "USD")));
            }
        }
        main.post(() -> responseListener.onProductDetailsResponse(r, list));
    }

    private List<Purchase> purchases() {
        String bought = testPurchasedProduct;
        if (bought == null) return Collections.emptyList();
        return Collections.singletonList(new Purchase(bought, "test-token-" + bought, acknowledged.contains(bought)));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        BillingResult r = check();
        List<Purchase> list = r.getResponseCode() == BillingResponseCode.OK ? purchases() : Collections.emptyList();
        main.post(() -> responseListener.onQueryPurchasesResponse(r, list));
    }

    /**
     * No purchase screen is shown. The result is posted at once: OK only for testPurchasedProduct,
     * otherwise USER_CANCELED with a null list.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult r = check();
        if (r.getResponseCode() != BillingResponseCode.OK) return r;
        String product = params.productDetailsParamsList.isEmpty() ? null : params.productDetailsParamsList.get(0).productDetails.getProductId();
        if (product != null && product.equals(testPurchasedProduct)) {
            main.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.OK), purchases()));
        } else {
            main.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null));
        }
        return r;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        String bought = testPurchasedProduct;
        boolean known = bought != null && params.purchaseToken.equals("test-token-" + bought);
        if (known) acknowledged.add(bought);
        BillingResult r = result(known ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED);
        main.post(() -> responseListener.onAcknowledgePurchaseResponse(r));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        String bought = testPurchasedProduct;
        boolean known = bought != null && params.purchaseToken.equals("test-token-" + bought);
        if (known) testPurchasedProduct = null;
        BillingResult r = result(known ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED);
        main.post(() -> responseListener.onConsumeResponse(r, params.purchaseToken));
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;
        private Context context;

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public Builder enableAutoServiceReconnection() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * There is no check that enablePendingPurchases was called, and its params are ignored.
         * The library's build() throws without it.
         */
        public BillingClient build() {
            if (listener == null) throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            BillingClient client = new BillingClient(listener);
            client.context = context;
            return client;
        }
    }

    public @interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public @interface ConnectionState {
        int DISCONNECTED = 0;
        int CONNECTING = 1;
        int CONNECTED = 2;
        int CLOSED = 3;
    }

    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
        int NETWORK_ERROR = 12;
    }
}
