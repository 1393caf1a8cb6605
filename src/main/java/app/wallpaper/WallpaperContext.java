/*
 * Bundles an activity with an AppUtils and a WallpaperManager built from it. Constructing one also
 * repoints the shared static context in AppUtils to this activity.
 */
package app.wallpaper;

import android.app.Activity;
import android.app.WallpaperManager;

import com.facebook.ads.InterstitialAd;

public class WallpaperContext {
    public AppUtils utils;
    public WallpaperManager wallpaperManager;
    public Activity activity;
    /**
     * Static, so one interstitial is shared by every WallpaperContext.
     */
    public static InterstitialAd interstitialAd;

    public WallpaperContext(Activity activity) {
        this.activity = activity;
        this.utils = new AppUtils(activity);
        this.wallpaperManager = WallpaperManager.getInstance(activity);
    }
}
