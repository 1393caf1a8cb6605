/*
 * Forwards like and dislike events from RandomWallpaperAdapter rows to
 * RandomWallpaperActivity.applyStaticLike, together with the activity given at construction, which
 * does all the work.
 */
package app.wallpaper.core.listener;

import com.dorridex.hdlivewp.activity.RandomWallpaperActivity;

import app.wallpaper.adapter.RandomWallpaperAdapter;
import app.wallpaper.core.model.WallpaperItem;

public class StaticItemClickListener implements RandomWallpaperAdapter.LikeListener {
    public final RandomWallpaperActivity activity;

    public StaticItemClickListener(RandomWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLike(String likeDislike, WallpaperItem item) {
        RandomWallpaperActivity.applyStaticLike(activity, likeDislike, item);
    }
}
