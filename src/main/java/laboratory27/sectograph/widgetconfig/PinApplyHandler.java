/*
 * Passes PinApplier's callbacks back to the job service by posting them to its main-looper
 * handler, so results for the captured PendingApply run on the same thread as the job's other
 * steps.
 */
package laboratory27.sectograph.widgetconfig;

import p4.PinError;

class PinApplyHandler implements PinApplier.PinApplyListener {
    final HomeWidgetPinApplyJobService service;
    final HomeWidgetPinApplyJobService.PendingApply pending;

    PinApplyHandler(HomeWidgetPinApplyJobService service, HomeWidgetPinApplyJobService.PendingApply pending) {
        this.service = service;
        this.pending = pending;
    }

    @Override public void onSuccess() {
        service.handler.post(() -> service.applyWidgetPin(pending));
    }
    @Override public void onError(PinError error) {
        service.handler.post(() -> service.handleResult(pending, error));
    }
}
