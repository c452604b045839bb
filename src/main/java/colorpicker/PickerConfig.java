package colorpicker;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.appcompat.widget.e3_2;

import app.model.ParcelCreatorFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * Parcelable configuration for one color picker invocation.
 */
public final class PickerConfig implements Parcelable {
    public static final Parcelable.Creator<PickerConfig> CREATOR = new ParcelCreatorFactory(24);

    /** Result correlation identifier. Must not be blank. */
    public final String requestKey;

    /** Target identifier. Must not be blank. */
    public final String targetId;

    /** Optional dialog title; blank values are stored as {@code null}. */
    public final String title;

    /** Initial selected color as Android ARGB. */
    public final int initialColor;

    /** Immutable list of role groups; group ids and role ids must be unique. */
    public final List roleGroups;

    /** Theme mode: 1 = FOLLOW_HOST, 2 = LIGHT, 3 = DARK. */
    public final int themeMode;

    public final int columnCount;

    /** Dialog height fraction; must lie between 0.35 and 0.9. */
    public final float heightFraction;

    public final boolean dismissable;

    public final boolean showPreview;

    /**
     * Creates a config from a request, using theme mode FOLLOW_HOST, a height fraction of 0.5 and
     * dismissable set.
     *
     * @param request request whose values are copied
     */
    public PickerConfig(ColorRequestConfig request) {
        requestKey = request.requestKey;
        targetId = request.targetId;
        title = normalizeOptional(request.selectedRole);
        initialColor = request.initialColor;
        roleGroups = Collections.<RoleGroup>unmodifiableList(request.roles == null
                ? new ArrayList<RoleGroup>()
                : new ArrayList<RoleGroup>(request.roles));
        themeMode = 1;
        columnCount = request.mode;
        heightFraction = 0.50f;
        dismissable = true;
        showPreview = request.editable;
        validateRoleGroups(roleGroups);
    }

    public PickerConfig(Parcel parcel) {
        String parsedRequestKey = parcel.readString();
        Role.requireNotBlank(parsedRequestKey, "requestKey");
        requestKey = parsedRequestKey;
        String parsedTargetId = parcel.readString();
        Role.requireNotBlank(parsedTargetId, "targetId");
        targetId = parsedTargetId;
        title = normalizeOptional(parcel.readString());
        initialColor = parcel.readInt();
        List parsedRoleGroups = parcel.createTypedArrayList(RoleGroup.CREATOR);
        roleGroups = Collections.<RoleGroup>unmodifiableList(parsedRoleGroups == null
                ? new ArrayList<RoleGroup>()
                : new ArrayList<RoleGroup>(parsedRoleGroups));
        themeMode = readThemeMode(parcel.readString());
        columnCount = parcel.readInt();
        heightFraction = parcel.readFloat();
        dismissable = parcel.readByte() != 0;
        showPreview = parcel.readByte() != 0;
        checkRatio(heightFraction);
        validateRoleGroups(roleGroups);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(requestKey);
        dest.writeString(targetId);
        dest.writeString(title);
        dest.writeInt(initialColor);
        dest.writeTypedList(roleGroups);
        String themeName;
        if (themeMode == 1) {
            themeName = "FOLLOW_HOST";
        } else if (themeMode == 2) {
            themeName = "LIGHT";
        } else if (themeMode == 3) {
            themeName = "DARK";
        } else {
            throw new NullPointerException();
        }
        dest.writeString(themeName);
        dest.writeInt(columnCount);
        dest.writeFloat(heightFraction);
        dest.writeByte((byte) (dismissable ? 1 : 0));
        dest.writeByte((byte) (showPreview ? 1 : 0));
    }

    /** Trims the value and maps {@code null} or blank to {@code null}. */
    private static String normalizeOptional(String value) {
        if (value != null) {
            String trimmed = value.trim();
            if (!trimmed.isEmpty()) {
                return trimmed;
            }
        }
        return null;
    }

    /** Checks that group ids and role ids are unique across all groups. */
    public static void validateRoleGroups(List roleGroups) {
        HashSet groupIds = new HashSet<>();
        HashSet roleIds = new HashSet<>();
        for (RoleGroup group : (List<RoleGroup>) roleGroups) {
            if (!groupIds.add(group.id)) {
                com.nimbusds.jose.a_2.n(group.id, "Duplicate role group id: ");
                break;
            }
            for (Role role : (List<Role>) group.roles) {
                if (roleIds.add(role.id)) {
                    continue;
                }
                com.nimbusds.jose.a_2.n(role.id, "Duplicate role id: ");
                return;
            }
        }
    }

    private static int readThemeMode(String value) {
        if (value != null) {
            if (value.equals("FOLLOW_HOST")) {
                return 1;
            } else if (value.equals("LIGHT")) {
                return 2;
            } else if (value.equals("DARK")) {
                return 3;
            }
            e3_2.o("No enum constant com.garberio.colorpicker.ColorPickerThemeMode.".concat(value));
            return 0;
        }
        com.nimbusds.jose.a_2.q("Name is null");
        return 0;
    }

    public static void checkHeightFraction(float value) {
        checkRatio(value);
    }

    public static void checkRatio(float value) {
        if (Float.isFinite(value) && !(value < 0.35F) && !(value > 0.9F)) {
            return;
        }
        e3_2.o("heightFraction must be between 0.35 and 0.9");
    }
}
