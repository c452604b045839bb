/*
 * Stand-in for the watch-face host (com.google.android.support:wearable CanvasWatchFaceService), which
 * is not served: a plain Service whose Engine keeps the callbacks the app overrides. The host's part
 * (surface, ticks, taps) is done by whoever drives it: onSurfaceChanged makes a frame bitmap of that
 * size, invalidate() draws onDraw into it at once, getFrame() hands it out.
 */
package android.support.wearable.watchface;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.IBinder;
import android.view.SurfaceHolder;

public abstract class CanvasWatchFaceService extends Service {

    public abstract Engine onCreateEngine();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public class Engine {
        private WatchFaceStyle style;
        private boolean visible;
        private Bitmap frame;

        public void onCreate(SurfaceHolder holder) {}
        public void onDestroy() {}
        public void onDraw(Canvas canvas, Rect bounds) {}
        public void onAmbientModeChanged(boolean inAmbientMode) {}
        public void onInterruptionFilterChanged(int interruptionFilter) {}
        public void onPropertiesChanged(Bundle properties) {}
        public void onTapCommand(int tapType, int x, int y, long eventTime) {}
        public void onTimeTick() {}

        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
        }

        public boolean isVisible() {
            return visible;
        }

        public void setWatchFaceStyle(WatchFaceStyle style) {
            this.style = style;
        }

        public WatchFaceStyle getWatchFaceStyle() {
            return style;
        }

        public void invalidate() {
            if (frame != null) {
                onDraw(new Canvas(frame), new Rect(0, 0, frame.getWidth(), frame.getHeight()));
            }
        }

        public Bitmap getFrame() {
            return frame;
        }
    }
}
