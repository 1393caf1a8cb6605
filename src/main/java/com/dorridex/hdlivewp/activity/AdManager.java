package com.dorridex.hdlivewp.activity;

import app.wallpaper.WallpaperContext;

/**
 * The ad shown when a screen is left with back: the shared interstitial, if one has loaded.
 */
public class AdManager {

    public static void onBackNavigation() {
        try {
            if (WallpaperContext.interstitialAd != null && WallpaperContext.interstitialAd.isAdLoaded()) {
                WallpaperContext.interstitialAd.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
