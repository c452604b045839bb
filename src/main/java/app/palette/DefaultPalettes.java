/*
 * Builds the default ThemeColors sets from literal values, two for the home widget and two for the
 * watch. CollectionUtil.toColors starts from homeLight and overwrites its fields, so each call
 * must return its own object rather than a shared one.
 */
package app.palette;

import app.theme.ThemeColors;

/** The default dial colours of the light and dark home widget and watch themes; a new set on every call. */
public final class DefaultPalettes {
    /**
     * Uses the ThemeColors constructor that takes an int, 24 strings, an int, a boolean, an int
     * and nine strings.
     */
    public static ThemeColors homeLight() {
        return new ThemeColors(
                200, "#58AFE2", "#40000000", "#FFffffff", "#D9ffffff", "#20ffffff", "#50ffffff", "#ffffff", "#ffffff", "#DF013A", "#DF013A",
                "#888888", "#30000000", "#2D2D2D", "#20000000", "#90000000", "#40000000", "#2D2D2D", "#99ffffff", "#2D2D2D", "#2D2D2D",
                "#D0D0D0", "#99ffffff", "#ffffff", "#40ffffff", 0xFF, false, 0xFF, "#ffffff", "#37ffffff", "#20000000",
                "#58AFE2", "#222222", "#999999", "#58AFE2", "#FFFFFF", "#CCffffff");
    }

    /**
     * Same argument shape as homeLight, with different values.
     */
    public static ThemeColors homeDark() {
        return new ThemeColors(
                201, "#58AFE2", "#40000000", "#222222", "#D9222222", "#20ffffff", "#50ffffff", "#444444", "#444444", "#DF013A", "#DF013A",
                "#999999", "#25ffffff", "#E9E9E9", "#40ffffff", "#E6ffffff", "#40000000", "#E9E9E9", "#99E9E9E9", "#E9E9E9", "#E9E9E9",
                "#222222", "#99222222", "#444444", "#40444444", 0xFF, false, 0xFF, "#000000", "#232323", "#444444",
                "#58AFE2", "#e6e6e6", "#90ffffff", "#58AFE2", "#FFFFFF", "#CC171819");
    }

    /**
     * The watch sets use another constructor shape: an int, 21 strings, one int and 12 more
     * strings, with no boolean.
     */
    public static ThemeColors wearLight() {
        return new ThemeColors(
                301, "#00C2F7", "#40000000", "#ffffff", "#D9ffffff", "#ffffff", "#ffffff", "#ffffff", "#ffffff", "#DF013A", "#DF013A",
                "#888888", "#30000000", "#000000", "#20000000", "#90000000", "#40000000", "#000000", "#000000", "#000000", "#000000",
                "#f1f1f1", 0xFF, "#FFffffff", "#FFffffff", "#FFededed", "#FF58AFE2", "#cc000000", "#FFa9a9a9", "#FF58AFE2", "#FFFFFFFF",
                "#CCffffff", "#000000", "#DF013A", "#00000000");
    }

    /**
     * Same argument shape as wearLight.
     */
    public static ThemeColors wearDark() {
        return new ThemeColors(
                303, "#00C2F7", "#40000000", "#000000", "#D9000000", "#000000", "#000000", "#000000", "#000000", "#DF013A", "#DF013A",
                "#888888", "#30ffffff", "#ffffff", "#20ffffff", "#90ffffff", "#40000000", "#ffffff", "#ffffff", "#ffffff", "#ffffff",
                "#0d0d0d", 0xFF, "#FF000000", "#FF000000", "#FF232323", "#FF58AFE2", "#ccffffff", "#FF444444", "#FF58AFE2", "#FF000000",
                "#CC171819", "#ffffff", "#DF013A", "#00000000");
    }
}
