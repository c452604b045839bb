/*
 * Checks the lock-screen feature through WallpaperManager. A solid blue 720×1280 bitmap is set as
 * the lock wallpaper. LockScreen's permission flow is then run first with a denial and then with a
 * grant, and the lock wallpaper read back is compared with the original each time. ConfigActivity
 * is expected to show the unmodified wallpaper in its lock_image view once storage permission
 * exists, and an empty view when there is none to read.
 */
package laboratory27.sectograph.LockScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import laboratory27.sectograph.MainScreenFixture;
import prox.lab.calclock.R;

/** The day's dial goes over the lock wallpaper once the storage permission is granted; the config page shows that wallpaper. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LockScreenTest {
    /**
     * The permission both LockScreen and ConfigActivity request in these tests.
     */
    private static final String STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;

    /**
     * Reads the current lock wallpaper file and decodes it; try-with-resources closes the
     * descriptor once decoding is done.
     */
    private static Bitmap lockWallpaper(WallpaperManager wm) throws Exception {
        try (ParcelFileDescriptor pfd = wm.getWallpaperFile(WallpaperManager.FLAG_LOCK)) {
            return BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor());
        }
    }

    @Test
    public void grantedPermissionPutsTheDialOnTheLockWallpaperAndDeniedLeavesIt() throws Exception {
        Application app = MainScreenFixture.app();
        // Both static backups are cleared so bitmaps kept from another test in the same process
        // cannot affect this one.
        LockScreen.LOCK_SCREEN_BACKUP = null;
        LockScreen.MODIFIED_LOCK_SCREEN_BACKUP = null;
        WallpaperManager wm = WallpaperManager.getInstance(app);
        Bitmap wallpaper = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        wallpaper.eraseColor(Color.BLUE);
        // Only the lock wallpaper is set, with allowBackup true and no crop rectangle.
        wm.setBitmap(wallpaper, null, true, WallpaperManager.FLAG_LOCK);
        LockScreen page = Robolectric.buildActivity(LockScreen.class).setup().get();

        // Storage is not yet granted, so the call is expected to request it; the assertion reads
        // the first permission of the latest request.
        LockScreen.set_LOCKSCREEN_safely(app, page);
        assertEquals(STORAGE, shadowOf(page).getLastRequestedPermission().requestedPermissions[0]);
        // A denial is delivered by hand with LockScreen's own request code. A toast is expected,
        // and the wallpaper must stay pixel-identical.
        page.onRequestPermissionsResult(LockScreen.REQUEST_CODE_PERMISSION_READ_EXTERNAL_STORAGE, new String[]{STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No READ_EXTERNAL_STORAGE permission"));
        assertTrue(lockWallpaper(wm).sameAs(wallpaper));

        // The grant is recorded on the shadow before the result is delivered, so permission checks
        // made while handling it also pass.
        shadowOf(app).grantPermissions(STORAGE);
        page.onRequestPermissionsResult(LockScreen.REQUEST_CODE_PERMISSION_READ_EXTERNAL_STORAGE, new String[]{STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Bitmap lock = lockWallpaper(wm);
        // The width is unchanged and the pixel at (2, 2) is still the original blue, yet the image
        // differs. The dial was therefore drawn over the wallpaper rather than replacing it.
        assertEquals(720, lock.getWidth());
        assertEquals(Color.BLUE, lock.getPixel(2, 2));
        assertFalse(lock.sameAs(wallpaper));

        ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) config.findViewById(R.id.lock_image)).getDrawable()).getBitmap();
        // Even after the dial was drawn onto the lock wallpaper, the config page is expected to
        // show the original bitmap.
        assertTrue(shown.sameAs(wallpaper));
    }
    @Test
    public void configPageShowsTheWallpaperOnceStorageIsGranted() throws Exception {
        Application app = MainScreenFixture.app();
        Bitmap wallpaper = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        wallpaper.eraseColor(Color.BLUE);
        WallpaperManager.getInstance(app).setBitmap(wallpaper, null, true, WallpaperManager.FLAG_LOCK);
        ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        // The request code is taken from what ConfigActivity asked for during setup, so the
        // delivered result matches its own request.
        int request = shadowOf(config).getLastRequestedPermission().requestCode;
        shadowOf(app).grantPermissions(STORAGE);
        config.onRequestPermissionsResult(request, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Bitmap shown = ((BitmapDrawable) ((ImageView) config.findViewById(R.id.lock_image)).getDrawable()).getBitmap();
        assertTrue(shown.sameAs(wallpaper));
    }

    /** With storage granted and no wallpaper to read, the config page opens with an empty wallpaper frame. */
    @Test
    public void configPageOpensWithoutAWallpaper() {
        // Storage is granted before setup, and nothing is set as wallpaper here; the image view is
        // expected to have no drawable.
        shadowOf(MainScreenFixture.app()).grantPermissions(STORAGE);
        ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        assertNull(((ImageView) config.findViewById(R.id.lock_image)).getDrawable());
    }
}
