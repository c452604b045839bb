/*
 * Resources-request payload carried as proto bytes and version, recreated from a Parcel through
 * the shared factory f.
 */
package androidx.wear.tiles;

public final class ResourcesRequestData extends ProtoParcelable {
    public static final Creator<ResourcesRequestData> CREATOR =
            f(ResourcesRequestData.class, ResourcesRequestData::new);

    public ResourcesRequestData(byte[] data, int version) {
        super(data, version);
    }
}
