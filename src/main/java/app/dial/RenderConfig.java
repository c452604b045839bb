/*
 * Mutable holder for the inputs AnalogFaceRenderer's constructor reads: theme, dimensions, time
 * window, context, device type and the hand angle.
 */
package app.dial;

import android.content.Context;
import android.os.Bundle;

import app.dial.ArcSpec;
import app.theme.ThemeColors;
import app.watchface.CalendarWindow;

public final class RenderConfig {

    public int deviceType;
    public ArcSpec dimensions;
    public float angle;
    public float scale;
    public Context context;
    public Bundle extras;
    public ThemeColors theme;
    public CalendarWindow timeState;
}
