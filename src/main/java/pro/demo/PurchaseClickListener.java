/*
 * Click handler for the ProLending screen. Action 0 closes the activity. Any other action starts a
 * purchase check that depends on the activity's billingStatus, then shows a snackbar and schedules
 * a follow-up task four seconds later.
 */
package pro.demo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import app.compat.ContextRunnable;
import app.dispatch.TaskRunnable;
import app.billing.PurchaseFlowCallbacks;
import app.billing.PurchaseFlowConsumer;
import app.billing.BillingManager;
import app.purchase.ActivityHolder;
import app.purchase.ActivityState;
import app.purchase.PurchaseRequest;
import laboratory27.sectograph.Pro.ProLending;
import prox.lab.calclock.R;

public final class PurchaseClickListener implements View.OnClickListener {
    public final int action;
    public final ProLending lending;

    public PurchaseClickListener(ProLending lending, int action) {
        this.action = action;
        this.lending = lending;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                this.lending.finish();
                return;
            default:
                ProLending lending = this.lending;
                ProLending activity = lending.activity;
                int billingResponseCode = lending.billingStatus;
                ActivityHolder activityHolder = lending.activityHolder;
                ActivityState state = lending.activityState;
                // Any billingStatus other than 2 only posts a ContextRunnable with code 1 on the
                // application context. With status 2 the purchase flow starts only when Google
                // Play is available, and otherwise nothing is started.
                if (billingResponseCode != 2) {
                    Context applicationContext = activity.getApplicationContext();
                    new Handler().post(new ContextRunnable(applicationContext, 1));
                } else if (BillingManager.isGooglePlayAvailable(activity)) {
                    PurchaseRequest request = PurchaseRequest.create(activity, billingResponseCode, activityHolder, state);
                    ActivityHolder holder = request.holder;
                    Activity sender;
                    // The sender is read under the holder's lock. Its context, cast to Activity,
                    // selects the BillingManager instance.
                    synchronized (holder) {
                        sender = (Activity) holder.sender;
                    }
                    BillingManager manager = BillingManager.getInstance(sender);
                    // The request joins the manager's listeners only if not already present.
                    // connect then receives callbacks wrapping two PurchaseFlowConsumers with
                    // codes 0 and 1.
                    manager.listeners.addIfAbsent(request);
                    manager.connect(new PurchaseFlowCallbacks(new PurchaseFlowConsumer(manager, request, 0),
                                                              new PurchaseFlowConsumer(manager, request, 1)));
                }
                // Runs for every non-zero action, whichever branch ran above. TaskRunnable 12 is
                // posted with this listener 4000 ms later.
                lending.themeHelper.show(R.string.pro_landing_checking_purchase, lending.activity);

                new Handler().postDelayed(new TaskRunnable(12, this), 4000L);
                return;
        }
    }
}
