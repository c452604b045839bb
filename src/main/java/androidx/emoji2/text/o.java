/*
 * Plays two roles by kind over its pair of fields. As the billing connection listener, e is the
 * BillingManager and i the BillingClient: a finished or lost connection clears the connecting flag
 * and drains the waiting purchase flows. As an event list listener, e is the EventsLoadTask and i
 * its item list: a tap opens the event through e0_2, and a long press or settings tap shows the
 * task's menu.
 */
package androidx.emoji2.text;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.billing.BillingManager;
import app.billing.PurchaseFlowCallbacks;
import app.calendar.callbacks.EventLoadTask;
import app.calendar.callbacks.EventsLoadTask;
import app.sequential.EventItem;
import app.sequential.OnEventItemListener;

import androidx.appcompat.widget.e0_2;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.BillingClientStateListener;

import java.util.ArrayList;

import util.Span;

/** App code left by the shrinker: a pair holder (e, i) that by kind is also the billing connection listener (12) or an event list's item listener (18 ClMainActivity, 24 MainActivity). */
public final class o implements BillingClientStateListener, OnEventItemListener {
    public final int a;
    public Object e;
    public Object i;

    public o(int kind, Object e, Object i) {
        this.a = kind;
        this.e = e;
        this.i = i;
    }

    public o(Object e, Object i, int kind, boolean unused) {
        this(kind, e, i);
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        finishConnect(billingResult);
    }

    @Override
    public void onBillingServiceDisconnected() {
        finishConnect(null);
    }

    private void finishConnect(BillingResult result) {
        BillingManager manager = (BillingManager) this.e;
        ArrayList waiting;
        // The waiting list is copied and cleared under the lock, and the callbacks then run
        // outside it, so a callback that queues another flow does not change the list being
        // iterated.
        synchronized (manager.pendingFlows) {
            manager.pendingFlows.connecting = false;
            waiting = new ArrayList((ArrayList) manager.pendingFlows.waiting);
            ((ArrayList) manager.pendingFlows.waiting).clear();
        }
        for (Object item : waiting) {
            PurchaseFlowCallbacks callbacks = (PurchaseFlowCallbacks) item;
            // A disconnect passes null, so every waiting flow takes the failure path and onFailure
            // may receive null; flows without onFailure get no call.
            if (result != null && result.getResponseCode() == 0) {
                callbacks.onReady.accept((BillingClient) this.i);
            } else if (callbacks.onFailure != null) {
                callbacks.onFailure.accept(result);
            }
        }
    }

    private EventItem item(int position) {
        ArrayList items = (ArrayList) this.i;
        // Out-of-range positions yield null, which both click handlers treat as nothing to do.
        return position >= 0 && position < items.size() ? (EventItem) items.get(position) : null;
    }

    private Activity activity() {
        Runnable host = ((EventsLoadTask) this.e).host;
        // Kind 18 reads the activity from an EventLoadTask host; other kinds read it from the i_2
        // runnable that started the load.
        return this.a == 18 ? ((EventLoadTask) host).activity : (Activity) ((i_2) host).i;
    }

    @Override
    public void onItemClick(int position) {
        EventItem item = item(position);
        // Only numeric event ids are opened, since the id is parsed with Long.parseLong for the
        // content URI; a failure to start the activity is swallowed.
        if (item == null || item.eventId == null || !item.eventId.matches("\\d+")) {
            return;
        }
        Activity activity = activity();
        Intent intent = new e0_2(activity, new Span(item.originStartMillis, item.originEndMillis, Long.parseLong(item.eventId), false)).d();
        try {
            activity.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
        onSettingsClick(view, position);
    }

    @Override
    public void onSettingsClick(View view, int position) {
        EventItem item = item(position);
        EventsLoadTask task = (EventsLoadTask) this.e;
        if (item != null && task.subscription != null) {
            task.subscription.showMenu(view, item.eventId, item.originStartMillis, item.originEndMillis, item.eventStyle, item.eventColor, item.local);
        }
    }
}
