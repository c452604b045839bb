package app.compat;

import android.content.Context;
import android.widget.Toast;

import prox.lab.calclock.R;

// Kind 1: the Play purchase check is not available in this run; the user is told so.
public final class ContextRunnable implements Runnable {
    public final Context context;
    public final int kind;

    public ContextRunnable(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) Toast.makeText(context, R.string.billing_google_play_temporarily_unavailable, Toast.LENGTH_LONG).show();
    }
}
