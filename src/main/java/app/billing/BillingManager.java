package app.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.e3_2;
import androidx.emoji2.text.o;
import androidx.emoji2.text.q_2;

import app.model.PurchasesQueryTask;

import app.scheduling.PurchaseSession;

import app.helper.ActivityHelper;

import com.google.android.gms.internal.play_billing.r_2;
import com.google.android.gms.internal.play_billing.t0_2;
import com.google.android.gms.internal.play_billing.u_2;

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

import laboratory27.sectograph.ModalsActivities.Modals$Modal_donate_ask;
import laboratory27.sectograph.ModalsActivities.Modals$Modal_donate_thanks;
import laboratory27.sectograph.Pro.ProLending;

import p2.a0_2;
import p2.k_2;
import p2.l_2;

import prox.lab.calclock.R;

import app.color.ColorBlender;

import app.theme.ThemeDatabaseHolder;

import widget.calendar.CalendarTask;

import app.widget.WidgetUtils;

import app.widget.support.MultiTaskHandler;

public final class BillingManager {
    public static BillingManager instance;
    public Context appContext;
    public p2.b_2 billingClient;
    public final ThemeHelper lruCache = new ThemeHelper(4);
    public final Object lock = new Object();
    public volatile WeakReference activityRef = new WeakReference(null);
    public final ValidationResult pendingFlows;
    public final SecurityChecker securityChecker = new SecurityChecker(0);
    public final CalendarTask pendingFlow = new CalendarTask(2);
    public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();

    public BillingManager() {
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
        billingManager.appContext = context.getApplicationContext();
        if (context instanceof Activity) {
            instance.activityRef = new WeakReference((Activity) context);
        }
        return instance;
    }

    public static boolean isGooglePlayAvailable(Context context) {
        return context != null && j3.d_2.c.b(context, j3.e_2.a_4) == 0;
    }

    public static ArrayList filterByProduct(List list, String productId, boolean matches) {
        ArrayList result = new ArrayList();
        if (list != null) {
            for (k_2 purchase : (List<k_2>) list) {
                if (purchase.c().contains(productId) == matches) {
                    result.add(purchase);
                }
            }
        }
        return result;
    }

    public final p2.b_2 createBillingClient() {
        Context context = this.appContext;
        p2.a_2 billingClientFactory = new p2.a_2(context);
        billingClientFactory.a = new ThemeHelper(20);
        billingClientFactory.d = true;
        billingClientFactory.c = this;
        if (context != null) {
            if (billingClientFactory.c != null) {
                if (billingClientFactory.a != null) {
                    BillingManager listener = billingClientFactory.c;
                    ThemeHelper pendingPurchases = billingClientFactory.a;
                    if (listener != null) {
                        BillingManager purchasesListener = billingClientFactory.c;
                        if (billingClientFactory.a()) {
                            return new a0_2(pendingPurchases, context, purchasesListener, billingClientFactory);
                        }
                        return new p2.b_2(pendingPurchases, context, purchasesListener, billingClientFactory);
                    }
                    if (billingClientFactory.a()) {
                        return new a0_2(pendingPurchases, context, billingClientFactory);
                    }
                    return new p2.b_2(pendingPurchases, context, billingClientFactory);
                }
                e3_2.o("Pending purchases for one-time products must be supported.");
                return null;
            }
            e3_2.o("Please provide a valid listener for purchases updates.");
            return null;
        }
        e3_2.o("Please provide a valid Context.");
        return null;
    }

    public final ArrayList filterPurchases(List list, PurchaseRequest purchaseRequest) {
        ArrayList result = new ArrayList();
        if (list != null) {
            boolean restoreRequest = purchaseRequest != null && purchaseRequest.mode == 2;
            for (k_2 purchase : (List<k_2>) list) {
                if (purchase.a() != 1 || !ColorBlender.isProProduct(purchase.c()) || this.securityChecker.shouldProcess(purchase.b(), !purchase.c.optBoolean("acknowledged", true), restoreRequest)) {
                    result.add(purchase);
                }
            }
        }
        return result;
    }

    public final void clearPendingFlow(o flow) {
        CalendarTask calendarTask = this.pendingFlow;
        synchronized (calendarTask) {
            o current = (o) calendarTask.target;
            if (current == flow) {
                calendarTask.target = null;
            }
        }
    }

    public final void connect(PurchaseFlowCallbacks callbacks) {
        p2.b_2 restartedClient = null;
        p2.b_2 client;
        synchronized (this.lock) {
            boolean closed = false;
            client = this.billingClient;
            if (client != null) {
                int state;
                synchronized (client.a) {
                    state = client.b;
                }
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
        if (client != null) {
            Log.i("BillingGMS", "Use billing connect");
            callbacks.onReady.accept(client);
            return;
        }
        if (restartedClient != null) {
            Log.i("BillingGMS", "Restart billing connect");
            restartedClient.f(new o(this, restartedClient, 12, false));
        }
    }

    public final void handlePurchases(List list, p2.b_2 client, Context context, boolean fromPurchaseFlow, PurchaseRequest purchaseRequest, o flow) {
        if (list != null && list.size() > 0) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                k_2 purchase = (k_2) it.next();
                if (purchase.a() != 1) {
                    if (purchase.a() == 2 && fromPurchaseFlow) {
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
                    ArrayList productIds = purchase.c();
                    if (productIds.contains("donate_5_billing_ind") || productIds.contains("donate_10_billing_ind") || productIds.contains("donate_50_billing_ind") || productIds.contains("donate_100_billing_ind")) {
                        if (client != null) {
                            String consumeToken = purchase.b();
                            if (consumeToken == null) {
                                e3_2.o("Purchase token must be set");
                                return;
                            } else {
                                q_2 consumeParams = new q_2(3);
                                consumeParams.e = consumeToken;
                                client.b(consumeParams, new ThemeHelper(5));
                            }
                        }
                        Log.i("BillingGMS", "Purchase consume");
                        Activity activity = Modals$Modal_donate_ask.current;
                        if (activity != null && fromPurchaseFlow) {
                            Intent intent = new Intent(activity, (Class<?>) Modals$Modal_donate_thanks.class);
                            try {
                                activity.finish();
                                activity.startActivity(intent);
                            } catch (Exception e2) {
                                // ignored
                            }
                        }
                    } else {
                        boolean proProduct = ColorBlender.isProProduct(purchase.c());
                        boolean restoreRequest = purchaseRequest != null && purchaseRequest.mode == 2;
                        boolean canAcknowledge = proProduct && !fromPurchaseFlow && restoreRequest && !purchase.c.optBoolean("acknowledged", true) ? this.securityChecker.shouldProcess(purchase.b(), true, true) : true;
                        if (proProduct) {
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
                                    ActivityHelper.setState(context, 2, 1);
                                    activityState.complete(mode, ActivityState.isActive(activity2) && ActivityHelper.isReady(activity2.getApplicationContext()), uiCallback);
                                }
                            } else {
                                WidgetUtils.setBooleanPref(context, "PREF_pro_buy_result", true);
                                if (fromPurchaseFlow) {
                                    ActivityHelper.setState(context, 2, 1);
                                }
                            }
                        }
                        if (!purchase.c.optBoolean("acknowledged", true)) {
                            String acknowledgeToken = purchase.b();
                            if (client != null && canAcknowledge) {
                                Log.i("BillingGMS", "Acknowledge purchase");
                                if (acknowledgeToken != null) {
                                    q_2 acknowledgeParams = new q_2(2);
                                    acknowledgeParams.e = acknowledgeToken;
                                    client.a(acknowledgeParams, new AcknowledgeHandler(this, acknowledgeToken, context, fromPurchaseFlow, proProduct, purchaseRequest, flow));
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
        int connectionState;
        synchronized (client.a) {
            connectionState = client.b;
        }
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

    public final boolean handleBillingError(p2.g_2 result, PurchaseRequest purchaseRequest, o flow) {
        boolean handled = false;
        int responseCode = result.a;
        int subResponseCode = result.b;
        if (responseCode != 1) {
            Log.w("BillingGMS", "Billing purchase failed: responseCode=" + responseCode + ", subResponseCode=" + subResponseCode + ", debugMessage=" + result.c);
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
                showSnackbar(subResponseCode == 1 ? R.string.billing_payment_insufficient_funds : (responseCode == 12 || responseCode == -1 || responseCode == 2) ? R.string.billing_google_play_temporarily_unavailable : responseCode == 4 ? R.string.billing_item_unavailable : R.string.billing_purchase_failed, purchaseRequest);
            }
        }
        return handled;
    }

    public final void launchPurchaseFlow(Activity activity, p2.i_2 purchaseParams, PurchaseRequest purchaseRequest) {
        this.activityRef = new WeakReference(activity);
        String accountId = purchaseParams.c;
        CalendarTask calendarTask = this.pendingFlow;
        o flow;
        synchronized (calendarTask) {
            if (((o) calendarTask.target) != null) {
                flow = null;
            } else {
                flow = new o(13, purchaseRequest, accountId);
                calendarTask.target = flow;
            }
        }
        if (flow == null) {
            Log.w("BillingGMS", "Ignore overlapping Google Play purchase flow");
            return;
        }
        MultiTaskHandler multiTaskHandler = new MultiTaskHandler(2);
        multiTaskHandler.primary = purchaseParams;
        if (purchaseParams.a() != null) {
            purchaseParams.a().getClass();
            String offerToken = purchaseParams.a().b;
            if (offerToken != null) {
                multiTaskHandler.secondary = offerToken;
            }
        }
        if (((p2.i_2) multiTaskHandler.primary) == null) {
            com.nimbusds.jose.a_2.q("ProductDetails is required for constructing ProductDetailsParams.");
            return;
        }
        p2.d_2 productDetailsParams = new p2.d_2(multiTaskHandler);
        y5.f_2 listBuilder = y5.e_2.f(productDetailsParams);
        ArrayList arrayList = new ArrayList(listBuilder);
        if (arrayList.isEmpty()) {
            e3_2.o("Details of the products must be provided.");
            return;
        }
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            if (((p2.d_2) it.next()) == null) {
                e3_2.o("ProductDetailsParams cannot be null.");
                return;
            }
        }
        p2.e_2 billingFlowParams = new p2.e_2();
        billingFlowParams.a = !((p2.d_2) arrayList.get(0)).a.b.optString("packageName").isEmpty();
        if ((!TextUtils.isEmpty(null) || !TextUtils.isEmpty(null)) && !TextUtils.isEmpty(null)) {
            e3_2.o("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
            return;
        }
        billingFlowParams.b = new ThemeHelper(19);
        billingFlowParams.d = new ArrayList();
        billingFlowParams.c = u_2.j(arrayList);
        p2.b_2 client = this.billingClient;
        if (client == null) {
            this.lruCache.show(R.string.billing_google_play_temporarily_unavailable, activity);
            clearPendingFlow(flow);
            return;
        }
        p2.g_2 launchResult = client.d(activity, billingFlowParams);
        if (launchResult.a != 0 && !handleBillingError(launchResult, purchaseRequest, flow)) {
            clearPendingFlow(flow);
        }
    }

    public final void onPurchasesUpdated(p2.g_2 result, List list) {
        String productId;
        boolean awaitingCompletion;
        o currentFlow;
        int responseCode = result.a;
        Log.i("BillingGMS", "onPurchasesUpdated: responseCode=" + responseCode + ", subResponseCode=" + result.b);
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
        boolean hasPurchases = (list == null || list.isEmpty()) ? false : true;
        ArrayList productIds = new ArrayList();
        if (list != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                productIds.addAll(((k_2) it.next()).c());
            }
        }
        // The pending flow only applies when the update contains its product
        if (currentFlow != null && hasPurchases && ((productId = (String) currentFlow.i) == null || !productIds.contains(productId))) {
            currentFlow = null;
        }
        PurchaseRequest purchaseRequest = currentFlow == null ? null : (PurchaseRequest) currentFlow.e;
        List flowList = currentFlow == null ? Collections.EMPTY_LIST : filterByProduct(list, (String) currentFlow.i, true);
        List otherList = currentFlow == null ? list == null ? Collections.EMPTY_LIST : list : filterByProduct(list, (String) currentFlow.i, false);
        ArrayList flowPurchases = filterPurchases(flowList, purchaseRequest);
        ArrayList otherPurchases = filterPurchases(otherList, null);
        boolean flowEmpty = flowPurchases.isEmpty();
        boolean otherEmpty = otherPurchases.isEmpty();
        if (!hasPurchases) {
            handlePurchases(Collections.EMPTY_LIST, this.billingClient, this.appContext, true, purchaseRequest, currentFlow);
        } else if (flowEmpty && otherEmpty) {
            Log.i("BillingGMS", "Ignore duplicate PURCHASED callback");
        }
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
                    k_2 purchase = (k_2) it2.next();
                    if (purchase.c().contains(flowProductId)) {
                        boolean pending = purchase.a() == 2;
                        boolean purchased = purchase.a() == 1;
                        boolean notAcknowledged = !purchase.c.optBoolean("acknowledged", true);
                        if (ColorBlender.isProProduct(purchase.c()) && (pending || (purchased && notAcknowledged))) {
                            found = true;
                            break;
                        }
                    }
                }
            }
            awaitingCompletion = found;
        }
        if (currentFlow != null) {
            if ((!productMatched || flowHandled) && !awaitingCompletion) {
                clearPendingFlow(currentFlow);
            }
        }
    }

    public final void queryProductDetails(List list, p2.j_2 listener) {
        ArrayList arrayList = new ArrayList();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            String productId = (String) it.next();
            q_2 productBuilder = new q_2(4);
            productBuilder.e = productId;
            if (productId == null) {
                e3_2.o("Product id must be provided.");
                return;
            } else {
                p2.m_2 productParams = new p2.m_2(productBuilder);
                arrayList.add(productParams);
            }
        }
        l_2 productDetailsRequest = new l_2();
        if (arrayList.isEmpty()) {
            e3_2.o("Product list cannot be empty.");
        } else {
            HashSet hashSet = new HashSet();
            Iterator it2 = arrayList.iterator();
            while (true) {
                if (it2.hasNext()) {
                    ((p2.m_2) it2.next()).getClass();
                    hashSet.add("inapp");
                } else {
                    if (hashSet.size() > 1) {
                        e3_2.o("All products should be of the same product type.");
                        return;
                    }
                    productDetailsRequest.a = u_2.j(arrayList);
                    connect(new PurchaseFlowCallbacks(new RequestConsumer(this, productDetailsRequest, listener, 0), null));
                    return;
                }
            }
        }
    }

    public final void queryPurchasesAsync(p2.b_2 client, PurchaseRequest purchaseRequest, o flow) {
        ThemeDatabaseHolder themeDatabaseHolder = new ThemeDatabaseHolder(this, client, purchaseRequest, flow, false);
        client.getClass();
        if (p2.b_2.h(new PurchasesQueryTask(client, themeDatabaseHolder), 30000L, new t0_2(15, client, themeDatabaseHolder), client.i(), client.g()) == null) {
            p2.g_2 failure = client.l();
            client.u(25, 9, failure);
            r_2 emptyList = u_2.e;
            themeDatabaseHolder.n(failure, com.google.android.gms.internal.play_billing.y_2.k);
        }
    }

    public final void showSnackbar(int messageRes, PurchaseRequest purchaseRequest) {
        Activity activity;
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
