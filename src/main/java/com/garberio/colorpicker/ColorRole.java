/*
 * A parcelable, immutable color slot that pairs an id and a display label with an int color. It
 * also holds the blank-text check that the request, event, group and contract classes call.
 * Equality compares all three fields, so two roles with the same id but different colors are
 * unequal.
 */
package com.garberio.colorpicker;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

/** A named color slot. Ids must be unique across the whole request. */
public final class ColorRole implements Parcelable {
    public static final Creator<ColorRole> CREATOR = new Creator<>() {
        @Override
        public ColorRole createFromParcel(Parcel in) {
            return new ColorRole(in);
        }

        @Override
        public ColorRole[] newArray(int size) {
            return new ColorRole[size];
        }
    };

    private final String id;
    private final String label;
    private final int color;

    public ColorRole(@NonNull String id, @NonNull String label, int color) {
        this.id = requireText(id, "id");
        this.label = requireText(label, "label");
        this.color = color;
    }

    private ColorRole(Parcel in) {
        // Goes through the public constructor, so parcelled roles with a blank id or label throw
        // as well.
        this(in.readString(), in.readString(), in.readInt());
    }

    @NonNull
    public String getId() {
        return id;
    }

    @NonNull
    public String getLabel() {
        return label;
    }

    public int getColor() {
        return color;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(label);
        dest.writeInt(color);
    }

    @NonNull
    static String requireText(@Nullable String value, @NonNull String name) {
        // The check trims, but the original value is returned untrimmed: " x" passes and is stored
        // as " x". It therefore counts as a different id from "x" in the request's uniqueness
        // check.
        if (value == null || value.trim().isEmpty()) {
            throw new IllegalArgumentException(name + " must not be blank");
        }
        return value;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ColorRole)) return false;
        ColorRole that = (ColorRole) other;
        return color == that.color && id.equals(that.id) && label.equals(that.label);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, keeping the two consistent.
        return Objects.hash(id, label, color);
    }
}
