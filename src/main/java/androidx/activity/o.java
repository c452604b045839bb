package androidx.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

import contract.ImmediateResult;

import dispatch.EventRelay;

import helpers.ThemeHelper;

import java.util.concurrent.atomic.AtomicBoolean;

import laboratory27.sectograph.widgetconfig.HomeWidgetPinApplyJobService;

import app.widget.draft.HomeWidgetPendingPinStore;
import app.widget.draft.PinJobScheduler;
import pin.PinNotifier;

import app.widget.support.MultiTaskHandler;

import result.RegisteredCallback;
import result.ResultCallback;
import result.ResultRegistry;

public final class o implements Runnable {
    public final int d;
    public final Object e;
    public final int i;
    public final Object j;

    public o(Object owner, int index, Object value, int type) {
        this.d = type;
        this.e = owner;
        this.i = index;
        this.j = value;
    }

    public o(Object owner, Object value, int index, int type) {
        this.d = type;
        this.e = owner;
        this.j = value;
        this.i = index;
    }

    @Override
    public final void run() {
        Object owner = this.e;
        int index = this.i;
        int type = this.d;
        Object next = this.j;
        switch (type) {
            case 0:
                ResultRegistry registry = (p_2) owner;
                Object resultValue = ((ImmediateResult) next).value;
                String str = (String) registry.requestCodeToKey.get(index);
                if (str != null) {
                    RegisteredCallback registered = (RegisteredCallback) registry.keyToCallback.get(str);
                    if ((registered != null ? registered.callback : null) == null) {
                        registry.pendingResults.remove(str);
                        registry.parsedPendingResults.put(str, resultValue);
                        return;
                    } else {
                        ResultCallback resultCallback = registered.callback;
                        resultCallback.getClass();
                        if (registry.launchedKeys.remove(str)) {
                            resultCallback.onResult(resultValue);
                            return;
                        }
                        return;
                    }
                }
                return;
            case 1:
                ResultRegistry senderRegistry = (p_2) owner;
                senderRegistry.dispatchResult(index, 0, new Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST").putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", (IntentSender.SendIntentException) next));
                return;
            case 2:
                ((ThemeHelper) owner).handleRequest(index, (Activity) next);
                return;
            case 3:
                ((EventRelay) owner).listener.onEvent(index, next);
                return;
            default:
                MultiTaskHandler multiTaskHandler = (MultiTaskHandler) owner;
                PinJobScheduler pinJobScheduler = (PinJobScheduler) next;
                HomeWidgetPinApplyJobService homeWidgetPinApplyJobService = (HomeWidgetPinApplyJobService) multiTaskHandler.owner;
                int resultNone = HomeWidgetPinApplyJobService.DEFAULT_RESULT_NONE;
                AtomicBoolean atomicBoolean = (AtomicBoolean) pinJobScheduler.store;
                if (atomicBoolean.get()) {
                    if (index == 0) {
                        homeWidgetPinApplyJobService.applyPin(pinJobScheduler, 7);
                    } else if (index == 1) {
                        if (atomicBoolean.get()) {
                            androidx.emoji2.text.r_2 pendingPin = (androidx.emoji2.text.r_2) pinJobScheduler.backend;
                            if (new HomeWidgetPendingPinStore(homeWidgetPinApplyJobService).clearIfMatches((String) pendingPin.d, (String) pendingPin.e)) {
                                PinNotifier.notifyChanged(homeWidgetPinApplyJobService.getApplicationContext());
                            }
                            homeWidgetPinApplyJobService.finishJob(pinJobScheduler, false);
                        }
                    } else if (index == 4 || index == 5 || index == 6) {
                        homeWidgetPinApplyJobService.finishJob(pinJobScheduler, true);
                    } else {
                        homeWidgetPinApplyJobService.applyPin(pinJobScheduler, index);
                    }
                }
                return;
        }
    }
}
