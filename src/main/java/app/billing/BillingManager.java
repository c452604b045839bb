/*
 * Keeps one process-wide Google Play Billing client and routes in-app purchases through it.
 * connect either hands a ready BillingClient to callbacks or creates and starts a new client,
 * queueing callers while a connection is in progress; queryProductDetails goes through it.
 * launchPurchaseFlow claims the single pendingFlow slot before starting a purchase.
 * onPurchasesUpdated, handleBillingError and AcknowledgeHandler release that slot through
 * clearPendingFlow once the flow is finished or given up. handlePurchases consumes donation
 * products, records or reports pro unlocks and acknowledges unacknowledged purchases, and
 * securityChecker decides which pro purchase tokens are processed again.
 */
package app.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.e3_2;
import androidx.emoji2.text.o;

import app.scheduling.PurchaseSession;

import app.util.ActivityHelper;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.common.collect.ImmutableList;

import app.ui.ThemeHelper;

import app.state.ResultNotifier;
import app.state.ValidationResult;

import app.purchase.ActivityCallback;
import app.purchase.ActivityHolder;
import app.purchase.ActivityState;
import app.purchase.PurchaseRequest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import laboratory27.sectograph.ModalsActivities.Modals.Modal_donate_ask;
import laboratory27.sectograph.ModalsActivities.Modals.Modal_donate_thanks;
import laboratory27.sectograph.Pro.ProLending;

import prox.lab.calclock.R;

import app.color.ColorBlender;

import app.theme.ThemeDatabaseHolder;

import widget.calendar.CalendarTask;

import app.widget.WidgetUtils;

public final class BillingManager implements PurchasesUpdatedListener {
    /**
     * Set by the first getInstance call and returned by every later one.
     */
    public static BillingManager instance;
    /**
     * Application context, overwritten on every getInstance call; used to build the client and to
     * handle purchase updates.
     */
    public Context appContext;
    public BillingClient billingClient;
    /**
     * Shows the messages chosen by showSnackbar and launchPurchaseFlow on a given activity.
     */
    public final ThemeHelper lruCache = new ThemeHelper(4);
    /**
     * Guards reading and replacing billingClient in connect, so only one caller replaces a closed
     * or missing client.
     */
    public final Object lock = new Object();
    /**
     * Weak, so the manager does not keep an activity alive. It holds the last activity given to
     * getInstance or launchPurchaseFlow, and showSnackbar uses it when no request names one.
     */
    public volatile WeakReference activityRef = new WeakReference(null);
    /**
     * Connection bookkeeping: the connecting flag and the list of callbacks waiting for a
     * connection, both changed in connect only while holding this object.
     */
    public final ValidationResult pendingFlows;
    /**
     * Decides per purchase token whether a pro purchase is processed or causes a relaunch;
     * consulted by filterPurchases, handlePurchases and AcknowledgeHandler.
     */
    public final SecurityChecker securityChecker = new SecurityChecker(0);
    /**
     * Its target holds at most one in-progress purchase flow. launchPurchaseFlow fills it only
     * when empty, clearPendingFlow empties it, and both do so under its monitor.
     */
    public final CalendarTask pendingFlow = new CalendarTask(2);
    /**
     * Purchase requests registered when Play reports an item as already owned; addIfAbsent keeps
     * each at most once, and PurchaseFlowConsumer removes them.
     */
    public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();

    public BillingManager() {
        // Starts with an empty waiting list and the connecting flag at its default of false.
        ValidationResult validationResult = new ValidationResult();
        validationResult.waiting = new ArrayList();
        pendingFlows = validationResult;
    }

    public static BillingManager getInstance(Context context) {
        BillingManager billingManager = instance;
        if (billingManager == null) {
            billingManager = new BillingManager();
            instance = billingManager;
        }
        // Stores the application context rather than the caller, so a passed Activity is held only
        // through the weak reference.
        billingManager.appContext = context.getApplicationContext();
        if (context instanceof Activity) {
            instance.activityRef = new WeakReference((Activity) context);
        }
        return instance;
    }

    public static boolean isGooglePlayAvailable(Context context) {
        // True only when Play services report success (0) for the version the client library
        // needs; a null context gives false.
        return context != null && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context, GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE) == 0;
    }

    /**
     * Keeps purchases whose product list contains productId exactly when matches is true, so calls
     * with true and false split one list in two. Example: for A+B and C with productId "A", true
     * gives [A+B] and false gives [C]. A null list gives an empty result.
     */
    public static ArrayList filterByProduct(List list, String productId, boolean matches) {
        ArrayList result = new ArrayList();
        if (list != null) {
            for (Purchase purchase : (List<Purchase>) list) {
                if (purchase.getProducts().contains(productId) == matches) {
                    result.add(purchase);
                }
            }
        }
        return result;
    }

    public final BillingClient createBillingClient() {
        // The client accepts pending one-time purchases, reconnects automatically and reports
        // purchase updates to this manager's onPurchasesUpdated.
        Context context = this.appContext;
        return BillingClient.newBuilder(context).enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()).enableAutoServiceReconnection().setListener(this).build();
    }

    /**
     * Drops a purchase only when it is purchased (state 1), is a pro product, and the checker
     * refuses its token given its acknowledgment state and restore mode. Pending and non-pro
     * purchases always pass.
     */
    public final ArrayList filterPurchases(List list, PurchaseRequest purchaseRequest) {
        ArrayList result = new ArrayList();
        if (list != null) {
            boolean restoreRequest = purchaseRequest != null && purchaseRequest.mode == 2;
            for (Purchase purchase : (List<Purchase>) list) {
                if (purchase.getPurchaseState() != 1 || !ColorBlender.isProProduct(purchase.getProducts()) || this.securityChecker.shouldProcess(purchase.getPurchaseToken(), !purchase.isAcknowledged(), restoreRequest)) {
                    result.add(purchase);
                }
            }
        }
        return result;
    }

    /**
     * Clears only when the given flow is still the current one, so a late callback from an earlier
     * flow cannot free a slot a newer flow has claimed; null clears nothing unless the slot is
     * already empty.
     */
    public final void clearPendingFlow(o flow) {
        CalendarTask calendarTask = this.pendingFlow;
        synchronized (calendarTask) {
            o current = (o) calendarTask.target;
            if (current == flow) {
                calendarTask.target = null;
            }
        }
    }

    /**
     * Chooses one of three actions under the lock. With no client or a closed one, a new client is
     * created and started, and the callbacks are queued. While another connection is in progress,
     * the callbacks are queued. Otherwise the current client goes straight to onReady.
     */
    public final void connect(PurchaseFlowCallbacks callbacks) {
        BillingClient restartedClient = null;
        BillingClient client;
        synchronized (this.lock) {
            boolean closed = false;
            client = this.billingClient;
            if (client != null) {
                int state = client.getConnectionState();
                // State 3 is BillingClient's CLOSED state; a closed client cannot reconnect, so it
                // is treated like a missing one.
                if (state == 3) {
                    closed = true;
                }
            }
            ValidationResult validationResult = this.pendingFlows;
            boolean hasClient = client != null;
            int action = 3;
            synchronized (validationResult) {
                boolean connecting = validationResult.connecting;
                if (hasClient && !closed) {
                    action = connecting ? 2 : 3;
                } else {
                    action = 1;
                }
                // Only action 1 raises the connecting flag, so later callers queue behind that
                // connection instead of building another client.
                if (action != 3) {
                    ((ArrayList) validationResult.waiting).add(callbacks);
                }
                if (action == 1) {
                    validationResult.connecting = true;
                }
            }
            if (action != 3) {
                if (action == 1) {
                    this.billingClient = createBillingClient();
                    restartedClient = this.billingClient;
                    client = null;
                } else {
                    client = null;
                }
            }
        }
        // onReady and startConnection run after both locks are released.
        if (client != null) {
            Log.i("BillingGMS", "Use billing connect");
            callbacks.onReady.accept(client);
            return;
        }
        if (restartedClient != null) {
            Log.i("BillingGMS", "Restart billing connect");
            // The connection listener gets this manager and the new client; queued callbacks are
            // not run by this method.
            restartedClient.startConnection(new o(this, restartedClient, 12, false));
        }
    }

    /**
     * Handles each purchase in order. Pending ones only notify during a purchase flow. Donations
     * are consumed, and pro products report success before being acknowledged. An empty or null
     * list is treated as a failed purchase, but only while the client is connected.
     */
    public final void handlePurchases(List list, BillingClient client, Context context, boolean fromPurchaseFlow, PurchaseRequest purchaseRequest, o flow) {
        if (list != null && list.size() > 0) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                Purchase purchase = (Purchase) it.next();
                if (purchase.getPurchaseState() != 1) {
                    // State 2 is PENDING: the user is told only during a live purchase flow, and
                    // the pro screen's pending notice is made visible (0) if that view exists.
                    if (purchase.getPurchaseState() == 2 && fromPurchaseFlow) {
                        showSnackbar(R.string.billing_purchase_pending, purchaseRequest);
                        try {
                            View view = ProLending.pendingNotice;
                            if (view != null) {
                                view.setVisibility(0);
                            }
                        } catch (Exception e) {
                            // ignored
                        }
                    }
                } else {
                    List productIds = purchase.getProducts();
                    // Donation products are consumed rather than acknowledged, which completes
                    // them and lets them be bought again.
                    if (productIds.contains("donate_5_billing_ind") || productIds.contains("donate_10_billing_ind") || productIds.contains("donate_50_billing_ind") || productIds.contains("donate_100_billing_ind")) {
                        if (client != null) {
                            String consumeToken = purchase.getPurchaseToken();
                            // A missing token returns from the whole method, so purchases later in
                            // the list are not handled.
                            if (consumeToken == null) {
                                e3_2.o("Purchase token must be set");
                                return;
                            } else {
                                client.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(consumeToken).build(), new ThemeHelper(5));
                            }
                        }
                        Log.i("BillingGMS", "Purchase consume");
                        Activity activity = Modal_donate_ask.current;
                        // The thanks screen replaces the donation prompt only when the prompt is
                        // open and the update came from a purchase flow.
                        if (activity != null && fromPurchaseFlow) {
                            Intent intent = new Intent(activity, (Class<?>) Modal_donate_thanks.class);
                            try {
                                activity.finish();
                                activity.startActivity(intent);
                            } catch (Exception e2) {
                                // ignored
                            }
                        }
                    } else {
                        boolean proProduct = ColorBlender.isProProduct(purchase.getProducts());
                        boolean restoreRequest = purchaseRequest != null && purchaseRequest.mode == 2;
                        // The checker can block acknowledgment only for an unacknowledged pro
                        // purchase found by a restore outside a purchase flow; every other case
                        // acknowledges. Example: pro, fromPurchaseFlow false, mode 2,
                        // unacknowledged gives shouldProcess(token, true, true); the same purchase
                        // with fromPurchaseFlow true gives true.
                        boolean canAcknowledge = proProduct && !fromPurchaseFlow && restoreRequest && !purchase.isAcknowledged() ? this.securityChecker.shouldProcess(purchase.getPurchaseToken(), true, true) : true;
                        if (proProduct) {
                            // With a request, success goes to the session's result holder under
                            // the holder's lock and the activity state is completed, passing
                            // whether the activity is active and pro. Without a request the
                            // success is stored in a preference.
                            if (purchaseRequest != null) {
                                ResultNotifier toastCallback = new ResultNotifier(context, 2);
                                ActivityHolder activityHolder = purchaseRequest.holder;
                                synchronized (activityHolder) {
                                    PurchaseSession session = (PurchaseSession) activityHolder.session;
                                    ActivityState activityState = (ActivityState) session.state;
                                    Activity activity2 = (Activity) session.activity;
                                    int mode = purchaseRequest.mode;
                                    activityState.getClass();
                                    ActivityCallback uiCallback = new ActivityCallback(1, activity2);
                                    ((ActivityHolder) session.resultHolder).notifyResult(purchaseRequest.key, true, toastCallback);
                                    ActivityHelper.syncToWear(context, 2, 1);
                                    activityState.complete(mode, ActivityState.isActive(activity2) && ActivityHelper.isPro(activity2.getApplicationContext()), uiCallback);
                                }
                            } else {
                                WidgetUtils.setBooleanPref(context, "PREF_pro_buy_result", true);
                                if (fromPurchaseFlow) {
                                    ActivityHelper.syncToWear(context, 2, 1);
                                }
                            }
                        }
                        // Only unacknowledged purchases are acknowledged. AcknowledgeHandler
                        // receives the flow, so the slot is released once Play answers.
                        if (!purchase.isAcknowledged()) {
                            String acknowledgeToken = purchase.getPurchaseToken();
                            if (client != null && canAcknowledge) {
                                Log.i("BillingGMS", "Acknowledge purchase");
                                if (acknowledgeToken != null) {
                                    AcknowledgePurchaseParams acknowledgeParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(acknowledgeToken).build();
                                    client.acknowledgePurchase(acknowledgeParams, new AcknowledgeHandler(this, acknowledgeToken, context, fromPurchaseFlow, proProduct, purchaseRequest, flow));
                                } else {
                                    e3_2.o("Purchase token must be set");
                                    return;
                                }
                            }
                        } else {
                            Log.i("BillingGMS", "Purchase has already been confirmed");
                        }
                    }
                }
            }
            return;
        }
        // State 2 is CONNECTED. The request's holder is told false, or the preference is set false
        // when there is no request; in any other state nothing is reported.
        int connectionState = client.getConnectionState();
        if (connectionState == 2) {
            if (purchaseRequest != null) {
                ResultNotifier toastCallback2 = new ResultNotifier(context, 3);
                ActivityHolder activityHolder2 = purchaseRequest.holder;
                synchronized (activityHolder2) {
                    PurchaseSession session2 = (PurchaseSession) activityHolder2.session;
                    ((ActivityHolder) session2.resultHolder).notifyResult(purchaseRequest.key, false, toastCallback2);
                }
                return;
            }
            WidgetUtils.setBooleanPref(context, "PREF_pro_buy_result", false);
        }
    }

    /**
     * Returns true only when a purchase query was started for a non-null flow; callers then leave
     * the pendingFlow slot claimed instead of clearing it.
     */
    public final boolean handleBillingError(BillingResult result, PurchaseRequest purchaseRequest, o flow) {
        boolean handled = false;
        int responseCode = result.getResponseCode();
        int subResponseCode = result.getOnPurchasesUpdatedSubResponseCode();
        // Response 1 is USER_CANCELED: nothing is logged or shown, and false is returned.
        if (responseCode != 1) {
            Log.w("BillingGMS", "Billing purchase failed: responseCode=" + responseCode + ", subResponseCode=" + subResponseCode + ", debugMessage=" + result.getDebugMessage());
            // Response 7 is ITEM_ALREADY_OWNED: owned purchases are queried again so the existing
            // purchase is handled, and the request is registered in listeners first. Without a
            // client nothing happens.
            if (responseCode == 7) {
                if (this.billingClient != null) {
                    if (purchaseRequest != null) {
                        this.listeners.addIfAbsent(purchaseRequest);
                    }
                    queryPurchasesAsync(this.billingClient, purchaseRequest, flow);
                    if (flow != null) {
                        handled = true;
                    }
                }
            } else {
                // Insufficient funds (sub-response 1) is checked first, then network error,
                // disconnection or unavailable service (12, -1, 2), then item unavailable (4).
                // Example: response 6 with sub-response 0 shows billing_purchase_failed.
                showSnackbar(subResponseCode == 1 ? R.string.billing_payment_insufficient_funds : (responseCode == 12 || responseCode == -1 || responseCode == 2) ? R.string.billing_google_play_temporarily_unavailable : responseCode == 4 ? R.string.billing_item_unavailable : R.string.billing_purchase_failed, purchaseRequest);
            }
        }
        return handled;
    }

    public final void launchPurchaseFlow(Activity activity, ProductDetails purchaseParams, PurchaseRequest purchaseRequest) {
        // Remembered weakly so showSnackbar has an activity when no request supplies one.
        this.activityRef = new WeakReference(activity);
        String accountId = purchaseParams.getProductId();
        CalendarTask calendarTask = this.pendingFlow;
        o flow;
        synchronized (calendarTask) {
            // Only one purchase flow may run at a time; a second launch is ignored while the slot
            // is taken.
            if (((o) calendarTask.target) != null) {
                flow = null;
            } else {
                // The flow carries the request and the product id, which onPurchasesUpdated reads
                // back to match purchases to this flow.
                flow = new o(13, purchaseRequest, accountId);
                calendarTask.target = flow;
            }
        }
        if (flow == null) {
            Log.w("BillingGMS", "Ignore overlapping Google Play purchase flow");
            return;
        }
        BillingFlowParams.ProductDetailsParams productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(purchaseParams).build();
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(ImmutableList.of(productDetailsParams)).build();
        BillingClient client = this.billingClient;
        // Without a client the user sees the unavailable message and the slot is released at once.
        if (client == null) {
            this.lruCache.show(R.string.billing_google_play_temporarily_unavailable, activity);
            clearPendingFlow(flow);
            return;
        }
        BillingResult launchResult = client.launchBillingFlow(activity, billingFlowParams);
        // A nonzero launch result goes through the error path; the slot is released unless
        // handleBillingError passed it to a purchase query.
        if (launchResult.getResponseCode() != 0 && !handleBillingError(launchResult, purchaseRequest, flow)) {
            clearPendingFlow(flow);
        }
    }

    @Override
    public final void onPurchasesUpdated(BillingResult result, List list) {
        String productId;
        boolean awaitingCompletion;
        o currentFlow;
        int responseCode = result.getResponseCode();
        Log.i("BillingGMS", "onPurchasesUpdated: responseCode=" + responseCode + ", subResponseCode=" + result.getOnPurchasesUpdatedSubResponseCode());
        // On an error the current flow's request receives the error, and the slot is cleared
        // unless a purchase query took it over.
        if (responseCode != 0) {
            CalendarTask calendarTask = this.pendingFlow;
            synchronized (calendarTask) {
                currentFlow = (o) calendarTask.target;
            }
            if (!handleBillingError(result, currentFlow != null ? (PurchaseRequest) currentFlow.e : null, currentFlow)) {
                clearPendingFlow(currentFlow);
            }
            return;
        }
        CalendarTask calendarTask2 = this.pendingFlow;
        synchronized (calendarTask2) {
            currentFlow = (o) calendarTask2.target;
        }
        // Null and empty lists count alike as an update with no purchases.
        boolean hasPurchases = (list == null || list.isEmpty()) ? false : true;
        ArrayList productIds = new ArrayList();
        if (list != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                productIds.addAll(((Purchase) it.next()).getProducts());
            }
        }
        // The pending flow only applies when the update contains its product
        if (currentFlow != null && hasPurchases && ((productId = (String) currentFlow.i) == null || !productIds.contains(productId))) {
            // Example: with a flow for product A and an update holding only B, B is handled with
            // no request, and the flow stays claimed because the checks at the end need a non-null
            // flow.
            currentFlow = null;
        }
        PurchaseRequest purchaseRequest = currentFlow == null ? null : (PurchaseRequest) currentFlow.e;
        // Splits the update into the flow's purchases and the rest; without a flow, the whole list
        // counts as other.
        List flowList = currentFlow == null ? Collections.EMPTY_LIST : filterByProduct(list, (String) currentFlow.i, true);
        List otherList = currentFlow == null ? list == null ? Collections.EMPTY_LIST : list : filterByProduct(list, (String) currentFlow.i, false);
        // Only the flow's purchases are checked against its request's restore mode; the others are
        // checked as non-restore.
        ArrayList flowPurchases = filterPurchases(flowList, purchaseRequest);
        ArrayList otherPurchases = filterPurchases(otherList, null);
        boolean flowEmpty = flowPurchases.isEmpty();
        boolean otherEmpty = otherPurchases.isEmpty();
        // An empty update still goes through handlePurchases so a connected client reports
        // failure. A non-empty update whose purchases were all filtered out is logged as a repeat.
        if (!hasPurchases) {
            handlePurchases(Collections.EMPTY_LIST, this.billingClient, this.appContext, true, purchaseRequest, currentFlow);
        } else if (flowEmpty && otherEmpty) {
            Log.i("BillingGMS", "Ignore duplicate PURCHASED callback");
        }
        // Unrelated purchases are handled first, with no request and no flow, so only the flow's
        // own purchases can complete its request.
        if (!otherEmpty) {
            handlePurchases(otherPurchases, this.billingClient, this.appContext, true, null, null);
        }
        if (!flowEmpty) {
            handlePurchases(flowPurchases, this.billingClient, this.appContext, true, purchaseRequest, currentFlow);
        }
        boolean productMatched = currentFlow != null && productIds.contains((String) currentFlow.i);
        boolean flowHandled = currentFlow != null && !flowEmpty;
        if (currentFlow == null) {
            awaitingCompletion = false;
        } else {
            String flowProductId = (String) currentFlow.i;
            boolean found = false;
            if (list != null) {
                Iterator it2 = list.iterator();
                while (it2.hasNext()) {
                    Purchase purchase = (Purchase) it2.next();
                    if (purchase.getProducts().contains(flowProductId)) {
                        boolean pending = purchase.getPurchaseState() == 2;
                        boolean purchased = purchase.getPurchaseState() == 1;
                        boolean notAcknowledged = !purchase.isAcknowledged();
                        // The flow is still waiting when a pro purchase of its product is pending,
                        // or purchased but unacknowledged.
                        if (ColorBlender.isProProduct(purchase.getProducts()) && (pending || (purchased && notAcknowledged))) {
                            found = true;
                            break;
                        }
                    }
                }
            }
            awaitingCompletion = found;
        }
        if (currentFlow != null) {
            // Examples: an empty update (no match, not waiting) releases the flow, as does a
            // handled flow purchase that is already acknowledged. An unacknowledged pro purchase
            // keeps the slot until AcknowledgeHandler releases it. A matched purchase filtered as
            // a repeat, and not waiting, also keeps the slot.
            if ((!productMatched || flowHandled) && !awaitingCompletion) {
                clearPendingFlow(currentFlow);
            }
        }
    }

    /**
     * Builds one in-app product entry per id, then runs the details query once connect supplies a
     * client.
     */
    public final void queryProductDetails(List list, ProductDetailsResponseListener listener) {
        ArrayList arrayList = new ArrayList();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            String productId = (String) it.next();
            QueryProductDetailsParams.Product.Builder productBuilder = QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType(BillingClient.ProductType.INAPP);
            // A null id stops the whole query.
            if (productId == null) {
                e3_2.o("Product id must be provided.");
                return;
            } else {
                QueryProductDetailsParams.Product productParams = productBuilder.build();
                arrayList.add(productParams);
            }
        }
        QueryProductDetailsParams.Builder productDetailsRequest = QueryProductDetailsParams.newBuilder();
        if (arrayList.isEmpty()) {
            e3_2.o("Product list cannot be empty.");
        } else {
            HashSet hashSet = new HashSet();
            Iterator it2 = arrayList.iterator();
            while (true) {
                if (it2.hasNext()) {
                    ((QueryProductDetailsParams.Product) it2.next()).getClass();
                    hashSet.add("inapp");
                } else {
                    if (hashSet.size() > 1) {
                        e3_2.o("All products should be of the same product type.");
                        return;
                    }
                    productDetailsRequest.setProductList(arrayList);
                    // The query runs when a ready client arrives; no failure consumer is given.
                    connect(new PurchaseFlowCallbacks(new RequestConsumer(this, productDetailsRequest, listener, 0), null));
                    return;
                }
            }
        }
    }

    /**
     * Queries owned in-app purchases; the result goes to a listener built from this manager, the
     * client, the request and the flow.
     */
    public final void queryPurchasesAsync(BillingClient client, PurchaseRequest purchaseRequest, o flow) {
        ThemeDatabaseHolder themeDatabaseHolder = new ThemeDatabaseHolder(this, client, purchaseRequest, flow, false);
        client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), themeDatabaseHolder);
    }

    public final void showSnackbar(int messageRes, PurchaseRequest purchaseRequest) {
        Activity activity;
        // Without a request, the last remembered activity is used; with one, the session's
        // activity is read under the holder's lock.
        if (purchaseRequest == null) {
            activity = (Activity) this.activityRef.get();
        } else {
            ActivityHolder activityHolder = purchaseRequest.holder;
            synchronized (activityHolder) {
                activity = (Activity) ((PurchaseSession) activityHolder.session).activity;
            }
        }
        if (activity != null) {
            this.lruCache.show(messageRes, activity);
        } else {
            Log.i("BillingGMS", "Skip billing Snackbar without a foreground Activity");
        }
    }
}
