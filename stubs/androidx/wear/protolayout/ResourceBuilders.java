/* Stand-in for androidx.wear.protolayout ResourceBuilders (Wear Tiles is not served): a tile's images by id. */
package androidx.wear.protolayout;

import java.util.HashMap;
import java.util.Map;

public final class ResourceBuilders {
    private ResourceBuilders() {}

    public static final class Resources {
        private final String version;
        private final Map<String, ImageResource> images;

        Resources(String version, Map<String, ImageResource> images) {
            this.version = version;
            this.images = images;
        }

        public String getVersion() { return version; }
        public Map<String, ImageResource> getIdToImageMapping() { return images; }

        public static final class Builder {
            private String version = "";
            private final Map<String, ImageResource> images = new HashMap<>();

            public Builder setVersion(String version) { this.version = version; return this; }
            public Builder addIdToImageMapping(String id, ImageResource image) { images.put(id, image); return this; }
            public Resources build() { return new Resources(version, new HashMap<>(images)); }
        }
    }

    /**
     * Only an inline image is held here; the library's ImageResource can also point at an Android
     * resource by id, and this stub has no setter or getter for that.
     */
    public static final class ImageResource {
        private final InlineImageResource inlineResource;

        ImageResource(InlineImageResource inlineResource) { this.inlineResource = inlineResource; }

        public InlineImageResource getInlineResource() { return inlineResource; }

        public static final class Builder {
            private InlineImageResource inlineResource;

            public Builder setInlineResource(InlineImageResource resource) { inlineResource = resource; return this; }
            public ImageResource build() { return new ImageResource(inlineResource); }
        }
    }

    public static final class InlineImageResource {
        private final byte[] data;
        private final int widthPx, heightPx, format;

        InlineImageResource(Builder b) {
            data = b.data;
            widthPx = b.widthPx;
            heightPx = b.heightPx;
            format = b.format;
        }

        public byte[] getData() { return data; }
        public int getWidthPx() { return widthPx; }
        public int getHeightPx() { return heightPx; }
        public int getFormat() { return format; }

        public static final class Builder {
            private byte[] data = new byte[0];
            private int widthPx, heightPx, format;

            public Builder setData(byte[] data) { this.data = data; return this; }
            public Builder setWidthPx(int width) { widthPx = width; return this; }
            public Builder setHeightPx(int height) { heightPx = height; return this; }
            public Builder setFormat(int format) { this.format = format; return this; }
            public InlineImageResource build() { return new InlineImageResource(this); }
        }
    }
}
