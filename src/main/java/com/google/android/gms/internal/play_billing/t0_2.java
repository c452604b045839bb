package com.google.android.gms.internal.play_billing;

import android.view.View;
import android.view.ViewGroup;

import app.calendar.DayLoaderTask;
import app.tasks.CompletionDispatcher;
import app.tasks.OnCompleteListener;
import app.tasks.Task;

/** App code left by the shrinker in a library package: posted steps by kind; 1 hands a completed Task to its CompletionDispatcher's listener; 13 puts a month cell's loaded dial
 *  (i) into its cell (e, a DayLoaderTask) in place of the empty placeholder. */
public final class t0_2 implements Runnable {
    public final int a;
    public final Object e;
    public final Object i;

    public t0_2(Object e, Object i, int kind, boolean unused) {
        this(kind, e, i);
    }

    public t0_2(int kind, Object e, Object i) {
        this.a = kind;
        this.e = e;
        this.i = i;
    }

    @Override
    public final void run() {
        if (a == 1) {
            ((OnCompleteListener) ((CompletionDispatcher) e).listener).onComplete((Task) i);
            return;
        }
        if (a != 13) return;
        ViewGroup frame = ((DayLoaderTask) e).holder.circleDayFrame;
        View placeholder = frame.findViewWithTag("tag");
        frame.addView((View) i, 0);
        if (placeholder != null) frame.removeView(placeholder);
    }
}
