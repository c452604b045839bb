/*
 * An immutable, parcelable set of picker options: request key, target id, optional title, initial
 * color, role groups, theme mode and overlay, sheet height fraction, and two feature switches. The
 * Builder checks the key, target and height as each value is set, and build copies its values into
 * the instance. The constructor then copies the group list and rejects duplicate group or role
 * ids. The parcel constructor repeats every check, because parcel data never passes through the
 * Builder's setters.
 */
package com.garberio.colorpicker;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Immutable parcelable configuration for the picker. */
public final class ColorPickerRequest implements Parcelable {
    public static final Creator<ColorPickerRequest> CREATOR = new Creator<>() {
        @Override
        public ColorPickerRequest createFromParcel(Parcel in) {
            return new ColorPickerRequest(in);
        }

        @Override
        public ColorPickerRequest[] newArray(int size) {
            return new ColorPickerRequest[size];
        }
    };

    private final String requestKey;
    private final String targetId;
    private final String title;
    private final int initialColor;
    /**
     * Unmodifiable copy, so getRoleGroups can return it directly without letting callers change
     * the request.
     */
    private final List<ColorRoleGroup> roleGroups;
    private final ColorPickerThemeMode themeMode;
    private final int themeOverlay;
    private final float heightFraction;
    private final boolean adaptiveHeightEnabled;
    private final boolean brightnessEnabled;

    private ColorPickerRequest(Builder builder) {
        requestKey = builder.requestKey;
        targetId = builder.targetId;
        // A title that is blank after trimming is stored as null, so callers test only for null.
        title = normalizeTitle(builder.title);
        initialColor = builder.initialColor;
        roleGroups = immutableCopy(builder.roleGroups);
        themeMode = builder.themeMode;
        themeOverlay = builder.themeOverlay;
        heightFraction = builder.heightFraction;
        adaptiveHeightEnabled = builder.adaptiveHeightEnabled;
        brightnessEnabled = builder.brightnessEnabled;
        // Runs on the stored copy, so later changes to the builder's list cannot bypass the check.
        validateUniqueIds(roleGroups);
    }

    private ColorPickerRequest(Parcel in) {
        // Reads must follow the exact order of writeToParcel; adding a field means changing both
        // places in the same position.
        requestKey = ColorRole.requireText(in.readString(), "requestKey");
        targetId = ColorRole.requireText(in.readString(), "targetId");
        title = normalizeTitle(in.readString());
        initialColor = in.readInt();
        // createTypedArrayList pairs with writeTypedList in writeToParcel.
        roleGroups = immutableCopy(readRoleGroups(in));
        themeMode = ColorPickerThemeMode.valueOf(in.readString());
        themeOverlay = in.readInt();
        heightFraction = in.readFloat();
        adaptiveHeightEnabled = in.readByte() != 0;
        brightnessEnabled = in.readByte() != 0;
        // On the Builder path the height was already checked by its setter or is the default 0.5,
        // so only parcelled data needs this check here.
        validateHeight(heightFraction);
        validateUniqueIds(roleGroups);
    }

    @NonNull
    public String getRequestKey() {
        return requestKey;
    }

    @NonNull
    public String getTargetId() {
        return targetId;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    public int getInitialColor() {
        return initialColor;
    }

    @NonNull
    public List<ColorRoleGroup> getRoleGroups() {
        return roleGroups;
    }

    public boolean hasRoleGroups() {
        return !roleGroups.isEmpty();
    }

    @NonNull
    public ColorPickerThemeMode getThemeMode() {
        return themeMode;
    }

    @StyleRes
    public int getThemeOverlay() {
        return themeOverlay;
    }

    @FloatRange(from = 0.35, to = 0.9)
    public float getHeightFraction() {
        return heightFraction;
    }

    public boolean isAdaptiveHeightEnabled() {
        return adaptiveHeightEnabled;
    }

    public boolean isBrightnessEnabled() {
        return brightnessEnabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(requestKey);
        dest.writeString(targetId);
        dest.writeString(title);
        dest.writeInt(initialColor);
        dest.writeTypedList(roleGroups);
        dest.writeString(themeMode.name());
        dest.writeInt(themeOverlay);
        dest.writeFloat(heightFraction);
        dest.writeByte((byte) (adaptiveHeightEnabled ? 1 : 0));
        dest.writeByte((byte) (brightnessEnabled ? 1 : 0));
    }

    /**
     * Copies before wrapping, so later changes to the caller's list do not show through; null
     * becomes an empty list.
     */
    private static <T> List<T> immutableCopy(List<T> source) {
        return Collections.unmodifiableList(source == null
                ? Collections.emptyList()
                : new ArrayList<>(source));
    }

    @Nullable
    private static String normalizeTitle(@Nullable String title) {
        if (title == null) return null;
        String normalized = title.trim();
        return normalized.isEmpty() ? null : normalized;
    }

    private static List<ColorRoleGroup> readRoleGroups(Parcel in) {
        List<ColorRoleGroup> groups = in.createTypedArrayList(ColorRoleGroup.CREATOR);
        // A list written as null reads back as null, so it is mapped to empty.
        return groups == null ? Collections.emptyList() : groups;
    }

    /**
     * Both bounds are inclusive: 0.35 and 0.9 pass, 0.34 fails. NaN and infinities fail the
     * isFinite test, because every comparison with NaN is false and NaN would otherwise slip
     * through.
     */
    private static void validateHeight(float heightFraction) {
        if (!Float.isFinite(heightFraction)
                || heightFraction < 0.35f
                || heightFraction > 0.9f) {
            throw new IllegalArgumentException("heightFraction must be between 0.35 and 0.9");
        }
    }

    /**
     * Role ids must be unique across all groups, not just within one. Example: group "a" with
     * roles x and y plus group "b" with role x throws "Duplicate role id: x". Group ids and role
     * ids are kept in separate sets, so a group and a role may share an id. Ids are compared
     * exactly, with no trimming.
     */
    private static void validateUniqueIds(List<ColorRoleGroup> roleGroups) {
        Set<String> groupIds = new HashSet<>();
        Set<String> roleIds = new HashSet<>();
        for (ColorRoleGroup group : roleGroups) {
            if (!groupIds.add(group.getId())) {
                throw new IllegalArgumentException("Duplicate role group id: " + group.getId());
            }
            for (ColorRole role : group.getRoles()) {
                if (!roleIds.add(role.getId())) {
                    throw new IllegalArgumentException("Duplicate role id: " + role.getId());
                }
            }
        }
    }

    /** Fluent Java builder with defensive collection copying. */
    public static final class Builder {
        /**
         * Required values are final and checked in the constructor; everything else has a default,
         * so build works with no setters called.
         */
        private final String requestKey;
        private final String targetId;
        private final int initialColor;
        private String title;
        private List<ColorRoleGroup> roleGroups = Collections.emptyList();
        private ColorPickerThemeMode themeMode = ColorPickerThemeMode.FOLLOW_HOST;
        @StyleRes private int themeOverlay = 0;
        private float heightFraction = 0.5f;
        private boolean adaptiveHeightEnabled = true;
        private boolean brightnessEnabled = true;

        public Builder(@NonNull String requestKey,
                       @NonNull String targetId,
                       int initialColor) {
            this.requestKey = ColorRole.requireText(requestKey, "requestKey");
            this.targetId = ColorRole.requireText(targetId, "targetId");
            this.initialColor = initialColor;
        }

        @NonNull
        public Builder setTitle(@Nullable String title) {
            this.title = title;
            return this;
        }

        @NonNull
        public Builder setRoleGroups(@NonNull List<ColorRoleGroup> roleGroups) {
            // Copied at once, so changes the caller makes afterwards do not reach the request; a
            // null list throws NullPointerException from the ArrayList constructor.
            this.roleGroups = new ArrayList<>(roleGroups);
            return this;
        }

        @NonNull
        public Builder setThemeMode(@NonNull ColorPickerThemeMode themeMode) {
            // The annotation is not enforced at runtime, so null is rejected here; themeMode is
            // therefore never null on the Builder path.
            if (themeMode == null) {
                throw new IllegalArgumentException("themeMode is required");
            }
            this.themeMode = themeMode;
            return this;
        }

        @NonNull
        public Builder setThemeOverlay(@StyleRes int themeOverlay) {
            this.themeOverlay = themeOverlay;
            return this;
        }

        @NonNull
        public Builder setHeightFraction(
                @FloatRange(from = 0.35, to = 0.9) float fraction
        ) {
            // Validated before assignment, so a rejected value leaves the previous fraction in
            // place.
            validateHeight(fraction);
            this.heightFraction = fraction;
            return this;
        }

        @NonNull
        public Builder setAdaptiveHeightEnabled(boolean enabled) {
            adaptiveHeightEnabled = enabled;
            return this;
        }

        @NonNull
        public Builder setBrightnessEnabled(boolean enabled) {
            brightnessEnabled = enabled;
            return this;
        }

        @NonNull
        public ColorPickerRequest build() {
            // Duplicate ids are reported here, not when setRoleGroups is called.
            return new ColorPickerRequest(this);
        }
    }
}
