package colorpicker;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.appcompat.widget.e3_2;

import app.model.ParcelCreatorFactory;

import java.util.Objects;

/**
 * One selectable picker target with an identifier and a display label.
 */
public final class Role implements Parcelable {
    public static final Parcelable.Creator<Role> CREATOR = new ParcelCreatorFactory(25);

    /** Role identifier. Must not be blank. */
    public final String id;

    /** Display label. Must not be blank. */
    public final String label;

    /** Colour of the role. */
    public final int color;

    /**
     * Creates a validated role.
     *
     * @param color colour of the role
     * @param id non-blank role identifier
     * @param label non-blank display label
     */
    public Role(int color, String id, String label) {
        requireNotBlank(id, "id");
        this.id = id;
        requireNotBlank(label, "label");
        this.label = label;
        this.color = color;
    }

    /** Reports a failure named after {@code name} when {@code value} is null or blank. */
    public static void requireNotBlank(String value, String name) {
        if (value != null && !value.trim().isEmpty()) {
            return;
        }
        e3_2.o(name.concat(" must not be blank"));
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(label);
        dest.writeInt(color);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Role)) return false;
        Role role = (Role) other;
        return color == role.color && id.equals(role.id) && label.equals(role.label);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(id, label, color);
    }
}
