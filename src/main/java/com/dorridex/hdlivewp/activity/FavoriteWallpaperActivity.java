package com.dorridex.hdlivewp.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.dorridex.hdlivewp.R;

import app.wallpaper.adapter.FavoriteWallpaperAdapter;
import app.wallpaper.core.db.FavoriteStore;
import app.wallpaper.live.model.WallpaperItem;

import java.util.ArrayList;

/**
 * The stored favourites in a grid. A tap opens the wallpaper; code 2 from the like button drops it
 * from the favourites and from the grid.
 */
public class FavoriteWallpaperActivity extends ScreenListActivity {
    public ArrayList<WallpaperItem> favoriteList = new ArrayList<>();
    public FavoriteWallpaperAdapter adapter;
    public FavoriteStore favoriteStore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpScreen(R.string.screens_favorites);

        favoriteStore = new FavoriteStore(this);
        favoriteList.addAll(favoriteStore.getFavorites());
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new FavoriteWallpaperAdapter(this, favoriteList);
        adapter.listener = new FavoriteClickHandler(this);
        recyclerView.setAdapter(adapter);
    }

    public static class FavoriteClickHandler implements FavoriteWallpaperAdapter.FavoriteClickListener {
        public FavoriteWallpaperActivity activity;

        public FavoriteClickHandler(FavoriteWallpaperActivity activity) {
            this.activity = activity;
        }

        public void onItemClick(int position, View view, int code) {
            WallpaperItem item = activity.favoriteList.get(position);
            if (code == 1) {
                StaticWallpaperDetailsActivity.openWallpaper(activity, item.imageUrl);
            } else if (code == 2) {
                activity.favoriteStore.removeFavorite(item.id);
                activity.favoriteList.remove(position);
                // Rows keep the position they were bound with, so every row is bound again.
                activity.adapter.notifyDataSetChanged();
            }
        }
    }
}
