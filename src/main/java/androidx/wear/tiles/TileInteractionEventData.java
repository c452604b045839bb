/*
 * Tile interaction event payload; parceling, equality and hashing all come from the base class,
 * keyed on version and bytes.
 */
package androidx.wear.tiles;

public final class TileInteractionEventData extends ProtoParcelable {
    public static final Creator<TileInteractionEventData> CREATOR =
            f(TileInteractionEventData.class, TileInteractionEventData::new);

    public TileInteractionEventData(byte[] data, int version) {
        super(data, version);
    }
}
