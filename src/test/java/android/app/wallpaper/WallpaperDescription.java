package android.app.wallpaper;

/**
 * Test-only stand-in for the API 36 class of this name. Robolectric 4.18.1's ShadowWallpaperManager
 * names it in its method signatures, so on SDK 35 (whose android-all lacks it) WallpaperManager
 * fails to initialise without it. Nothing calls it on SDK 35.
 */
public final class WallpaperDescription {
}
