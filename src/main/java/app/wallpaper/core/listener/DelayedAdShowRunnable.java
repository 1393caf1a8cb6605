package app.wallpaper.core.listener;

import android.app.Activity;
import android.app.Dialog;

import app.wallpaper.WallpaperContext;

/**
 * Runs after the ad dialog's delay: closes it and shows the shared interstitial if it is loaded.
 */
public class DelayedAdShowRunnable implements Runnable {
    public final Activity activity;
    public final Dialog adDialog;

    public DelayedAdShowRunnable(Activity activity, Dialog adDialog) {
        this.activity = activity;
        this.adDialog = adDialog;
    }

    @Override
    public void run() {
        try {
            if (adDialog.isShowing()) {
                adDialog.dismiss();
            }
            if (WallpaperContext.interstitialAd != null && WallpaperContext.interstitialAd.isAdLoaded()) {
                WallpaperContext.interstitialAd.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
