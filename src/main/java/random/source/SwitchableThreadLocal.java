package random.source;

import java.util.Random;

/** Kind 0 starts each thread with a new {@link Random}; any other kind starts with {@code Boolean.FALSE}. */
public final class SwitchableThreadLocal extends ThreadLocal {
    public final int kind;

    public SwitchableThreadLocal(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object initialValue() {
        switch (kind) {
            case 0:
                return new Random();
            default:
                return Boolean.FALSE;
        }
    }
}
