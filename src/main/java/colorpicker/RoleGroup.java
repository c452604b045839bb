package colorpicker;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.appcompat.widget.e3_2;

import app.model.ParcelCreatorFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Immutable group of selectable color roles.
 */
public final class RoleGroup implements Parcelable {
    public static final Parcelable.Creator<RoleGroup> CREATOR = new ParcelCreatorFactory(26);

    /** Group identifier. Must not be blank. */
    public final String id;

    /** Group header label. Must not be blank. */
    public final String title;

    /** Non-empty immutable role list. */
    public final List roles;

    /** Drawable resource of the group's icon, or 0 for none. */
    public final int iconRes;

    /**
     * Creates an immutable role group.
     *
     * @param id non-blank identifier
     * @param title non-blank header label
     * @param roles non-empty source list copied into an immutable list
     * @param iconRes drawable resource of the group's icon, or 0
     */
    public RoleGroup(String id, String title, List roles, int iconRes) {
        Role.requireNotBlank(id, "id");
        this.id = id;
        Role.requireNotBlank(title, "title");
        this.title = title;
        if (roles == null || roles.isEmpty()) {
            e3_2.o("roles must not be empty");
            throw null;
        }
        this.roles = Collections.<Role>unmodifiableList(new ArrayList<Role>(roles));
        this.iconRes = iconRes;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeTypedList(roles);
        dest.writeInt(iconRes);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof RoleGroup)) return false;
        RoleGroup that = (RoleGroup) other;
        return id.equals(that.id)
                && title.equals(that.title)
                && roles.equals(that.roles)
                && iconRes == that.iconRes;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(id, title, roles, iconRes);
    }
}
