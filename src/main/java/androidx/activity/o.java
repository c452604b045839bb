/*
 * Runs one of five deferred actions, chosen by d, when posted as a Runnable. The field e holds the
 * target that the action works on, i holds an integer index or code, and j holds a second
 * argument. The two constructors take index and value in either order but fill the same fields.
 * Types 0 and 1 deliver a result to an ActivityResultRegistry, 2 shows a snackbar through
 * ThemeHelper, 3 forwards an event to a relay listener, and any other type moves a home widget pin
 * job forward.
 */
package androidx.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContract;

import dispatch.EventRelay;

import app.theme2.ThemeHelper;

import java.util.concurrent.atomic.AtomicBoolean;

import laboratory27.sectograph.widgetconfig.HomeWidgetPinApplyJobService;

import app.widget.draft.HomeWidgetPendingPinStore;
import app.widget.draft.PinJobScheduler;
import pin.PinNotifier;

import app.widget.support.MultiTaskHandler;


public final class o implements Runnable {
    /**
     * Selects the branch that run() takes; values 0 to 3 each have their own case, and every other
     * value reaches the pin job branch.
     */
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
                ((ActivityResultRegistry) owner).dispatchResult(index, ((ActivityResultContract.SynchronousResult) next).getValue());
                return;
            case 1:
                ActivityResultRegistry senderRegistry = (ActivityResultRegistry) owner;
                // Reports a failed IntentSender launch as result code 0
                // (Activity.RESULT_CANCELED), with an intent carrying the SendIntentException
                // under the contract's extra key, so the caller sees the failure through its
                // normal result callback.
                senderRegistry.dispatchResult(index, 0, new Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST").putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", (IntentSender.SendIntentException) next));
                return;
            case 2:
                ((ThemeHelper) owner).showSnackbar(index, (Activity) next);
                return;
            case 3:
                ((EventRelay) owner).listener.onEvent(index, next);
                return;
            default:
                MultiTaskHandler multiTaskHandler = (MultiTaskHandler) owner;
                PinJobScheduler pinJobScheduler = (PinJobScheduler) next;
                HomeWidgetPinApplyJobService homeWidgetPinApplyJobService = (HomeWidgetPinApplyJobService) multiTaskHandler.owner;
                AtomicBoolean atomicBoolean = (AtomicBoolean) pinJobScheduler.store;
                // Every step is skipped while the AtomicBoolean held in the scheduler's store is
                // false.
                if (atomicBoolean.get()) {
                    // Index 0 applies the pin with code 7, 1 clears the matching pending pin and
                    // finishes with false, 4, 5 and 6 finish with true, and any other index is
                    // passed on as the apply code.
                    if (index == 0) {
                        homeWidgetPinApplyJobService.applyPin(pinJobScheduler, 7);
                    } else if (index == 1) {
                        // The flag is read again right before the pending pin store is touched.
                        if (atomicBoolean.get()) {
                            androidx.emoji2.text.r_2 pendingPin = (androidx.emoji2.text.r_2) pinJobScheduler.backend;
                            // Observers are notified only when the store removed an entry matching
                            // both strings of the pending pin; the job finishes either way.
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
