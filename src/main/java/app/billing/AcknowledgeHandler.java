/*
 * Receives Google Play's answer to a purchase acknowledgment and decides whether to relaunch the
 * app. handlePurchases creates one for each acknowledge call. It captures the purchase token,
 * whether the purchase came through a live purchase flow, whether it is a pro product, the
 * request, and the flow object held in BillingManager's pendingFlow slot. The answer itself is
 * only logged, and success or failure is handed to securityChecker, which decides the relaunch for
 * pro products. In every outcome the captured flow is released from the slot at the end.
 */
package app.billing;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.emoji2.text.o;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

import app.purchase.ActivityHolder;
import app.purchase.ActivityState;
import app.purchase.PurchaseRequest;
import app.scheduling.PurchaseSession;

public final class AcknowledgeHandler implements AcknowledgePurchaseResponseListener {
    public final BillingManager manager;
    public final String purchaseToken;
    public final Context context;
    /**
     * As passed by handlePurchases; when false, the app is never relaunched.
     */
    public final boolean fromPurchaseFlow;
    public final boolean proProduct;
    public final PurchaseRequest request;
    /**
     * Flow object to release from BillingManager's pendingFlow slot; it is cleared only if it is
     * still the current one.
     */
    public final o pendingFlow;

    public AcknowledgeHandler(BillingManager billingManager, String purchaseToken, Context context, boolean fromPurchaseFlow, boolean proProduct, PurchaseRequest purchaseRequest, o eventColors) {
        this.manager = billingManager;
        this.purchaseToken = purchaseToken;
        this.context = context;
        this.fromPurchaseFlow = fromPurchaseFlow;
        this.proProduct = proProduct;
        this.request = purchaseRequest;
        this.pendingFlow = eventColors;
    }

    @Override
    public final void onAcknowledgePurchaseResponse(BillingResult result) {
        BillingManager billingManager = this.manager;
        String token = this.purchaseToken;
        Context context = this.context;
        boolean fromPurchaseFlow = this.fromPurchaseFlow;
        boolean proProduct = this.proProduct;
        PurchaseRequest purchaseRequest = this.request;
        o eventColors = this.pendingFlow;
        // 0 is BillingClient's OK response code.
        boolean success = result.getResponseCode() == 0;
        if (success) {
            Log.i("BillingGMS", "Acknowledge purchase success!");
        } else {
            Log.w("BillingGMS", "Acknowledge purchase failed: responseCode=" + result.getResponseCode() + ", debugMessage=" + result.getDebugMessage());
        }
        try {
            // Mode 2 is treated as a restore. The checker is consulted for restore requests even
            // when fromPurchaseFlow is false, although the method then returns without
            // relaunching.
            boolean restoreRequest = purchaseRequest != null && purchaseRequest.mode == 2;
            boolean restartAllowed = proProduct && (fromPurchaseFlow || restoreRequest) && billingManager.securityChecker.shouldRestart(token, success, restoreRequest);
            // Relaunch only from a purchase flow, and for pro products only when the checker
            // allows it. Example: a non-pro purchase with fromPurchaseFlow true relaunches; a pro
            // purchase whose checker answer is false returns here.
            if (!fromPurchaseFlow || proProduct && !restartAllowed) {
                return;
            }
            // With a request, the holder's lock is held while its session is read, and a restore
            // (mode 2) never relaunches. Without a request the app always relaunches if it has a
            // launcher intent.
            if (purchaseRequest != null) {
                ActivityHolder activityHolder = purchaseRequest.holder;
                synchronized (activityHolder) {
                    PurchaseSession session = (PurchaseSession) activityHolder.session;
                    ActivityState activityState = (ActivityState) session.state;
                    int mode = purchaseRequest.mode;
                    activityState.getClass();
                    if (mode != 2) {
                        Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                        if (launchIntentForPackage != null) {
                            // The value combines Intent's new-task and clear-task flags, so the
                            // launcher activity starts in a fresh task.
                            launchIntentForPackage.addFlags(268468224);
                            context.startActivity(launchIntentForPackage);
                        }
                    }
                }
            } else {
                Intent launchIntentForPackage2 = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                if (launchIntentForPackage2 != null) {
                    launchIntentForPackage2.addFlags(268468224);
                    context.startActivity(launchIntentForPackage2);
                }
            }
        } finally {
            // In finally so the slot is freed even after an early return or an exception in the
            // relaunch code.
            billingManager.clearPendingFlow(eventColors);
        }
    }
}
