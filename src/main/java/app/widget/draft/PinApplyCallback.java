/*
 * Continues a pin-apply job once its pending request is at hand. It takes the active flag and the
 * request from the job's PinJobScheduler holder, asks the service to verify the request and
 * rechecks the draft. It then passes a ConfigResult on with a MultiTaskHandler bound to the same
 * holder. Every path ends in that hand-off or in one service call, finishJob or applyPin.
 */
package app.widget.draft;

import android.content.Context;

import androidx.appcompat.widget.a0_2;

import app.tasks.TaskCallback;
import app.widget.support.MultiTaskHandler;

import java.util.concurrent.atomic.AtomicBoolean;

import laboratory27.sectograph.widgetconfig.HomeWidgetPinApplyJobService;
import support.ConfigResult;

/// Продолжение job применения pin.
///
/// Проверяет, что job ещё активен и заявка подтверждена, сверяет draft с его hash и состоянием
/// `PRE_PIN`, после чего передаёт заявку на применение.
public final class PinApplyCallback implements TaskCallback {
    
    public final HomeWidgetPinApplyJobService service;
    
    public final PinJobScheduler scheduler;
    
    public PinApplyCallback(HomeWidgetPinApplyJobService service, PinJobScheduler scheduler) {
        this.service = service;
        this.scheduler = scheduler;
    }
    @Override
    public final void onApply() {
        PinJobScheduler scheduler_ = this.scheduler;
        // This holder is the one built from JobParameters, whose store is the active flag and
        // whose backend is the request.
        AtomicBoolean latch = (AtomicBoolean) scheduler_.store;
        androidx.emoji2.text.r_2 pending = (androidx.emoji2.text.r_2) scheduler_.backend;
        if (latch.get()) {
            boolean verified = service.verifyPin(pending);
            String draft = (String) pending.f;
            if (verified) {
                Draft parsed = DraftCodec.parseDraftOrNull(draft);
                // The draft is parsed and rehashed again here. A draft that no longer parses, is
                // not PRE_PIN or does not hash to pending.e is not applied.
                if (parsed != null && parsed.hostMode == PinRequestState.PRE_PIN
                        && DraftCodec.sha256Hex(draft).equals((String) pending.e)) {
                    ConfigResult pinRequest = new ConfigResult(parsed, pending.b, 4);
                    try {
                        Context context = service.getApplicationContext();
                        new a0_2(context).b(pinRequest, new MultiTaskHandler(
                                16,
                                service,
                                scheduler_
                        ));
                        return;
                    } catch (RuntimeException reject) {
                        // A RuntimeException from the hand-off ends the job through finishJob with
                        // true.
                        service.finishJob(scheduler_, true);
                        return;
                    }
                }
                // 7 — STATE_LOAD_FAILED
                service.applyPin(scheduler_, 7);
                return;
            }
        }
        // Reached when the flag is false or verification fails; the job is finished with false.
        service.finishJob(scheduler_, false);
    }
    
    @Override
    public final void onError(Throwable e) {
        service.finishJob(scheduler, true);
    }
}
