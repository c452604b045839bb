package androidx.activity;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.SavedStateViewModelFactory;

import functions.Producer;

import results.Done;

import runtime.ArityLambda;
import runtime.EqualityUtil;

public final class q_2 extends ArityLambda implements Producer {
    public final int e;
    public final s_2 i;

    public q_2(s_2 activity, int kind) {
        super(0);
        this.e = kind;
        this.i = activity;
    }

    @Override
    public final Object produce() {
        switch (this.e) {
            case 0:
                return new SavedStateViewModelFactory(this.i.getApplication(), this.i, this.i.getIntent() != null ? this.i.getIntent().getExtras() : null);
            case 1:
                this.i.reportFullyDrawn();
                return Done.INSTANCE;
            case 2:
                return new c0_2(this.i.reportFullyDrawnExecutor, new q_2(this.i, 1));
            default:
                final m0_2 onBackInvokedCallback = new m0_2(new d_2(this.i, 1));
                if (Build.VERSION.SDK_INT >= 33) {
                    if (!EqualityUtil.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
                        new Handler(Looper.getMainLooper()).post(new r_2(0, this.i, onBackInvokedCallback));
                    } else {
                        s_2._access$addObserverForBackInvoker(this.i, onBackInvokedCallback);
                    }
                }
                return onBackInvokedCallback;
        }
    }
}
