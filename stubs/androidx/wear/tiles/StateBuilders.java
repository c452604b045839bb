/* Stand-in for androidx.wear.tiles StateBuilders (not served): the tile state a request carries. */
package androidx.wear.tiles;

public final class StateBuilders {
    private StateBuilders() {}

    public static final class State {
        private final String lastClickableId;

        public State(String lastClickableId) {
            this.lastClickableId = lastClickableId;
        }

        public String getLastClickableId() {
            return lastClickableId;
        }
    }
}
