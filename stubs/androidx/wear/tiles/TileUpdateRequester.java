/* Stand-in for androidx.wear.tiles TileUpdateRequester (not served): records which tile services asked to be requested again, for the host. */
package androidx.wear.tiles;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TileUpdateRequester {
    public static final List<Class<? extends TileService>> requested = new ArrayList<>();

    TileUpdateRequester(Context context) {}

    public void requestUpdate(Class<? extends TileService> tileService) {
        synchronized (requested) {
            if (!requested.contains(tileService)) requested.add(tileService);
        }
    }
}
