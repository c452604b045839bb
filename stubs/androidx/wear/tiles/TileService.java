/*
 * Stand-in for the tile host's side of androidx.wear.tiles TileService (Wear Tiles is not served):
 * a plain Service with the callbacks the app overrides. The public request methods do what the
 * system tile host does through its binder: ask for a tile or its resources, report enter/leave.
 */
package androidx.wear.tiles;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.wear.protolayout.ResourceBuilders;

import com.google.common.util.concurrent.ListenableFuture;

public abstract class TileService extends Service {

    protected abstract ListenableFuture<TileBuilders.Tile> onTileRequest(RequestBuilders.TileRequest requestParams);

    protected abstract ListenableFuture<ResourceBuilders.Resources> onTileResourcesRequest(RequestBuilders.ResourcesRequest requestParams);

    protected void onTileEnterEvent(EventBuilders.TileEnterEvent requestParams) {}

    protected void onTileLeaveEvent(EventBuilders.TileLeaveEvent requestParams) {}

    public static TileUpdateRequester getUpdater(Context context) {
        return new TileUpdateRequester(context);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public ListenableFuture<TileBuilders.Tile> requestTile(RequestBuilders.TileRequest request) {
        return onTileRequest(request);
    }

    public ListenableFuture<ResourceBuilders.Resources> requestResources(RequestBuilders.ResourcesRequest request) {
        return onTileResourcesRequest(request);
    }

    public void enterTile() {
        onTileEnterEvent(new EventBuilders.TileEnterEvent());
    }

    public void leaveTile() {
        onTileLeaveEvent(new EventBuilders.TileLeaveEvent());
    }
}
