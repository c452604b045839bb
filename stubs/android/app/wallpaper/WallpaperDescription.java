/*
 * The host's part for the lock screen's wallpaper: Robolectric 4.18.1's WallpaperManager shadow names this
 * Android 16 class in its method signatures, and the SDK 35 android-all lacks it, so WallpaperManager could
 * not load under the host. This empty class lets the shadow load; the app's code does not use it.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
