/* Stand-in for androidx.wear.tiles TileBuilders (not served): the tile a provider answers with. */
package androidx.wear.tiles;

public final class TileBuilders {
    private TileBuilders() {}

    public static final class Tile {
        private final String resourcesVersion;
        private final long freshnessIntervalMillis;
        private final TimelineBuilders.Timeline timeline;

        Tile(Builder b) {
            resourcesVersion = b.resourcesVersion;
            freshnessIntervalMillis = b.freshnessIntervalMillis;
            timeline = b.timeline;
        }

        public String getResourcesVersion() { return resourcesVersion; }
        public long getFreshnessIntervalMillis() { return freshnessIntervalMillis; }
        public TimelineBuilders.Timeline getTimeline() { return timeline; }

        public static final class Builder {
            private String resourcesVersion = "";
            private long freshnessIntervalMillis;
            private TimelineBuilders.Timeline timeline;

            public Builder setResourcesVersion(String version) { resourcesVersion = version; return this; }
            public Builder setFreshnessIntervalMillis(long millis) { freshnessIntervalMillis = millis; return this; }
            public Builder setTimeline(TimelineBuilders.Timeline timeline) { this.timeline = timeline; return this; }
            public Tile build() { return new Tile(this); }
        }
    }
}
