package core;

import app.theme.ColorScheme;

/** The watch side's shared state: its theme, face size, hour mode and whether the tile was set up. */
public abstract class Config {
    public static final String defaultHandColor = "#DF013A";
    public static ColorScheme theme;
    public static int screenWidth, screenHeight;
    /** Hours shown on the watch face; a centre tap steps through the chosen modes. */
    public static int hourMode = 12;
    public static boolean tileCreated = false;
}
