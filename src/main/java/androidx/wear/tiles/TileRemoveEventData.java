/*
 * Tile-remove event payload; it adds nothing beyond the base class's version-and-bytes parceling
 * and comparison.
 */
package androidx.wear.tiles;

public final class TileRemoveEventData extends ProtoParcelable {
    public static final Creator<TileRemoveEventData> CREATOR =
            f(TileRemoveEventData.class, TileRemoveEventData::new);

    public TileRemoveEventData(byte[] data, int version) {
        super(data, version);
    }
}
