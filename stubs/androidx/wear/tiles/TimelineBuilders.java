/* Stand-in for androidx.wear.tiles TimelineBuilders (not served): a tile's timeline of layouts. */
package androidx.wear.tiles;

import java.util.ArrayList;
import java.util.List;

public final class TimelineBuilders {
    private TimelineBuilders() {}

    public static final class Timeline {
        private final List<TimelineEntry> entries;

        Timeline(List<TimelineEntry> entries) { this.entries = entries; }

        public List<TimelineEntry> getTimelineEntries() { return entries; }

        public static final class Builder {
            private final List<TimelineEntry> entries = new ArrayList<>();

            public Builder addTimelineEntry(TimelineEntry entry) { entries.add(entry); return this; }
            public Timeline build() { return new Timeline(new ArrayList<>(entries)); }
        }
    }

    /**
     * Holds only a layout; the library's entry can also carry a validity time interval, which this
     * stub has no field for.
     */
    public static final class TimelineEntry {
        private final LayoutElementBuilders.Layout layout;

        TimelineEntry(LayoutElementBuilders.Layout layout) { this.layout = layout; }

        public LayoutElementBuilders.Layout getLayout() { return layout; }

        public static final class Builder {
            private LayoutElementBuilders.Layout layout;

            public Builder setLayout(LayoutElementBuilders.Layout layout) { this.layout = layout; return this; }
            public TimelineEntry build() { return new TimelineEntry(layout); }
        }
    }
}
