/* Stand-in for androidx.wear.tiles DeviceParametersBuilders (not served): the screen a request is for. */
package androidx.wear.tiles;

public final class DeviceParametersBuilders {
    private DeviceParametersBuilders() {}

    public static final class DeviceParameters {
        private final int screenWidthDp, screenHeightDp;

        public DeviceParameters(int screenWidthDp, int screenHeightDp) {
            this.screenWidthDp = screenWidthDp;
            this.screenHeightDp = screenHeightDp;
        }

        public int getScreenWidthDp() { return screenWidthDp; }
        public int getScreenHeightDp() { return screenHeightDp; }
    }
}
