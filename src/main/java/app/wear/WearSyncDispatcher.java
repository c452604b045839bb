/*
 * Routes a sync request to the watch when wear sync is enabled in preferences. Code 1 sends
 * calendar events with the caller code and optional offset, code 2 runs the day-frame sync, and
 * other codes do nothing.
 */
package app.wear;

import android.content.Context;

import app.prefs.AppPrefs;

public abstract class WearSyncDispatcher {


    // One method to pass Calendar events to Watch
    public static void dispatchSync(Context context, int callCode, int callByCode, long... offsetMillis) {
        // Only the first optional offset is used; if none is given, the offset is 0.
        long offset = offsetMillis.length > 0 ? offsetMillis[0] : 0;

        if (AppPrefs.isWearSyncEnabled( context)) {
            if (callCode == 1) {
                WearEventSync.EventSyncRequest transmitter_request = new WearEventSync.EventSyncRequest( context, callByCode, offset);
                transmitter_request.requestSync();
            } else if (callCode == 2) {
                DayFrameSync.DayFrameActivitySync transmitter_request = new DayFrameSync.DayFrameActivitySync( context );
                transmitter_request.sync();
            }
        }
    }
}
