/*
 * Tile-added event payload; unparceling hands the read bytes and version straight to the public
 * constructor.
 */
package androidx.wear.tiles;

public final class TileAddEventData extends ProtoParcelable {
    public static final Creator<TileAddEventData> CREATOR =
            f(TileAddEventData.class, TileAddEventData::new);

    public TileAddEventData(byte[] data, int version) {
        super(data, version);
    }
}
