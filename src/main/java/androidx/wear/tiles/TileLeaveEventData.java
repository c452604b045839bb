/*
 * Tile-leave event payload whose CREATOR rebuilds it from the version and bytes read from a
 * Parcel.
 */
package androidx.wear.tiles;

public final class TileLeaveEventData extends ProtoParcelable {
    public static final Creator<TileLeaveEventData> CREATOR =
            f(TileLeaveEventData.class, TileLeaveEventData::new);

    public TileLeaveEventData(byte[] data, int version) {
        super(data, version);
    }
}
