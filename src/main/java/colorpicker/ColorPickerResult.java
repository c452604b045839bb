/*
 * Immutable record of one picker event: a packed color, a stage code, a component code, and the
 * target id it belongs to. The constructor checks the target id and rejects zero codes.
 * writeToParcel writes the target id and color, then the stage and component as names.
 */
package colorpicker;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.appcompat.widget.e3_2;

/** One color result or stage from one picker edit session. */
public final class ColorPickerResult implements Parcelable {

    public static final Creator<ColorPickerResult> CREATOR = new app.model.ParcelCreatorFactory(23);
    public final int color;
    public final int component, stage;
    public final String targetId;

    public ColorPickerResult(int color, int stage, int component, String targetId) {
        Role.requireNotBlank(targetId, "targetId");
        this.targetId = targetId;
        // Zero means unset for both codes. Valid stages are 1 to 3 and valid components 1 to 8,
        // matching the switches below.
        if (stage == 0 || component == 0) {
            e3_2.o("type and source are required");
            throw null;
        }
        this.color = color;
        this.stage = stage;
        this.component = component;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(targetId);
        out.writeInt(color);
        String stageName;
        // Codes map to fixed names: for example, stage 3 with component 8 writes DISMISSED and
        // SYSTEM. Codes outside these ranges throw instead of writing a name.
        switch (stage) {
            case 1:
                stageName = "COLOR_CHANGED";
                break;
            case 2:
                stageName = "INTERACTION_FINISHED";
                break;
            case 3:
                stageName = "DISMISSED";
                break;
            default:
                throw null;
        }
        out.writeString(stageName);
        String componentName;
        switch (component) {
            case 1:
                componentName = "WHEEL";
                break;
            case 2:
                componentName = "SPECTRUM";
                break;
            case 3:
                componentName = "BRIGHTNESS";
                break;
            case 4:
                componentName = "ALPHA";
                break;
            case 5:
                componentName = "ROLE";
                break;
            case 6:
                componentName = "HEX";
                break;
            case 7:
                componentName = "ORIGINAL";
                break;
            case 8:
                componentName = "SYSTEM";
                break;
            default:
                throw null;
        }
        out.writeString(componentName);
    }
}
