/*
 * Shared preference key names and a few defaults used across the app. The fields are static and
 * not final. batterySaveChecked also serves as the default when the click-areas mode preference is
 * read.
 */
package laboratory27.sectograph;

public abstract class PrefKeys {

    public static String checkWidgetAdded = "PREF_check_widget_is_added";
    public static String askDeactivateBatterySave = "PREF_ask_deactivate_battery_save_mode_boolean";
    public static String notificationEnabled = "PREF_notification_is_enable";
    public static String defaultFirstDayOfWeek = "PREF_default_first_day_of_week";
    public static String noneValue = "0";

    public static String clickAreasCount = "pref_click_areas_count";
    public static int defaultClickAreaMode = 1;
    public static String clickAreasModeKey = "pref_click_areas_mode";

    public static boolean batterySaveChecked = false;

}
