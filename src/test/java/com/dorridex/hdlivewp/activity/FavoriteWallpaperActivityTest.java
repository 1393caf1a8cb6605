/*
 * Seeds one static favourite straight into FavoriteStore, the same way a like is stored, then
 * opens the favourites screen. It checks that the list shows that single entry under its id and
 * that tapping its image opens the static details screen with the full image URL.
 */
package com.dorridex.hdlivewp.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.dorridex.hdlivewp.R;
import com.dorridex.hdlivewp.TestSupport;

import app.wallpaper.core.db.FavoriteStore;
import app.wallpaper.core.model.WallpaperItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FavoriteWallpaperActivityTest {

    @Test
    public void showsAStoredFavouriteAndOpensIt() {
        // Stored the way RandomWallpaperActivity.applyStaticLike stores a like.
        WallpaperItem liked = new WallpaperItem();
        liked.imageId = "101";
        liked.type = "static";
        liked.title = "Red Dawn";
        // Only imageUrl is asserted below, as the extra handed to the details screen; imageSmall
        // and imageUrl point at loopback port 1.
        liked.imageSmall = "http://127.0.0.1:1/small.png";
        liked.imageUrl = "http://127.0.0.1:1/full.png";
        liked.videoUrl = "";
        new FavoriteStore(RuntimeEnvironment.getApplication()).addFavorite(liked);

        FavoriteWallpaperActivity favorites = Robolectric.buildActivity(FavoriteWallpaperActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FavoriteWallpaperActivity.class)).setup().get();
        // The layout makes the RecyclerView bind its row, which getChildAt below reads.
        TestSupport.layout(favorites);
        assertEquals(1, favorites.recyclerView.getAdapter().getItemCount());
        // The stored imageId 101 comes back as the list entry's id field.
        assertEquals("101", favorites.favoriteList.get(0).id);

        View row = favorites.recyclerView.getChildAt(0);
        // The click goes to the image view inside the row; the started intent names the static
        // details screen and carries the full-size URL.
        row.findViewById(R.id.imgWallpaper).performClick();
        Intent details = shadowOf(favorites).getNextStartedActivity();
        assertEquals(StaticWallpaperDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("http://127.0.0.1:1/full.png", details.getStringExtra("imageUrl"));
    }
}
