/*
 * Adapter like listener that passes each code, "2" for a like or "1" for an unlike as sent by
 * RandomWallpaperAdapter, with its item and the stored activity to
 * RandomWallpaperActivity.applyLiveLike.
 */
package app.wallpaper.core.listener;

import com.dorridex.hdlivewp.activity.RandomWallpaperActivity;

import app.wallpaper.adapter.RandomWallpaperAdapter;
import app.wallpaper.core.model.WallpaperItem;

public class LiveItemClickListener implements RandomWallpaperAdapter.LikeListener {
    public final RandomWallpaperActivity activity;

    public LiveItemClickListener(RandomWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLike(String likeDislike, WallpaperItem item) {
        RandomWallpaperActivity.applyLiveLike(activity, likeDislike, item);
    }
}
