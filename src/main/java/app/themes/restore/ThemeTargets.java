/*
 * Validation helpers for widget theme target names and preference action names. A value outside
 * the allowed set is reported through e3_2.o. An allowed value returns at once.
 */
package app.themes.restore;

import androidx.appcompat.widget.e3_2;

import app.database.StringUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public abstract class ThemeTargets {
    public static void validateThemeTarget(String requestBackupFileUri) {
        // List.contains compares with equals, so null and differently cased names such as "Home"
        // are not accepted.
        if (validTargets.contains(requestBackupFileUri)) {
            return;
        }
        e3_2.o(StringUtils.concat("Unknown theme target: ", requestBackupFileUri));
    }

    public static void validatePreferencesAction(String action) {
        // Only the exact strings "keep", "set" and "clear" pass, and null is reported.
        if ("keep".equals(action) || "set".equals(action) || "clear".equals(action)) {
            return;
        }
        e3_2.o(StringUtils.concat("Unknown Preferences action: ", action));
    }

    public static final List<String> validTargets = Collections.unmodifiableList(Arrays.asList("home", "wear", "notification"));
}
