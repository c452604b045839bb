/*
 * Resources payload whose CREATOR rebuilds instances through the public constructor from the
 * parceled version and bytes.
 */
package androidx.wear.tiles;

public final class ResourcesData extends ProtoParcelable {
    public static final Creator<ResourcesData> CREATOR =
            f(ResourcesData.class, ResourcesData::new);

    public ResourcesData(byte[] data, int version) {
        super(data, version);
    }
}
