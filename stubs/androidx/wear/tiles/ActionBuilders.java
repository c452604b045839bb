/* Stand-in for androidx.wear.tiles ActionBuilders (not served): LoadAction asks the host for a new tile. */
package androidx.wear.tiles;

public final class ActionBuilders {
    private ActionBuilders() {}

    public interface Action {}

    public static final class LoadAction implements Action {
        public static final class Builder {
            public LoadAction build() { return new LoadAction(); }
        }
    }
}
