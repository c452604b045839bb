/*
 * Holds a default sector duration as a millisecond string; 3,600,000 ms is one hour.
 */
package laboratory27.sectograph;

public class Defaults {
    public static String PREF_DEFAULT_DURATION_SECTOR = "3600000";
}
