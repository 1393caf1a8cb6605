package com.dorridex.hdlivewp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import com.dorridex.hdlivewp.R;
import com.dorridex.hdlivewp.TestSupport;

import app.wallpaper.core.db.FavoriteStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyWallpaperZoneActivityTest {

    @Test
    public void homeOpensTheCategoryNamesThenTheLibraryWhoseLikesAreFavourites() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, TestSupport.splashIntent()).setup().get();
        main.findViewById(R.id.imgRandomWallpaper).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MyWallpaperZoneCategoryActivity.class.getName(), intent.getComponent().getClassName());
        MyWallpaperZoneCategoryActivity names = Robolectric.buildActivity(MyWallpaperZoneCategoryActivity.class, intent).setup().get();
        // Every stored category but the settings page.
        assertEquals(6, names.recyclerView.getAdapter().getItemCount());
        assertEquals("TOP PICS", names.categoryNames.get(0));

        // A row as LibraryAdapter stores it.
        FavoriteStore store = new FavoriteStore(main);
        ContentValues row = new ContentValues();
        row.put("hd_image_id", "101");
        row.put("hd_image_title", "Red Dawn");
        row.put("hd_image_url", "http://127.0.0.1:1/full.png");
        store.getWritableDatabase().insert("user_library_wallpaper", null, row);
        PreferenceManager.getDefaultSharedPreferences(main).edit().putInt("MY_WALLPAPER_ZONE_STATUS", 1).commit();
        main.findViewById(R.id.imgRandomWallpaper).performClick();
        intent = shadowOf(main).getNextStartedActivity();
        MyWallpaperZoneActivity zone = Robolectric.buildActivity(MyWallpaperZoneActivity.class, intent).setup().get();
        TestSupport.layout(zone);
        assertEquals(1, zone.recyclerView.getAdapter().getItemCount());

        View like = zone.recyclerView.getChildAt(0).findViewById(R.id.button_home_fav);
        like.performClick();
        assertTrue(store.isFavorite("101"));
        like.performClick();
        assertFalse(store.isFavorite("101"));
    }
}
