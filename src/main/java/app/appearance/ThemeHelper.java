package app.appearance;

import android.content.Context;
import android.util.TypedValue;

import app.theme.SeedColor;
import laboratory27.sectograph.ThemeClass;

/** Theme look-ups for the widget theme screens. */
public final class ThemeHelper {

    /** A copy of a theme payload, so an editor's saved and draft themes never share one map. */
    public static SeedColor asTheme(Object theme) {
        return theme == null ? null : new SeedColor(((SeedColor) theme).values);
    }

    /** The style resource that the current theme sets for the attribute, 0 when it sets none. */
    public static int resolveStyle(Context context, int attr) {
        TypedValue value = new TypedValue();
        return context.getTheme().resolveAttribute(attr, value, true) ? value.resourceId : 0;
    }

    /** "black" for the dark app theme, else "white". */
    public static String getThemeName(Context context) {
        return ThemeClass.get_theme_name(context);
    }
}
