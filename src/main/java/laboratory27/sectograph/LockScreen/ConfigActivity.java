/*
 * Shows the current lock-screen wallpaper inside a frame sized to a fraction of the display, over
 * a repeating tiled background, with the bitmap returned by Graph_24.getBitmap placed in
 * designedImage. Loading the wallpaper needs READ_EXTERNAL_STORAGE: onCreate either loads it at
 * once or requests the permission, and onRequestPermissionsResult runs the same load once request
 * code 3 is granted. A touch listener on lockImage moves and scales the wallpaper through the
 * shared matrix. Each gesture starts from a savedMatrix snapshot, while mode records whether one
 * finger is dragging or two are pinching.
 */
package laboratory27.sectograph.LockScreen;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import app.theme2.ThemeHelper;
import laboratory27.sectograph.Graph_24;

import prox.lab.calclock.R;

public class ConfigActivity extends AppCompatActivity {

    private static String storagePermissionMessage
            = "No READ_EXTERNAL_STORAGE permission for working with lock screen wallpaper. \n" +
            "Please give permission.";
    private FrameLayout lockBackground;
    private RelativeLayout photoshBackground;
    private ImageView designedImage;
    private ImageView lockImage;

    /**
     * Fraction of the display's width and height given to the frame; a 1080x1920 display gives a
     * 702x1248 frame.
     */
    float frameScale = 0.65f;

    /**
     * Set once in onCreate from the display size; the drag limit compares against it.
     */
    PointF frameSize = new PointF();
    /**
     * Filled only when a wallpaper bitmap loads, so it stays 0,0 if none is available.
     */
    PointF imageSize = new PointF();
    /**
     * Displacement of the drag in progress; it is folded into totalOffset and cleared when a
     * finger lifts.
     */
    PointF offset = new PointF();
    PointF totalOffset = new PointF();
    /**
     * Applied to lockImage after every touch event; savedMatrix holds its value at the start of a
     * gesture, so each move recomputes from that snapshot instead of compounding.
     */
    Matrix matrix = new Matrix();
    Matrix savedMatrix = new Matrix();

    // We can be in one of these 3 states
    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;
    int mode = NONE;

    PointF startPoint = new PointF();
    PointF midPoint = new PointF();
    /**
     * Finger distance when the second pointer went down; it is the divisor of the pinch scale.
     */
    float startSpacing = 1f;


    /**
     * Averages the first two pointers; it is only called on ACTION_POINTER_DOWN, when at least two
     * exist.
     */
    private void setMidPoint(PointF dest, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        dest.set(x / 2, y / 2);
    }

    /**
     * Euclidean distance between the first two pointers; fingers at (0,0) and (30,40) give 50.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Decodes the tile with inScaled false, so the bitmap keeps its pixel size, then repeats it on
     * both axes; below API 16 the drawable is built but never applied.
     */
    private void setTiledBackground() {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                // DENSITY_DEVICE_STABLE exists only from API 24, hence the version check.
                options.inDensity = DisplayMetrics.DENSITY_DEVICE_STABLE;
            }
            catch (Exception e) {}
        }

        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.photosh_bg_2x2, options);
        BitmapDrawable bd = new BitmapDrawable(getResources(), bmp);
        bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        if (Build.VERSION.SDK_INT >= 16) {
            photoshBackground.setBackground(bd);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ThemeHelper.applyAppTheme(this);

        setContentView(R.layout.activity_lockscreen_config_page);
        lockBackground = (FrameLayout) findViewById(R.id.lock_bg);
        photoshBackground = (RelativeLayout) findViewById(R.id.photosh_bg);
        designedImage = (ImageView) findViewById(R.id.widget_designed_img);
        lockImage = (ImageView) findViewById(R.id.lock_image);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
        }

        setTiledBackground();

        // frame is the screen size scaled by frameScale
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Frame size is truncated to int when it is written to the layout params below.
        frameSize.set(size.x * frameScale,size.y * frameScale);
        ViewGroup.LayoutParams params = lockBackground.getLayoutParams();
        params.height = (int)frameSize.y;
        params.width = (int)frameSize.x;
        lockBackground.setLayoutParams(params);

        offset.set(0,0);
        totalOffset.set(0,0);

        designedImage.setImageBitmap(
                Graph_24.getBitmap(getBaseContext(),0L, 1, "default_mode","default_color")
        );

        // Request code 3 must match the check in onRequestPermissionsResult, or a granted
        // permission never loads the wallpaper.
        if (ActivityCompat.checkSelfPermission(getBaseContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // requesting permission
            ActivityCompat.requestPermissions(
                    ConfigActivity.this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    3
            );
        }
        else {
            // loading wallpaper
            LockScreen.checkChangeLockScreenByUser(getBaseContext());
            Bitmap originalBitmap = LockScreen.getCleanLockScreen(getBaseContext());

            // A null bitmap leaves lockImage empty and imageSize at zero.
            if (originalBitmap != null) {
                BitmapDrawable bd = new BitmapDrawable(getResources(), originalBitmap);

                imageSize.set(originalBitmap.getWidth(), originalBitmap.getHeight());
                lockBackground.setBackgroundColor(Color.WHITE);
                lockImage.setImageDrawable(bd);
            }
        }

        lockImage.setOnTouchListener(new View.OnTouchListener() {

            float touchStartOffset = 0f;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                ImageView view = (ImageView) v;

                // ACTION_MASK strips the pointer index bits, so a second finger going down or up
                // matches the POINTER cases whichever finger it is.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN:
                        // Snapshot taken at touch-down so every move translates from the gesture's
                        // starting state.
                        savedMatrix.set(matrix);
                        startPoint.set(event.getX(), event.getY());
                        mode = DRAG;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing = spacing(event);
                        // Pinch starts only if the fingers are more than 10px apart, which keeps
                        // the scale divisor away from near-zero values.
                        if (startSpacing > 10f) {
                            savedMatrix.set(matrix);
                            setMidPoint(midPoint, event);
                            mode = ZOOM;
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                    // Lifting any finger ends the gesture; the current drag is added to
                    // totalOffset and offset is reset, so the next gesture starts from zero.
                    case MotionEvent.ACTION_POINTER_UP:
                        mode = NONE;

                        totalOffset.x = totalOffset.x + offset.x;
                        totalOffset.y = totalOffset.y + offset.y;
                        offset.set(0, 0);
                        Toast.makeText(ConfigActivity.this, String.valueOf(totalOffset.x), Toast.LENGTH_SHORT).show();

                        break;
                    case MotionEvent.ACTION_MOVE:

                        // some kind of limiting for dragging
                        if (mode == DRAG) {
                            matrix.set(savedMatrix);
                            float offsetX = event.getX() - startPoint.x;
                            float offsetY = event.getY() - startPoint.y;
                            // Rejects a horizontal move that would push the combined offset above
                            // zero: with totalOffset.x at -50 and a move of +80, the sum is 30, so
                            // offsetX becomes 0 and the drag is dropped, not stopped at the edge.
                            // Vertical movement is not limited.
                            if (totalOffset.x + offsetX > 0f) {
                                offsetX = 0f;
                            }
                            else {
                                if (totalOffset.x + offsetX < frameSize.x - imageSize.x) {
                                }
                            }
                            offset.x = offsetX;
                            offset.y = offsetY;
                            System.out.println("offsetX: " + offsetX);
                            System.out.println("size x: " + imageSize.x);
                            System.out.println("frame x: " + frameSize.x);


                            // Translation is applied to the restored savedMatrix, so it is
                            // measured from startPoint, not from the previous move.
                            matrix.postTranslate(offsetX, offsetY);
                        }
                        else if (mode == ZOOM) {
                            float newDist = spacing(event);
                            if (newDist > 10f) {
                                matrix.set(savedMatrix);
                                // Scale is relative to the starting spacing and centred on the
                                // starting midpoint; fingers going from 100px to 150px apart give
                                // a scale of 1.5.
                                float scale = newDist / startSpacing;
                                matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                }

                view.setImageMatrix(matrix);
                // Returning true consumes the event, so the view keeps receiving the MOVE and UP
                // events of the gesture.
                return true;
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The length check guards against an empty result array before the first entry is read.
        if (requestCode == 3 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // loading wallpaper
            LockScreen.checkChangeLockScreenByUser(getBaseContext());
            Bitmap originalBitmap = LockScreen.getCleanLockScreen(getBaseContext());

            // Same load as in onCreate, run here once the permission has been granted.
            if (originalBitmap != null) {
                BitmapDrawable bd = new BitmapDrawable(getResources(), originalBitmap);

                imageSize.set(originalBitmap.getWidth(), originalBitmap.getHeight());
                lockBackground.setBackgroundColor(Color.WHITE);
                lockImage.setImageDrawable(bd);
            }
        }
    }

}
