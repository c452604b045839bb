/*
 * Function1 over a Resources value whose mode e is fixed by one of three shared instances: i
 * reports whether the configuration is in night mode, j always returns true and k always returns
 * false.
 */
package androidx.activity;

import android.content.res.Resources;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class o0 extends Lambda implements Function1 {
    public static final o0 i = new o0(1, 0);
    public static final o0 j = new o0(1, 1);
    public static final o0 k = new o0(1, 2);
    public final int e;

    public o0(int parameterCount, int mode) {
        super(parameterCount);
        this.e = mode;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.e) {
            case 0:
                Resources resources = (Resources) obj;
                // Dereferences the argument so that a null Resources fails with
                // NullPointerException before any work is done.
                resources.getClass();
                // 48 masks the night bits of uiMode, 32 means night mode is on
                return (resources.getConfiguration().uiMode & 48) == 32;
            case 1:
                ((Resources) obj).getClass();
                return Boolean.TRUE;
            default:
                ((Resources) obj).getClass();
                return Boolean.FALSE;
        }
    }
}
