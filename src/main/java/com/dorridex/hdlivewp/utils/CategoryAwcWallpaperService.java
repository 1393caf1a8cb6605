package com.dorridex.hdlivewp.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.wallpaper.AppConstants;

/**
 * Auto-change wallpaper over the images MainActivity saved in cacheDir/awc_category_wallpaper/,
 * in file-name order.
 */
public class CategoryAwcWallpaperService extends AwcWallpaperService {

    @Override
    public List<String> getImageSources() {
        List<String> sources = new ArrayList<>();
        File[] files = new File(getCacheDir(), AppConstants.awcCategoryWallpaper).listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (int i = 0; i < files.length; i++) {
                // saveToCacheDir leaves an empty file behind for a failed download.
                if (files[i].isFile() && files[i].length() > 0) {
                    sources.add(files[i].getAbsolutePath());
                }
            }
        }
        return sources;
    }

    @Override
    public String getPrefPrefix() {
        return "awc_category";
    }
}
