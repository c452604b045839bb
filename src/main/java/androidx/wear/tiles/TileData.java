/*
 * Tile proto payload; the shared CREATOR reads the version, then the bytes, and calls this
 * constructor.
 */
package androidx.wear.tiles;

/**
 * Container for a single proto of a tile.
 */
public final class TileData extends ProtoParcelable {
    public static final Creator<TileData> CREATOR =
            f(TileData.class, TileData::new);

    public TileData(byte[] data, int version) {
        super(data, version);
    }
}
