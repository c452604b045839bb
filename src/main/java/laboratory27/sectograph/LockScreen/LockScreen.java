/*
 * Replaces the lock-screen wallpaper with a composite: a backup of the user's own lock-screen
 * image with a graphic drawn centered over it. Static fields hold the backup, the last composite
 * this code set, and the context and activity captured so the permission callback can retry.
 * set_LOCKSCREEN_safely is the entry point. It checks READ_EXTERNAL_STORAGE and requests it when
 * missing, with onRequestPermissionsResult rerunning it on grant. It then refreshes the backup if
 * the wallpaper changed since the last write, loads or captures the backup, overlays the graphic
 * and writes the lock wallpaper. Reading the wallpaper needs API 24 or higher plus the permission;
 * otherwise reads give null or 0.
 */
package laboratory27.sectograph.LockScreen;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import androidx.core.app.ActivityCompat;
import androidx.appcompat.app.AppCompatActivity;
import android.widget.Toast;

import laboratory27.sectograph.Graph_24;

public class LockScreen extends AppCompatActivity {
    /**
     * Captured by set_LOCKSCREEN_safely so the permission callback can rerun it; shared by all
     * callers, so the most recent call's values win.
     */
    private static Context mContext;
    private static Activity mActivity;
    /**
     * LOCK_SCREEN_BACKUP is the image used as the base of every composite;
     * MODIFIED_LOCK_SCREEN_BACKUP is the last composite actually written, compared against the
     * live wallpaper to detect outside changes.
     */
    public static Bitmap LOCK_SCREEN_BACKUP, MODIFIED_LOCK_SCREEN_BACKUP;
    /**
     * This class only ever sets it to true, in setNativeLockScreen.
     */
    public static boolean CHANGE_LOCK_SCREEN_MYSELF = false;
    public static long PREVIOS_LOCK_SCREEN_BYTES = 0;
    private static String TOAST_no_premission = "No READ_EXTERNAL_STORAGE permission for working with lock screen wallpaper. \nPlease give permission.";
    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult; results for other
     * request codes are ignored.
     */
    public static final int REQUEST_CODE_PERMISSION_READ_EXTERNAL_STORAGE = 3;

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {

        switch (requestCode) {
            case REQUEST_CODE_PERMISSION_READ_EXTERNAL_STORAGE:
            {
                // If request is cancelled, the result arrays are empty.
                boolean read_ext_res = (grantResults.length>0)&&(grantResults[0]==PackageManager.PERMISSION_GRANTED);


                if (read_ext_res) {
                    // Reruns the whole flow with the context and activity saved by the call that
                    // asked for permission.
                    set_LOCKSCREEN_safely(mContext, mActivity); // ищем в списке разрешений и запускаем обратно
                } else {
                    Toast.makeText(mContext, ""+TOAST_no_premission, Toast.LENGTH_LONG).show();
                }
            }
        }
    }
    /**
     * With "set" it writes bytes synchronously and returns 0; with "get" it returns the stored
     * value, or bytes itself when nothing is stored; any other string returns 0 without touching
     * preferences.
     */
    public static long lastBytesLockPREF(Context mContext, String get_or_set, long bytes) {
        // only if need get
        long previous_bytes = 0;

        SharedPreferences mainSettings = PreferenceManager.getDefaultSharedPreferences(mContext);
        if(get_or_set.equals("set")){
            SharedPreferences.Editor prefsEditor = mainSettings.edit();
            prefsEditor.putLong("PREF_lastBytesLockScreen", bytes);
            prefsEditor.commit();
        }
        else if(get_or_set.equals("get")){
            previous_bytes = mainSettings.getLong("PREF_lastBytesLockScreen", bytes);
        }
        return previous_bytes;
    }
    /**
     * Nothing happens while either bitmap is null, e.g. before this code has written any
     * composite; otherwise a mismatch means another wallpaper was set, so that one becomes the new
     * backup.
     */
    public static void checkChangeLockScreenByUser(Context mContext) {

        Bitmap current_LockScreen =  getNativeLockScreen(mContext);

        if(current_LockScreen!=null && MODIFIED_LOCK_SCREEN_BACKUP!=null) {
            if(!current_LockScreen.sameAs(MODIFIED_LOCK_SCREEN_BACKUP)) { // если различаются, то меняем backup на текущий
                saveNewLockScreenBitmap(mContext);
            }

        }
    }
    /**
     * Tries the lock-screen file, then the home-screen file, then the wallpaper drawable. Returns
     * null below API 24, without permission, or on any exception, including a drawable that is not
     * a BitmapDrawable; decoding can also yield null.
     */
    public static Bitmap getNativeLockScreen(Context mContext) {
        WallpaperManager wm = WallpaperManager.getInstance(mContext);
        boolean permissionCheckerExternalStorage = false;

        if (Build.VERSION.SDK_INT >= 24) {
            permissionCheckerExternalStorage = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
        try {
            if (Build.VERSION.SDK_INT >= 24 && permissionCheckerExternalStorage) {
                ParcelFileDescriptor pfd = wm.getWallpaperFile(WallpaperManager.FLAG_LOCK);
                if (pfd == null) {
                    // A null lock file means no separate lock wallpaper is set, so the home-screen
                    // wallpaper is used instead.
                    pfd = wm.getWallpaperFile(WallpaperManager.FLAG_SYSTEM);
                    if (pfd != null) {
                        Bitmap bitmap = BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor());
                        try {
                            // The bitmap is fully decoded at this point, so closing the descriptor
                            // cannot affect it.
                            pfd.close();
                        } catch (Exception a) {
                            a.printStackTrace();
                        }
                        return bitmap;
                    }
                    else{
                        Bitmap newbitmap = ((BitmapDrawable) wm.getDrawable()).getBitmap();
                        return newbitmap;
                    }
                } else {
                    Bitmap bitmap = BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor());
                    try {
                        pfd.close();
                    } catch (Exception a) {
                        a.printStackTrace();
                    }
                    return bitmap;
                }
            }
            else
                return  null;
        } catch (Exception e) {
            return null;
        }
    }
    /**
     * Get size Bytes LOCKSCREEN
     * required API >= 24
     */
    public static long getBytesSizeLockScreen(Context mContext) { // required API >= 24
        // Returns the decoded bitmap's in-memory size, not the file size: 1080x1920 in ARGB_8888
        // gives 1080*1920*4 = 8,294,400. It stays 0 below API 24, without permission, with no
        // wallpaper file, on decode failure or on any exception.
        WallpaperManager wm = WallpaperManager.getInstance(mContext);

        long sizeBytes= 0;

        boolean permissionCheckerExternalStorage = false;
        if (Build.VERSION.SDK_INT >= 24) {
            permissionCheckerExternalStorage = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            if (permissionCheckerExternalStorage) {
                try {
                    ParcelFileDescriptor pfd = wm.getWallpaperFile(WallpaperManager.FLAG_LOCK);
                    if (pfd == null) {
                        pfd = wm.getWallpaperFile(WallpaperManager.FLAG_SYSTEM);
                    }
                    if (pfd != null) {
                        // Decoding failure returns null, which leaves 0.
                        Bitmap bitmap = BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor());
                        if (bitmap != null) sizeBytes = bitmap.getByteCount();
                        try {
                            pfd.close();
                        } catch (Exception a) {
                            a.printStackTrace();
                        }
                    }
                } catch (Exception e) {

                }

            }
        }
        return sizeBytes;
    }


    /**
     * Prefers the stored backup and reads the live wallpaper only when ImageSaver returns null.
     */
    public static Bitmap getCleanLockScreen(Context mContext) {

        Bitmap myWallpaperBitmap = new ImageSaver(mContext).
                        load();
        if(myWallpaperBitmap==null)
            myWallpaperBitmap = getNativeLockScreen(mContext);
        return myWallpaperBitmap;
    }
    /**
     * The result has bmp1's size and config, with bmp2 centered: 1080x1920 under 800x800 draws
     * bmp2 at x=140, y=560. top_bmp2 holds the x offset and left_bmp2 the y offset, since
     * drawBitmap takes left then top. A bmp2 larger than bmp1 gets negative offsets and is
     * cropped.
     */
    public static Bitmap overlay_bitmaps(Bitmap bmp1, Bitmap bmp2) { // return bmp1 size with bmp2 overlay
        int bmp1_width = bmp1.getWidth();
        int bmp1_height = bmp1.getHeight();

        int bmp2_width = bmp2.getWidth();
        int bmp2_height = bmp2.getHeight();

        Bitmap checking_bmp = Bitmap.createBitmap(bmp1_width, bmp1_height, bmp1.getConfig());
        Canvas canvas = new Canvas(checking_bmp);
        canvas.drawBitmap(bmp1, new Matrix(), null);

        float top_bmp2 = (float) (bmp1_width*0.5 - bmp2_width*0.5);
        float left_bmp2 = (float) (bmp1_height*0.5 - bmp2_height*0.5);

        canvas.drawBitmap(bmp2, top_bmp2, left_bmp2, null);
        return checking_bmp;
    }
    /**
     * Makes the live wallpaper the backup, both in memory and through ImageSaver.
     */
    public static void saveNewLockScreenBitmap(Context mContext) {
        LOCK_SCREEN_BACKUP = getNativeLockScreen(mContext);
        new ImageSaver(mContext).
                        save(LOCK_SCREEN_BACKUP);
    }
    private static void setNativeLockScreen(Bitmap bitmap, Context mContext) {
        // Set before the null and API checks, so it is true even when nothing gets written.
        CHANGE_LOCK_SCREEN_MYSELF = true;
        WallpaperManager wm = WallpaperManager.getInstance(mContext);
        if(bitmap!=null) {
            try {
                if (Build.VERSION.SDK_INT >= 24) {
                    // FLAG_LOCK leaves the home-screen wallpaper unchanged.
                    wm.setBitmap(bitmap, null, true, WallpaperManager.FLAG_LOCK);
                    // Recorded only after a successful write, so checkChangeLockScreenByUser
                    // compares against what is really on screen.
                    MODIFIED_LOCK_SCREEN_BACKUP = bitmap;
                } else
                    Toast.makeText(mContext, "Lock screen walpaper not supported", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                Toast.makeText(mContext, "Unknown error setting lock screen wallpaper", Toast.LENGTH_LONG).show();
            }
        }

    }
    public static void set_LOCKSCREEN_safely(Context mContext, Activity mActivity) {
        boolean permissionCheckerExternalStorage = false;
        LockScreen.mContext = mContext;
        LockScreen.mActivity = mActivity;
        // With a null context the call does nothing at all.
        if(LockScreen.mContext != null) {
            permissionCheckerExternalStorage = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            if (!permissionCheckerExternalStorage) {
                // A permission request needs an activity; without one only the toast is shown.
                if (mActivity != null) {
                    ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE_PERMISSION_READ_EXTERNAL_STORAGE);
                } else
                    Toast.makeText(mContext, ""+TOAST_no_premission, Toast.LENGTH_LONG).show();
            } else {
                // Must run before the backup is loaded, so a wallpaper set since the last write
                // replaces the stale backup rather than being overwritten by a composite of the
                // old one.
                checkChangeLockScreenByUser(mContext); //  если бэкап изменений lockscreen не соотвествует текущему, то сохраняем редактированный бэкап

                // The backup is cached statically; the first call loads the persisted copy, or
                // captures and persists the live wallpaper if none exists.
                if (LOCK_SCREEN_BACKUP == null) {
                    Bitmap myWallpaperBitmap = new ImageSaver(mContext).
                                    load();
                    if (myWallpaperBitmap == null) {
                        LOCK_SCREEN_BACKUP = getNativeLockScreen(mContext);
                        new ImageSaver(mContext).
                                save(LOCK_SCREEN_BACKUP);
                    } else {
                        LOCK_SCREEN_BACKUP = myWallpaperBitmap;
                    }
                }
                // Still null means no wallpaper could be read, so nothing is written.
                if(LOCK_SCREEN_BACKUP!=null) {
                    Bitmap graph_bitmap = Graph_24.getBitmap(mContext, 0L, 1,  "default_mode", "default_color"); // графика только под стандартный телефон, с стандартными настройками
                    // The overlay is always drawn on the backup, not on the current wallpaper, so
                    // repeated calls do not stack graphics.
                    setNativeLockScreen(overlay_bitmaps(LOCK_SCREEN_BACKUP, graph_bitmap), mContext);
                }

            }
        }
    }


}
