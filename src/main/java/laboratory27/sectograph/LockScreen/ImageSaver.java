/*
 * Writes a bitmap to one fixed PNG file in the app's private storage and reads it back. Each save
 * overwrites the previous file.
 */
package laboratory27.sectograph.LockScreen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

// Keeps the clean lock screen wallpaper as a PNG in the app's private files
public class ImageSaver {
    private final File file;

    public ImageSaver(Context context) {
        file = new File(context.getFilesDir(), "lock_screen_backup.png");
    }

    public void save(Bitmap bitmap) {
        // Null input writes nothing, so any earlier file stays.
        if (bitmap == null) return;
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Bitmap load() {
        // Returns null when the file is missing or cannot be decoded.
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }
}
