package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class, which SDK 35's
 * android-all lacks; without it WallpaperManager can't load in the tests. Nothing uses it.
 */
public final class WallpaperDescription {
}
