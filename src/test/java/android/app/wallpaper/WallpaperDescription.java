package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager names this class of Android 16 in its methods, and
 * the SDK 35 that the tests run on lacks it: without this empty placeholder, WallpaperManager
 * fails to load under Robolectric.
 */
public final class WallpaperDescription {
}
