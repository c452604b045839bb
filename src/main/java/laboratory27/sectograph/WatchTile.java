/*
 * Serves a Wear tile showing one full-size image of the watch face. onTileRequest returns a layout
 * with a single clickable image referring to tileId, and onTileResourcesRequest renders the face
 * as PNG under that id, echoing the requested version. Tapping the image triggers a LoadAction, so
 * the next tile request carries clickableId and opens MainActivity.
 */
package laboratory27.sectograph;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.format.DateUtils;
import android.util.Log;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import core.Config;
import core.Tools;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.ThreadLocalRandom;

import render.FaceRenderer;

import androidx.wear.protolayout.ResourceBuilders;
import androidx.wear.tiles.ActionBuilders;
import androidx.wear.tiles.DimensionBuilders;
import androidx.wear.tiles.EventBuilders.TileEnterEvent;
import androidx.wear.tiles.EventBuilders.TileLeaveEvent;
import androidx.wear.tiles.LayoutElementBuilders;
import androidx.wear.tiles.ModifiersBuilders;
import androidx.wear.tiles.RequestBuilders.ResourcesRequest;
import androidx.wear.tiles.RequestBuilders.TileRequest;
import androidx.wear.tiles.TileBuilders.Tile;
import androidx.wear.tiles.TileService;
import androidx.wear.tiles.TimelineBuilders.Timeline;
import androidx.wear.tiles.TimelineBuilders.TimelineEntry;

import update.WidgetUpdater;

public class WatchTile extends TileService {
    private final String logTag = "WatchTile:";
    private final String tileId = "tile_widget";
    private final String clickableId = "body_click_id";
    private final long refreshIntervalMs = DateUtils.MINUTE_IN_MILLIS;


    /**
     * Renders in tile mode at the given pixel size, without ambient styling, and returns PNG
     * bytes.
     */
    private byte[] renderTilePng(int resolution) {
            Bitmap face =  FaceRenderer.renderFace(getBaseContext(),0,0,400, FaceRenderer.tileMode, resolution, false);
            byte[] theFace = compressPng(face);
            return theFace;
    }
    private byte[] compressPng(Bitmap face) {
        ByteArrayOutputStream aos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 100 does not change the output.
        face.compress(Bitmap.CompressFormat.PNG, 100, aos);
        return aos.toByteArray();
    }

    @Override
    protected void onTileEnterEvent(TileEnterEvent requestParams) {
        super.onTileEnterEvent(requestParams);
        Log.d(logTag, "onTileEnterEvent");
    }

    @Override
    protected void onTileLeaveEvent(TileLeaveEvent requestParams) {
        super.onTileLeaveEvent(requestParams);
        Log.d(logTag, "onTileEnterEvent");
        // Asks, through the updater, for this tile class to be requested again after the user
        // leaves it.
        getUpdater(this).requestUpdate(WatchTile.class);
    }


    @Override
    public void onCreate() {
        super.onCreate();

        // Config.tileCreated is static, so this first-creation work runs once per process even if
        // the service is recreated.
        if(!Config.tileCreated) {
            Log.d(logTag, "onCreate : firstCreate");
            Config.tileCreated = true;
            WidgetUpdater.requestUpdate(getBaseContext(),31,0);
            WidgetUpdater.scheduleUpdates(getBaseContext());
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(logTag, "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected ListenableFuture onTileRequest(TileRequest requestParams) {
        Log.d(logTag, "onTileRequest");


                // A click on the image sends a new tile request whose last clickable id is
                // clickableId. NEW_TASK is needed to start an activity from a service context; the
                // other flags clear any existing task.
                if (requestParams.getState().getLastClickableId().equals(clickableId)) {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }

                // A random version from 1 to 9999 usually differs from the previous one, so the
                // resources request tends to fetch a freshly rendered image; the same number can
                // repeat.
                String tileVersion = String.valueOf(ThreadLocalRandom.current().nextInt(1,10000));
                // The image fills the tile both ways. Its resource id must match the one in
                // addIdToImageMapping and its clickable id the check above; LoadAction asks for a new tile
                // rather than launching anything itself.
                return Futures.immediateFuture(new Tile.Builder()
                        .setResourcesVersion(tileVersion)
                        .setFreshnessIntervalMillis(refreshIntervalMs)
                        .setTimeline(new Timeline.Builder()
                                .addTimelineEntry(new TimelineEntry.Builder()
                                        .setLayout(new LayoutElementBuilders.Layout.Builder()
                                                .setRoot(new LayoutElementBuilders.Image.Builder()
                                                        .setResourceId(tileId)
                                                        .setModifiers(new ModifiersBuilders.Modifiers.Builder()
                                                                .setClickable(new ModifiersBuilders.Clickable.Builder()
                                                                .setId(clickableId)
                                                                        .setOnClick(new ActionBuilders.LoadAction.Builder()
                                                                                .build())
                                                                .build())
                                                        .build())
                                                .setWidth(DimensionBuilders.expand())
                                                        .setHeight(DimensionBuilders.expand())
                                                .build())
                                         .build())
                                .build())
                        .build())
                        .build());
    }
    @Override
    protected ListenableFuture onTileResourcesRequest(ResourcesRequest requestParams) {
        // Both sizes come from the screen width, so the image is square, and they are converted to
        // pixels for InlineImage.
        int imgSizeDp = requestParams.getDeviceParameters().getScreenWidthDp();
        int imgHeightDp = requestParams.getDeviceParameters().getScreenWidthDp();
        int imgWidth = (int) Tools.dpToPx(imgSizeDp, this);
        int imgHeight = (int) Tools.dpToPx(imgHeightDp, this);

        byte[] imgPNG = renderTilePng(imgWidth);

        // Reuses the version from the request and holds one inline PNG keyed by tileId.
        return Futures.immediateFuture(
                new ResourceBuilders.Resources.Builder()
                        .setVersion(requestParams.getVersion())
                        .addIdToImageMapping(tileId,
                                new ResourceBuilders.ImageResource.Builder()
                                        .setInlineResource(new ResourceBuilders.InlineImageResource.Builder()
                                                        .setData(imgPNG)
                                                .setWidthPx(imgWidth)
                                                .setHeightPx(imgHeight)
                                                        .setFormat(0)
                                                .build())
                                .build())
                        .build());
    }

}
