/*
 * Caches typefaces loaded from app assets, keyed by asset path, so each font file is read at most
 * once once it loads. A load that fails returns null and is not cached, so the next call with that
 * path tries again.
 */
package laboratory27.sectograph;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public abstract class FontCache {
    public static Hashtable fontCache = new Hashtable();

    public static Typeface loadTypeface(Context context, String assetPath) {
        Typeface typeface = (Typeface) fontCache.get(assetPath);
        if (typeface == null) {
            try {
                System.out.println("INIT FONT: " + assetPath);
                // Any exception from createFromAsset is swallowed, which leaves typeface null.
                typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
            } catch (Exception e) {
            }
            // Hashtable rejects null values
            if (typeface != null) {
                fontCache.put(assetPath, typeface);
            }
        }
        return typeface;
    }
}
