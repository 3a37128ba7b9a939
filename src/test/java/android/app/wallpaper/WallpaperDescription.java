// Stand-in for a test-only gap: Robolectric 4.18.1's WallpaperManager shadow names this API 36 class,
// which the SDK 35 jar lacks; without it WallpaperManager fails with NoClassDefFoundError.
package android.app.wallpaper;

/**
 * Has no members; the shadow only needs the class name to resolve.
 */
public final class WallpaperDescription {
}
