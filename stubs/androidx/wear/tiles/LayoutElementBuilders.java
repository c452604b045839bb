/* Stand-in for androidx.wear.tiles LayoutElementBuilders (not served): the layout root and the image element the app uses. */
package androidx.wear.tiles;

public final class LayoutElementBuilders {
    private LayoutElementBuilders() {}

    public interface LayoutElement {}

    public static final class Layout {
        private final LayoutElement root;

        Layout(LayoutElement root) { this.root = root; }

        public LayoutElement getRoot() { return root; }

        public static final class Builder {
            private LayoutElement root;

            public Builder setRoot(LayoutElement root) { this.root = root; return this; }
            public Layout build() { return new Layout(root); }
        }
    }

    /**
     * Only the resource id, modifiers and size are kept; the library's Image also takes a content
     * scale mode and a colour filter, and this stub has no setters for them.
     */
    public static final class Image implements LayoutElement {
        private final String resourceId;
        private final ModifiersBuilders.Modifiers modifiers;
        private final DimensionBuilders.ImageDimension width, height;

        Image(Builder b) {
            resourceId = b.resourceId;
            modifiers = b.modifiers;
            width = b.width;
            height = b.height;
        }

        public String getResourceId() { return resourceId; }
        public ModifiersBuilders.Modifiers getModifiers() { return modifiers; }
        public DimensionBuilders.ImageDimension getWidth() { return width; }
        public DimensionBuilders.ImageDimension getHeight() { return height; }

        public static final class Builder {
            private String resourceId;
            private ModifiersBuilders.Modifiers modifiers;
            private DimensionBuilders.ImageDimension width, height;

            public Builder setResourceId(String id) { resourceId = id; return this; }
            public Builder setModifiers(ModifiersBuilders.Modifiers modifiers) { this.modifiers = modifiers; return this; }
            public Builder setWidth(DimensionBuilders.ImageDimension width) { this.width = width; return this; }
            public Builder setHeight(DimensionBuilders.ImageDimension height) { this.height = height; return this; }
            public Image build() { return new Image(this); }
        }
    }
}
