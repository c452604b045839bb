/*
 * An immutable, parcelable record of one picker event: the target id, the color as an int, what
 * happened and which control caused it. The parcel constructor reads the fields in the order
 * writeToParcel writes them and goes through the public constructor. Unparcelled events therefore
 * pass the same checks: a blank target id or a missing type or source throws
 * IllegalArgumentException.
 */
package com.garberio.colorpicker;

import android.os.Parcel;
import android.os.Parcelable;

public final class ColorPickerEvent implements Parcelable {
    public static final Creator<ColorPickerEvent> CREATOR = new Creator<>() {
        @Override
        public ColorPickerEvent createFromParcel(Parcel in) {
            return new ColorPickerEvent(in);
        }

        @Override
        public ColorPickerEvent[] newArray(int size) {
            return new ColorPickerEvent[size];
        }
    };

    public enum Type {COLOR_CHANGED, INTERACTION_FINISHED, DISMISSED}

    public enum Source {WHEEL, SPECTRUM, BRIGHTNESS, ALPHA, ROLE, HEX, ORIGINAL, SYSTEM}

    private final String targetId;
    private final int color;
    private final Type type;
    private final Source source;

    public ColorPickerEvent(String targetId, int color, Type type, Source source) {
        this.targetId = ColorRole.requireText(targetId, "targetId");
        if (type == null || source == null) {
            throw new IllegalArgumentException("type and source are required");
        }
        this.color = color;
        this.type = type;
        this.source = source;
    }

    private ColorPickerEvent(Parcel in) {
        // Arguments are evaluated left to right, so the reads follow the write order. valueOf
        // throws on a name that no constant has, so renaming a constant breaks reading parcels
        // written with the old name.
        this(in.readString(), in.readInt(), Type.valueOf(in.readString()), Source.valueOf(in.readString()));
    }

    public String getTargetId() {
        return targetId;
    }

    public int getColor() {
        return color;
    }

    public Type getType() {
        return type;
    }

    public Source getSource() {
        return source;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(targetId);
        dest.writeInt(color);
        // Enums are written by name rather than ordinal, so reordering the constants keeps parcels
        // readable.
        dest.writeString(type.name());
        dest.writeString(source.name());
    }
}
