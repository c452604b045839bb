package androidx.emoji2.text;

import app.widget.draft.PendingRequest;

/** App code left by the shrinker: a copy of a pending widget pin request. */
public final class r_2 {
    public final int a;
    public final int b;
    public final int c;
    public final Object d;
    public final Object e;
    public final Object f;

    public r_2(PendingRequest request) {
        this.a = request.state;
        this.b = request.widgetId;
        this.c = request.lastErrorCode;
        this.d = request.requestId;
        this.e = request.hash;
        this.f = request.draft;
    }
}
