/*
 * Tile-enter event payload, parceled and unparceled entirely by the inherited version-plus-bytes
 * logic.
 */
package androidx.wear.tiles;

public final class TileEnterEventData extends ProtoParcelable {
    public static final Creator<TileEnterEventData> CREATOR =
            f(TileEnterEventData.class, TileEnterEventData::new);

    public TileEnterEventData(byte[] data, int version) {
        super(data, version);
    }
}
