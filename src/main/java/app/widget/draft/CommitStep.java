package app.widget.draft;

import app.themes.restore.RestoreListener;

/** A commit step's sink: a resolved theme goes on to be stored, a stored one on to the widget's preferences. */
public final class CommitStep implements ResultSink, RestoreListener {
    public final SingleShotListener step;

    public CommitStep(SingleShotListener step) {
        this.step = step;
    }

    @Override
    public void succeed(Object result) {
        step.onSuccess((PinJobScheduler) result);
    }

    @Override
    public void fail(int code) {
        step.reportCode(code);
    }

    @Override
    public void onSuccess(Object result) {
        step.owner.finishCommit(step);
    }

    @Override
    public void onError(Throwable error) {
        step.onFailure(error);
    }
}
