/*
 * Checks under Robolectric that the home screen's random-wallpaper control opens one of two
 * screens depending on the user's library. With no picks it starts the category-names screen. With
 * picks made in the auto-change picker it starts the library screen, where a like is written to
 * FavoriteStore. One test walks the whole path, so the picks, the zone launch and the final
 * unpicking must stay in this order for each launch check to see the right library state.
 */
package com.dorridex.hdlivewp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
        // MainActivity is built from the splash intent so that it holds the category list the
        // splash step produced.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, TestSupport.splashIntent()).setup().get();
        main.findViewById(R.id.imgRandomWallpaper).performClick();
        // getNextStartedActivity removes the intent it returns, so each later launch check reads
        // only the intent started by its own click.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MyWallpaperZoneCategoryActivity.class.getName(), intent.getComponent().getClassName());
        MyWallpaperZoneCategoryActivity names = Robolectric.buildActivity(MyWallpaperZoneCategoryActivity.class, intent).setup().get();
        // Every stored category but the settings page.
        assertEquals(6, names.recyclerView.getAdapter().getItemCount());
        assertEquals("TOP PICS", names.categoryNames.get(0));

        // Two picks in the auto-change picker, as the settings page opens it.
        AutoChangeWallpaperActivity picker = Robolectric.buildActivity(AutoChangeWallpaperActivity.class,
                new Intent().putExtra("strCategoryAwcName", "")).setup().get();
        // Rows exist only after the RecyclerView has been measured and laid out, so getChildAt
        // would find nothing without this call.
        TestSupport.layout(picker);
        View first = picker.recyclerView.getChildAt(0).findViewById(R.id.relImageLayout);
        View second = picker.recyclerView.getChildAt(1).findViewById(R.id.relImageLayout);
        // Each tap on a row's image layout toggles that wallpaper in the library, so tapping two
        // different rows leaves two picks.
        first.performClick();
        second.performClick();
        main.findViewById(R.id.imgRandomWallpaper).performClick();
        intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MyWallpaperZoneActivity.class.getName(), intent.getComponent().getClassName());
        MyWallpaperZoneActivity zone = Robolectric.buildActivity(MyWallpaperZoneActivity.class, intent).setup().get();
        TestSupport.layout(zone);
        // The zone shows exactly the two picks, one row each.
        assertEquals(2, zone.recyclerView.getAdapter().getItemCount());

        // The store is opened on the home activity's context and reads the same database that the
        // zone's like button writes.
        FavoriteStore store = new FavoriteStore(main);
        View like = zone.recyclerView.getChildAt(0).findViewById(R.id.button_home_fav);
        like.performClick();
        assertTrue(store.isFavorite("101"));
        // A second tap on the same button removes the favourite again.
        like.performClick();
        assertFalse(store.isFavorite("101"));

        // With both picks taken out again, the zone control opens the category names.
        first.performClick();
        // The same two views are tapped again, which toggles both picks back out and leaves the
        // library empty.
        second.performClick();
        main.findViewById(R.id.imgRandomWallpaper).performClick();
        assertEquals(MyWallpaperZoneCategoryActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
