/* Stand-in for androidx.wear.tiles ModifiersBuilders (not served): the clickable modifier the app sets. */
package androidx.wear.tiles;

public final class ModifiersBuilders {
    private ModifiersBuilders() {}

    /**
     * Only a clickable is held; the library's Modifiers also carry padding, background, border and
     * semantics, which this stub lacks.
     */
    public static final class Modifiers {
        private final Clickable clickable;

        Modifiers(Clickable clickable) { this.clickable = clickable; }

        public Clickable getClickable() { return clickable; }

        public static final class Builder {
            private Clickable clickable;

            public Builder setClickable(Clickable clickable) { this.clickable = clickable; return this; }
            public Modifiers build() { return new Modifiers(clickable); }
        }
    }

    public static final class Clickable {
        private final String id;
        private final ActionBuilders.Action onClick;

        Clickable(String id, ActionBuilders.Action onClick) {
            this.id = id;
            this.onClick = onClick;
        }

        public String getId() { return id; }
        public ActionBuilders.Action getOnClick() { return onClick; }

        public static final class Builder {
            private String id = "";
            private ActionBuilders.Action onClick;

            public Builder setId(String id) { this.id = id; return this; }
            public Builder setOnClick(ActionBuilders.Action onClick) { this.onClick = onClick; return this; }
            public Clickable build() { return new Clickable(id, onClick); }
        }
    }
}
