package diagnostics;

import android.util.Log;

/** Logs a numbered step of the widget pin flow. */
public final class DiagnosticLog {

    public static void log(String message, int step) {
        Log.w("HomeWidgetPin", step + ": " + message);
    }
}
