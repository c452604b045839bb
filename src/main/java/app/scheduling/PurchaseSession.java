package app.scheduling;

// The Pro page activity, its completion state and the holder that takes request results.
public final class PurchaseSession {
    public final Object activity;
    public final Object state;
    public final Object resultHolder;

    public PurchaseSession(Object activity, Object state, Object resultHolder) {
        this.activity = activity;
        this.state = state;
        this.resultHolder = resultHolder;
    }
}
