package android.app.wallpaper;

/**
 * Stand-in for Android 16's WallpaperDescription, for the Robolectric host only. Robolectric
 * 4.18.1's ShadowWallpaperManager names this class in its method signatures, and SDK 35 lacks it,
 * so without it WallpaperManager cannot load under Robolectric. Nothing calls it.
 */
public final class WallpaperDescription {
}
