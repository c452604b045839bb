/* Stand-in for androidx.wear.tiles RequestBuilders (not served): tile and resources requests as the host sends them. */
package androidx.wear.tiles;

public final class RequestBuilders {
    private RequestBuilders() {}

    public static final class TileRequest {
        private final StateBuilders.State state;
        private final DeviceParametersBuilders.DeviceParameters deviceParameters;

        /**
         * Made with a public constructor here. The library builds a TileRequest or
         * ResourcesRequest through its Builder.
         */
        public TileRequest(StateBuilders.State state, DeviceParametersBuilders.DeviceParameters deviceParameters) {
            this.state = state;
            this.deviceParameters = deviceParameters;
        }

        public StateBuilders.State getState() { return state; }
        public DeviceParametersBuilders.DeviceParameters getDeviceParameters() { return deviceParameters; }
    }

    public static final class ResourcesRequest {
        private final String version;
        private final DeviceParametersBuilders.DeviceParameters deviceParameters;

        public ResourcesRequest(String version, DeviceParametersBuilders.DeviceParameters deviceParameters) {
            this.version = version;
            this.deviceParameters = deviceParameters;
        }

        public String getVersion() { return version; }
        public DeviceParametersBuilders.DeviceParameters getDeviceParameters() { return deviceParameters; }
    }
}
