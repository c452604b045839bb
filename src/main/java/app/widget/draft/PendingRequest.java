package app.widget.draft;

/** One pending widget pin request as kept by {@link HomeWidgetPendingPinStore}; {@code widgetId} holds the pinned widget's id once READY. */
public final class PendingRequest {
    public final String requestId;
    public final String hash;
    public final String draft;
    public final long windowStartAt;
    public final long windowEndAt;
    public final long updatedAt;
    public final int state;
    public final int widgetId;
    public final int lastErrorCode;

    public PendingRequest(String requestId, String hash, String draft, long windowStartAt, long windowEndAt, long updatedAt,
                          int state, int widgetId, int lastErrorCode) {
        this.requestId = requestId;
        this.hash = hash;
        this.draft = draft;
        this.windowStartAt = windowStartAt;
        this.windowEndAt = windowEndAt;
        this.updatedAt = updatedAt;
        this.state = state;
        this.widgetId = widgetId;
        this.lastErrorCode = lastErrorCode;
    }

    /** A PENDING request has no widget yet; every later state names one. */
    public void validate() {
        if (state < 1 || state > 4) throw new IllegalArgumentException("state " + state);
        if ((state == 1) != (widgetId == 0) || widgetId < 0) throw new IllegalArgumentException("widget id " + widgetId);
    }
}
