/*
 * Robolectric tests of the watch face service and the watch tile, drawn with native graphics so
 * their pixels can be counted. setUp serializes one event in COLOR with WearEventSync and puts it
 * on the data layer path /EventSyncService/data/events through the shadowed client. Each test then
 * renders a face frame or a tile PNG and counts the pixels whose RGB equals COLOR.
 */
package laboratory27.sectograph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.wearable.watchface.CanvasWatchFaceService;

import androidx.wear.protolayout.ResourceBuilders;
import androidx.wear.tiles.DeviceParametersBuilders.DeviceParameters;
import androidx.wear.tiles.RequestBuilders;
import androidx.wear.tiles.StateBuilders.State;

import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

import app.wear.WearEventSync;
import laboratory27.commons.SEvent;
import wearhost.ShadowWearable;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWearable.class, instrumentedPackages = "com.google.android.gms.wearable.Wearable")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatchFaceTest {
    /**
     * count() masks out alpha, so only the RGB part 0x22AA44 of this value is ever compared.
     */
    private static final int COLOR = 0xFF22AA44;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        SEvent e = SEvent.newInstance();
        e.id = "7";
        e.title = "Run";
        e.color = e.eventColor = e.calendarColor = COLOR;
        // The event runs from one hour before now to one hour after, so it covers the current time
        // whenever the test runs.
        e.startMillis = e.startMillis_origin = now - 3_600_000L;
        e.endMillis = e.endMillis_origin = now + 3_600_000L;
        ArrayList<SEvent> list = new ArrayList<>();
        list.add(e);
        PutDataMapRequest put = PutDataMapRequest.create("/EventSyncService/data/events");
        put.getDataMap().putByteArray("DATA_LAYER_events_24", WearEventSync.serialize(list));
        put.getDataMap().putInt("DATA_LAYER_request_for_callback", 1);
        Wearable.getDataClient(app).putDataItem(put.asPutDataRequest());
        // Idling the main looper runs anything the data layer posted there, before a test builds
        // its service.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Scans every pixel, 160,000 of them for a 400×400 frame, and compares the low 24 bits only.
     * For example, 0x8022AA44 counts as a match for COLOR.
     */
    private static int count(Bitmap frame, int color) {
        int n = 0;
        for (int x = 0; x < frame.getWidth(); x++)
            for (int y = 0; y < frame.getHeight(); y++)
                if ((frame.getPixel(x, y) & 0xFFFFFF) == (color & 0xFFFFFF)) n++;
        return n;
    }

    /** The watch face draws a frame with the event received over the data layer, in its colour; ambient mode draws it grey. */
    @Test
    public void faceDrawsReceivedEvent() {
        WatchFace service = Robolectric.buildService(WatchFace.class).create().get();
        CanvasWatchFaceService.Engine engine = service.onCreateEngine();
        // The engine's lifecycle is driven by hand, with a null surface holder: create it, size
        // the surface to 400×400, then make it visible.
        engine.onCreate(null);
        engine.onSurfaceChanged(null, 0, 400, 400);
        engine.onVisibilityChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        // More than 500 pixels must match, so a few stray pixels of the same colour cannot pass
        // the test.
        assertTrue(count(engine.getFrame(), COLOR) > 500);
        engine.onAmbientModeChanged(true);
        // The time tick makes the engine draw a frame in ambient mode, where no pixel may keep the
        // event's colour.
        engine.onTimeTick();
        assertEquals(0, count(engine.getFrame(), COLOR));
    }

    /** The tile is one clickable image of the face; its resources hold that face as a PNG; a click on it opens the app. */
    @Test
    public void tileServesFace() throws Exception {
        WatchTile tile = Robolectric.buildService(WatchTile.class).create().get();
        DeviceParameters screen = new DeviceParameters(200, 200);
        // The first request only supplies the resources version, which the resources request below
        // must quote.
        String version = tile.requestTile(new RequestBuilders.TileRequest(new State(""), screen)).get().getResourcesVersion();
        ResourceBuilders.InlineImageResource image = tile.requestResources(new RequestBuilders.ResourcesRequest(version, screen)).get()
                .getIdToImageMapping().get("tile_widget").getInlineResource();
        Bitmap png = BitmapFactory.decodeByteArray(image.getData(), 0, image.getData().length);
        // The decoded PNG must be as wide as the inline resource says it is.
        assertEquals(image.getWidthPx(), png.getWidth());
        assertTrue(count(png, COLOR) > 100);
        // The state id body_click_id stands for a click on the tile body. The check that follows
        // expects MainActivity to be the next activity started.
        tile.requestTile(new RequestBuilders.TileRequest(new State("body_click_id"), screen));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
