package app.loader;

import android.os.Handler;
import android.os.Looper;

/** A Handler on the given looper that runs what is posted to it. */
public final class LooperHandler extends Handler {
    public final int kind;

    public LooperHandler(Looper looper, int kind) {
        super(looper);
        this.kind = kind;
    }

    public LooperHandler(Looper looper, int kind, boolean unused) {
        this(looper, kind);
    }
}
