/*
 * Same grid, thumbnails and like handling as RandomWallpaperAdapter, with nothing added or
 * changed.
 */
package app.wallpaper.adapter;

import android.content.Context;

import app.wallpaper.core.model.WallpaperItem;

import java.util.ArrayList;

public class StaticWallpaperAdapter extends RandomWallpaperAdapter {
    public StaticWallpaperAdapter(Context context, ArrayList<WallpaperItem> items) {
        super(context, items);
    }
}
