/*
 * Forwards each accepted object, cast to a BillingResult, to ThemeHelper.onBillingResult.
 */
package app.sync;

import functional.ObjectConsumer;

import theme.ThemeHelper;

public final class ResultConsumer implements ObjectConsumer {
    @Override
    public final void accept(Object resultObj) {
        ThemeHelper.onBillingResult((com.android.billingclient.api.BillingResult) resultObj);
    }
}
