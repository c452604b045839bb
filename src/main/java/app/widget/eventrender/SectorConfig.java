package app.widget.eventrender;

import android.content.Context;
import android.os.Bundle;

import app.dial.ArcSpec;
import app.prefs.EventQuery;
import app.theme.ColorScheme;

/** What the layers of one widget bitmap share: scheme, geometry, time window, widget id and current-time angle. */
final class SectorConfig {
    final ColorScheme theme;
    final ArcSpec geometry;
    final EventQuery clockState;
    final int styleId;
    final float progress;
    final Bundle pref;
    final Context context;

    SectorConfig(ColorScheme theme, ArcSpec geometry, EventQuery clockState, int styleId, float progress, Bundle pref, Context context) {
        this.theme = theme;
        this.geometry = geometry;
        this.clockState = clockState;
        this.styleId = styleId;
        this.progress = progress;
        this.pref = pref;
        this.context = context;
    }
}
