/*
 * Handles a tap on a border row by storing the row's image id and URL on BorderSettingsActivity
 * and then starting that activity's ImageDownloadTask with the same two values.
 */
package app.ui;

import com.dorridex.hdlivewp.borderlight.BorderSettingsActivity;

import app.wallpaper.core.model.WallpaperItem;

/**
 * A border row: downloads its image, which ImageDownloadTask saves and applies.
 */
public class AdapterClickListener {
    public BorderSettingsActivity activity;

    public AdapterClickListener(BorderSettingsActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(WallpaperItem item) {
        activity.selectedName = item.imageId;
        activity.selectedPath = item.imageUrl;
        activity.new ImageDownloadTask(activity.selectedName, activity.selectedPath).execute();
    }
}
