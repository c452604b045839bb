/*
 * Rebuilds the colour picker's parcelled types. Kind picks the type that each instance creates and
 * makes arrays of, and any kind other than 23, 24 or 25 yields a RoleGroup. The reads follow the
 * fixed order in which the writer must have written the fields.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import colorpicker.ColorPickerResult;
import colorpicker.PickerConfig;

import java.util.Arrays;
import colorpicker.Role;
import colorpicker.RoleGroup;

/** Parcelable.Creator of the colour picker's parcels: kind 23 ColorPickerResult, 24 PickerConfig, 25 Role, 26 RoleGroup. */
public final class ParcelCreatorFactory implements Parcelable.Creator {
    public final int kind;

    public ParcelCreatorFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel in) {
        switch (kind) {
            case 23: {
                String targetId = in.readString();
                int color = in.readInt();
                // indexOf gives -1 for an unknown or null name, so the +1 maps it to 0;
                // "COLOR_CHANGED" becomes 1 and "DISMISSED" becomes 3.
                int stage = Arrays.asList("COLOR_CHANGED", "INTERACTION_FINISHED", "DISMISSED").indexOf(in.readString()) + 1;
                int component = Arrays.asList("WHEEL", "SPECTRUM", "BRIGHTNESS", "ALPHA", "ROLE", "HEX", "ORIGINAL", "SYSTEM").indexOf(in.readString()) + 1;
                return new ColorPickerResult(color, stage, component, targetId);
            }
            case 24:
                return new PickerConfig(in);
            case 25: {
                // These are read into locals first because Role takes the int first and Java
                // evaluates arguments left to right, so reading them inline would take the wrong
                // parcel values.
                String id = in.readString(), label = in.readString();
                return new Role(in.readInt(), id, label);
            }
            default: {
                String id = in.readString(), title = in.readString();
                // The list items are read through Role.CREATOR, so Role's field order applies
                // inside the list.
                return new RoleGroup(id, title, in.createTypedArrayList(Role.CREATOR), in.readInt());
            }
        }
    }

    @Override
    public Object[] newArray(int size) {
        return kind == 23 ? new ColorPickerResult[size] : kind == 24 ? new PickerConfig[size] : kind == 25 ? new Role[size] : new RoleGroup[size];
    }
}
