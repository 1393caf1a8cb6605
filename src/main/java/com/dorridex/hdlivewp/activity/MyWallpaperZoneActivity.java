/*
 * Lists the user's library wallpapers from FavoriteStore in a two-column grid and turns row events
 * into actions. onCreate reads the library once into libraryList, which MyWallpaperZoneAdapter
 * shows. ZoneClickHandler receives a position and an event code. It opens the full view, or it
 * adds or removes a favourite, and toFavoriteItem converts the library model into the model that
 * favourites store.
 */
package com.dorridex.hdlivewp.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.dorridex.hdlivewp.R;

import app.wallpaper.adapter.MyWallpaperZoneAdapter;
import app.wallpaper.core.db.FavoriteStore;
import app.wallpaper.live.model.WallpaperItem;

import java.util.ArrayList;

/**
 * The wallpapers in the user's library in a grid. A tap opens the wallpaper, a like adds it to the
 * favourites and an unlike removes it from them.
 */
public class MyWallpaperZoneActivity extends ScreenListActivity {
    public ArrayList<WallpaperItem> libraryList = new ArrayList<>();
    public MyWallpaperZoneAdapter adapter;
    public FavoriteStore favoriteStore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpScreen(R.string.screens_my_wallpaper_zone);

        favoriteStore = new FavoriteStore(this);
        // The library is read only here, so changes made elsewhere appear only when the screen is
        // created again.
        libraryList.addAll(favoriteStore.getLibraryWallpapers());
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new MyWallpaperZoneAdapter(this, libraryList);
        adapter.listener = new ZoneClickHandler(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The favourites take the wallpaper model RandomWallpaperActivity likes, so the stored row is
     * copied into it.
     */
    public static app.wallpaper.core.model.WallpaperItem toFavoriteItem(WallpaperItem item) {
        app.wallpaper.core.model.WallpaperItem favorite = new app.wallpaper.core.model.WallpaperItem();
        favorite.imageId = item.id;
        favorite.type = item.type;
        favorite.title = item.title;
        favorite.typeNew = item.isNew;
        favorite.typeHd = item.hd;
        favorite.type4k = item.fourK;
        favorite.typeMusic = item.musicType;
        favorite.musicYesNo = item.hasMusic;
        favorite.imageSmall = item.smallImageUrl;
        favorite.imageUrl = item.imageUrl;
        favorite.videoUrl = item.videoUrl;
        favorite.imageTags = item.tags;
        favorite.colorTags = item.colorTags;
        // categoryName maps onto itemCategory; every other field maps onto its counterpart one to
        // one.
        favorite.itemCategory = item.categoryName;
        return favorite;
    }

    public static class ZoneClickHandler implements MyWallpaperZoneAdapter.ZoneClickListener {
        public MyWallpaperZoneActivity activity;

        public ZoneClickHandler(MyWallpaperZoneActivity activity) {
            this.activity = activity;
        }

        /**
         * Code 1 opens the full image, 3 adds a favourite and 2 removes one by id; any other code
         * does nothing. The row stays in the grid in every case, because only the favourites
         * change, never the library list.
         */
        public void onItemClick(int position, View view, int code) {
            WallpaperItem item = activity.libraryList.get(position);
            if (code == 1) {
                StaticWallpaperDetailsActivity.openWallpaper(activity, item.imageUrl);
            } else if (code == 3) {
                // The item is converted first because addFavorite takes the core wallpaper model.
                activity.favoriteStore.addFavorite(toFavoriteItem(item));
            } else if (code == 2) {
                activity.favoriteStore.removeFavorite(item.id);
            }
        }
    }
}
