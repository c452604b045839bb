/*
 * Update-request payload whose data constructor is private: outside code can only make an empty
 * one, while CREATOR still restores parceled contents.
 */
package androidx.wear.tiles;

public final class TileUpdateRequestData extends ProtoParcelable {
    public static final Creator<TileUpdateRequestData> CREATOR =
            f(TileUpdateRequestData.class,
                    (byte[] data, Integer v) -> new TileUpdateRequestData(data, v));

    private TileUpdateRequestData(byte[] data, int version) {
        super(data, version);
    }

    public TileUpdateRequestData() {
        // Empty payload at version 1; any two instances built this way are equal.
        this(new byte[0], 1);
    }
}
