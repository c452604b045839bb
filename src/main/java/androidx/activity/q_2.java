/*
 * Lazy initializer bound to a ComponentActivity, whose mode e selects what invoke() builds. The
 * modes are a saved-state view model factory, a fully drawn report, a FullyDrawnReporter that
 * reports through a mode 1 instance, or an OnBackPressedDispatcher.
 */
package androidx.activity;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.SavedStateViewModelFactory;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class q_2 extends Lambda implements Function0 {
    public final int e;
    public final ComponentActivity i;

    public q_2(ComponentActivity activity, int kind) {
        super(0);
        this.e = kind;
        this.i = activity;
    }

    @Override
    public final Object invoke() {
        switch (this.e) {
            case 0:
                // A null launch intent gives null default arguments instead of failing.
                return new SavedStateViewModelFactory(this.i.getApplication(), this.i, this.i.getIntent() != null ? this.i.getIntent().getExtras() : null);
            case 1:
                this.i.reportFullyDrawn();
                return Unit.INSTANCE;
            case 2:
                return new FullyDrawnReporter(this.i.reportFullyDrawnExecutor, new q_2(this.i, 1));
            default:
                final OnBackPressedDispatcher onBackInvokedCallback = new OnBackPressedDispatcher(() -> ComponentActivity.onBackPressedDispatcher_delegate$lambda$13$lambda$10(this.i));
                // On API 33 and above the dispatcher is wired to the platform back handling. Off
                // the main thread the wiring is posted to the main looper as an r_2 of type 0; on
                // the main thread it is done at once.
                if (Build.VERSION.SDK_INT >= 33) {
                    if (!Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
                        new Handler(Looper.getMainLooper()).post(new r_2(0, this.i, onBackInvokedCallback));
                    } else {
                        this.i.addObserverForBackInvoker(onBackInvokedCallback);
                    }
                }
                return onBackInvokedCallback;
        }
    }
}
