/*
 * Stand-in for Play Billing (com.android.billingclient, not served here): only the names and members the
 * app calls. It answers as a store where nothing was bought (see BillingClient).
 */
package com.android.billingclient.api;

public final class BillingResult {
    private final int responseCode;
    private final int subResponseCode;
    private final String debugMessage;

    BillingResult(int responseCode, int subResponseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.subResponseCode = subResponseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public int getOnPurchasesUpdatedSubResponseCode() {
        return subResponseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private int responseCode;
        private String debugMessage = "";

        public Builder setResponseCode(int responseCode) {
            this.responseCode = responseCode;
            return this;
        }

        public Builder setDebugMessage(String debugMessage) {
            this.debugMessage = debugMessage;
            return this;
        }

        public BillingResult build() {
            return new BillingResult(responseCode, 0, debugMessage);
        }
    }
}
