package colorpicker;

import java.util.Collections;
import java.util.List;

/** Settings for a color picker request. */
public final class ColorRequestConfig {

    public final int initialColor;

    public final String requestKey;
    public boolean editable = true;

    public int mode = 0;
    public String selectedRole;

    public final String targetId;

    public List roles = Collections.emptyList();

    // Request key and target id are checked before they are stored.
    public ColorRequestConfig(int initialColor, String requestKey, String targetId) {
        Role.requireNotBlank(requestKey, "requestKey");
        this.requestKey = requestKey;

        Role.requireNotBlank(targetId, "targetId");
        this.targetId = targetId;

        this.initialColor = initialColor;
    }
}
