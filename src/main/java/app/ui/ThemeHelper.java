/*
 * Shows billing messages as a long Snackbar with an OK button on the activity's content view, and
 * receives the result of a purchase consume, of which it only logs the response code.
 */
package app.ui;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.google.android.material.snackbar.Snackbar;

import prox.lab.calclock.R;

// Billing messages on screen (a Snackbar with OK) and the donation consume result.
public final class ThemeHelper implements ConsumeResponseListener {
    public final int kind;

    public ThemeHelper(int kind) {
        this.kind = kind;
    }

    public void show(int messageRes, Activity activity) {
        View root = activity.findViewById(android.R.id.content);
        // Without a content view there is nothing to anchor the Snackbar to, so the message is
        // dropped.
        if (root == null) return;
        Snackbar snackbar = Snackbar.make(root, messageRes, Snackbar.LENGTH_LONG);
        snackbar.setAction(R.string.billing_snackbar_action_ok, v -> snackbar.dismiss()).show();
    }

    @Override
    public void onConsumeResponse(BillingResult result, String token) {
        Log.i("BillingGMS", "Consume result: responseCode=" + result.getResponseCode());
    }
}
