/*
 * A parcelable, immutable group that gives a non-empty list of color roles an id, a title and an
 * icon resource. The list is copied into an unmodifiable list, so the caller's list and the group
 * stay independent. The parcel constructor goes through the four-argument constructor, so
 * parcelled groups face the same blank-text and non-empty checks.
 */
package com.garberio.colorpicker;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/** A titled group of color roles with an optional icon. */
public final class ColorRoleGroup implements Parcelable {
    public static final Creator<ColorRoleGroup> CREATOR = new Creator<>() {
        @Override
        public ColorRoleGroup createFromParcel(Parcel in) {
            return new ColorRoleGroup(in);
        }

        @Override
        public ColorRoleGroup[] newArray(int size) {
            return new ColorRoleGroup[size];
        }
    };

    private final String id;
    private final String title;
    private final List<ColorRole> roles;
    @DrawableRes private final int iconRes;

    public ColorRoleGroup(@NonNull String id,
                          @NonNull String title,
                          @NonNull List<ColorRole> roles) {
        // Passes 0 as the icon resource.
        this(id, title, roles, 0);
    }

    public ColorRoleGroup(@NonNull String id,
                          @NonNull String title,
                          @NonNull List<ColorRole> roles,
                          @DrawableRes int iconRes) {
        this.id = ColorRole.requireText(id, "id");
        this.title = ColorRole.requireText(title, "title");
        // An empty list is rejected on both paths, including a role list that reads back empty or
        // null from a parcel.
        if (roles == null || roles.isEmpty()) {
            throw new IllegalArgumentException("roles must not be empty");
        }
        this.roles = Collections.unmodifiableList(new ArrayList<>(roles));
        this.iconRes = iconRes;
    }

    private ColorRoleGroup(Parcel in) {
        // Arguments are evaluated left to right, so the id, title, roles and icon are read in the
        // same order writeToParcel writes them.
        this(in.readString(), in.readString(), readRoles(in), in.readInt());
    }

    @NonNull
    public String getId() {
        return id;
    }

    @NonNull
    public String getTitle() {
        return title;
    }

    @NonNull
    public List<ColorRole> getRoles() {
        return roles;
    }

    @DrawableRes
    public int getIconRes() {
        return iconRes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeTypedList(roles);
        dest.writeInt(iconRes);
    }

    private static List<ColorRole> readRoles(Parcel in) {
        List<ColorRole> roles = in.createTypedArrayList(ColorRole.CREATOR);
        // Mapping null to empty makes a missing list fail the constructor's check with
        // IllegalArgumentException rather than a NullPointerException.
        return roles == null ? Collections.emptyList() : roles;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ColorRoleGroup)) return false;
        ColorRoleGroup that = (ColorRoleGroup) other;
        // Roles are compared in order by ColorRole equality, so the same roles in a different
        // order make the groups unequal.
        return id.equals(that.id) && title.equals(that.title) && roles.equals(that.roles)
                && iconRes == that.iconRes;
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares.
        return Objects.hash(id, title, roles, iconRes);
    }
}
