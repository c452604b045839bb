/* Stand-in for androidx.wear.tiles DimensionBuilders (not served): the expand() size the app uses. */
package androidx.wear.tiles;

public final class DimensionBuilders {
    private DimensionBuilders() {}

    public interface ImageDimension {}

    public static final class ExpandedDimensionProp implements ImageDimension {}

    public static ExpandedDimensionProp expand() {
        return new ExpandedDimensionProp();
    }
}
