/*
 * Reacts to interstitial ad events for an activity held in a WallpaperContext. While an ad shows,
 * it pauses the live wallpaper service's music if the music preference is 1. On dismissal it
 * resumes that music; if the touch wallpaper service is active, it reopens the activity named by a
 * stored preference and finishes the current one. It then asks the shared interstitial to load
 * again, and the remaining callbacks only log.
 */
package app.wallpaper;

import android.content.Intent;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.dorridex.hdlivewp.R;
import com.dorridex.hdlivewp.activity.MainActivity;
import com.dorridex.hdlivewp.activity.StaticWallpaperDetailsActivity;
import com.dorridex.hdlivewp.activity.WallpaperListActivity;
import com.dorridex.hdlivewp.utils.LiveWallpaperService;

public class InterstitialListener implements InterstitialAdListener {
    public final WallpaperContext ctx;

    public InterstitialListener(WallpaperContext ctx) {
        this.ctx = ctx;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        // Interstitial ad displayed callback
        try {
            // With a static wallpaper, getWallpaperInfo returns null; the resulting exception is
            // caught and nothing is paused.
            if (ctx.wallpaperManager.getWallpaperInfo().getServiceName().equalsIgnoreCase(ctx.activity.getString(R.string.live_wallpaper_service))) {
                if (ctx.utils.getPrefInt(AppConstants.lastSelectedBorderWallpaperMusic) == 1) {
                    LiveWallpaperService.MusicPlayerHolder.pausePlayback();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

        // Interstitial dismissed callback
        Log.e("Facebook_Displayed", "Interstitial ad dismissed.");
        try {
            if (ctx.wallpaperManager.getWallpaperInfo().getServiceName().equalsIgnoreCase(ctx.activity.getString(R.string.live_wallpaper_service))) {
                if (ctx.utils.getPrefInt(AppConstants.lastSelectedBorderWallpaperMusic) == 1) {
                    // Check if Media Player is not Null & Start Playing media player again
                    if (LiveWallpaperService.MusicPlayerHolder.mediaPlayer != null) {
                        Log.e("playMediaPlayer", "isPlaying....");
                        LiveWallpaperService.MusicPlayerHolder.mediaPlayer.start();
                    }
                }
            }
            if (ctx.wallpaperManager.getWallpaperInfo().getServiceName().equalsIgnoreCase(ctx.activity.getString(R.string.magic_touch_service))) {
                Intent intent;
                Log.e("aaaaa", "22334455");

                // The value stored under the typeRipple key picks the activity, and an empty or
                // unknown value falls back to MainActivity. finish then closes the activity that
                // showed the ad.
                if (ctx.utils.getPrefString(AppConstants.typeRipple).equals(AppConstants.typeMainActivity)) {
                    intent = new Intent(ctx.activity, MainActivity.class);
                } else if (ctx.utils.getPrefString(AppConstants.typeRipple).equals(AppConstants.typeWallpaperList)) {
                    intent = new Intent(ctx.activity, WallpaperListActivity.class);
                } else if (ctx.utils.getPrefString(AppConstants.typeRipple).equals(AppConstants.typeStaticWallpaperActivity)) {
                    intent = new Intent(ctx.activity, StaticWallpaperDetailsActivity.class);
                } else {
                    intent = new Intent(ctx.activity, MainActivity.class);
                }
                ctx.activity.startActivity(intent);
                ctx.activity.finish();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Kept in its own try so that an exception from the wallpaper checks above never stops the
        // shared ad from reloading. An ad that is already loaded is left alone.
        try {
            if (WallpaperContext.interstitialAd != null && !WallpaperContext.interstitialAd.isAdLoaded()) {
                WallpaperContext.interstitialAd.loadAd();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Ad error callback
        Log.e("Facebook_onError", adError.getErrorMessage() + "_" + adError.getErrorCode() + "_");
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Interstitial ad is loaded and ready to be displayed
        Log.e("Facebook_onAdLoaded", "Interstitial ad is loaded and ready to be displayed!");
    }

    @Override
    public void onAdClicked(Ad ad) {
        // Ad clicked callback
        Log.e("Facebook_onAdClicked", "Interstitial ad clicked!");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // Ad impression logged callback
        Log.e("Facebook_onImpression", "Interstitial ad impression logged!");
    }
}
