/*
 * Supplies the shared auto-change engine with the image URLs of the library entries, skipping
 * entries without one.
 */
package com.dorridex.hdlivewp.utils;

import java.util.ArrayList;
import java.util.List;

import app.wallpaper.core.db.FavoriteStore;
import app.wallpaper.live.model.WallpaperItem;

/**
 * Auto-change wallpaper over the wallpapers picked into the library (user_library_wallpaper).
 */
public class MyRandomWallpaperService extends AwcWallpaperService {

    @Override
    public List<String> getImageSources() {
        List<String> sources = new ArrayList<>();
        // A fresh store is opened on each call and closed in finally, even when reading fails.
        FavoriteStore store = new FavoriteStore(getApplicationContext());
        try {
            List<WallpaperItem> items = store.getLibraryWallpapers();
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).imageUrl != null && !items.get(i).imageUrl.isEmpty()) {
                    // Entries with a null or empty URL are skipped, so they do not take a slot in
                    // the rotation.
                    sources.add(items.get(i).imageUrl);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            store.close();
        }
        return sources;
    }

    @Override
    public String getPrefPrefix() {
        // Differs from the category service's prefix, so each keeps its own index and last-change
        // time.
        return "awc_library";
    }
}
