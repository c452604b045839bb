/*
 * Stand-in for Play Billing (com.android.billingclient, not served here): only the names and members the
 * app calls. It answers as a store where nothing was bought (see BillingClient).
 */
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
