/*
 * Forwards a pin completion at most once. onSuccess, onFailure, reportCode and start all race on
 * the shared fired flag, and only the first caller acts. A success goes to owner.e, while failures
 * and codes go to the handler's dispatchUpdate. start first persists the configured row for
 * initial and pre-pin hosts, then finishes the task view.
 */
package app.widget.draft;

import androidx.appcompat.widget.a0_2;
import app.widget.support.MultiTaskHandler;
import support.ConfigResult;
import widget.calendar.CalendarTask;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * {@link CompletionListener}, пересылающий результат не более одного раза: все вызовы после
 * первого отсекаются флагом {@code fired}.
 *
 * <p>Успех передаётся владельцу ({@code owner}), неуспех — кодом в {@link MultiTaskHandler}.
 */
public final class SingleShotListener implements CompletionListener {

    /**
     * The caller supplies this flag, so several listeners that share it still fire only once among
     * them.
     */
    public final AtomicBoolean fired;
    public final a0_2 owner;
    public final MultiTaskHandler listener;
    public final ConfigResult state;

    public SingleShotListener(a0_2 owner, AtomicBoolean fired, ConfigResult state,
                              MultiTaskHandler listener) {
        this.owner = owner;
        this.fired = fired;
        this.state = state;
        this.listener = listener;
    }

    public void onSuccess(PinJobScheduler value) {
        if (fired.compareAndSet(false, true)) {
            owner.e(state, value, listener);
        }
    }

    @Override
    public void onFailure(Throwable error) {
        if (fired.compareAndSet(false, true)) {
            // Every failure collapses to code 6, and the throwable itself is dropped.
            listener.reportResultOnce(6);
        }
    }

    public void reportCode(int code) {
        if (fired.compareAndSet(false, true)) {
            listener.reportResultOnce(code);
        }
    }

    @Override
    public void start() {
        final MultiTaskHandler task = this.listener;
        // The handler's data and owner fields are reused as the task view and as a second
        // once-only guard, so finish runs at most once even when other paths share that handler.
        final TaskListener taskView = (TaskListener) task.data;
        final AtomicBoolean invoked = (AtomicBoolean) task.owner;
        if (!fired.compareAndSet(false, true)) return;

        switch (((Draft) state.draft).hostMode) {
            case INITIAL_HOST, PRE_PIN -> {
                // Before finishing, the widget row must be marked as configured.
                boolean rowCommitted;
                try {
                    final CalendarTask calendar = (CalendarTask) owner.i;
                    final int pinId = state.widgetId;
                    // markConfigured with the state id decides the outcome: true finishes the
                    // task, while false or a RuntimeException reports code 4 without finishing.
                    rowCommitted = ((MultiTaskHandler) ((PinJobScheduler) calendar.target).backend).markConfigured(pinId);
                } catch (RuntimeException dbFailure) {
                    listener.reportResultOnce(4);
                    return;
                }
                if (rowCommitted) {
                    if (invoked.compareAndSet(false, true)) {
                        taskView.finish();
                    }
                } else {
                    listener.reportResultOnce(4);
                }
            }
            default -> {
                if (invoked.compareAndSet(false, true)) {
                    taskView.finish();
                }
            }
        }
    }
}
