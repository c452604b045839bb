/*
 * Tile request payload whose parceling, equality and hashing are all inherited from the
 * version-plus-bytes base class.
 */
package androidx.wear.tiles;

/**
 * Container for a single proto of a tile request.
 */
public final class TileRequestData extends ProtoParcelable {
    public static final Creator<TileRequestData> CREATOR =
            f(TileRequestData.class, TileRequestData::new);

    public TileRequestData(byte[] data, int version) {
        super(data, version);
    }
}
