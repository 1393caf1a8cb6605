/*
 * Follows a category from the home pager into WallpaperListActivity and on to
 * StaticWallpaperDetailsActivity. It also checks that the details screen, opened with a bare
 * intent, falls back to the image path saved in preferences. Robolectric only records started
 * intents, so each one is taken from the shadow activity and used to build the next screen.
 */
package com.dorridex.hdlivewp.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.dorridex.hdlivewp.R;
import com.dorridex.hdlivewp.TestSupport;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WallpaperListActivityTest {

    @Test
    public void aCategoryTapOnHomeOpensItsWallpapers() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, TestSupport.splashIntent()).setup().get();
        // Page 1 is TOP PICS; a tap on a category page sends click type 1.
        main.categoryPagerAdapter.clickListener.onItemClick(1, null, 1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WallpaperListActivity.class.getName(), intent.getComponent().getClassName());

        WallpaperListActivity list = Robolectric.buildActivity(WallpaperListActivity.class, intent).setup().get();
        TestSupport.layout(list);
        // The header comes from the TOP PICS entry, with its item count "4" shown as "4
        // wallpapers".
        assertEquals("TOP PICS", list.categoryNameText.getText().toString());
        assertEquals("Most loved wallpapers", list.categoryDescText.getText().toString());
        assertEquals("4 wallpapers", list.itemCountText.getText().toString());
        assertEquals(4, list.recyclerView.getAdapter().getItemCount());
        View first = list.recyclerView.getChildAt(0);
        // The first grid cell holds the category's first wallpaper.
        assertEquals("Red Dawn", ((TextView) first.findViewById(R.id.txtGridTitle)).getText().toString());

        // A thumbnail opens that wallpaper's full view.
        first.findViewById(R.id.imgGridWallpaper).performClick();
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(StaticWallpaperDetailsActivity.class.getName(), details.getComponent().getClassName());
        // This check depends on TestSupport.server() returning the same base URL when it is called
        // a second time.
        assertEquals(TestSupport.server() + "/img/w1.png", details.getStringExtra("imageUrl"));
    }

    @Test
    public void detailsReopenedWithoutExtrasShowTheSavedMagicTouchImage() throws Exception {
        // A real 30x40 PNG is written so the size of the decoded image can be compared afterwards.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ripple.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // CropperActivitiy saves the path under this key; InterstitialListener reopens the screen with a bare intent.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("ripple_image_url_default", file.getAbsolutePath()).commit();
        // The intent carries no extras, so the only image source left is the preference set above.
        StaticWallpaperDetailsActivity details = Robolectric.buildActivity(StaticWallpaperDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StaticWallpaperDetailsActivity.class)).setup().get();
        Bitmap shown = ((BitmapDrawable) details.wallpaperImage.getDrawable()).getBitmap();
        // The shown bitmap is 30 by 40, the size of the file written above, so the image was
        // decoded from that file.
        assertEquals(30, shown.getWidth());
        assertEquals(40, shown.getHeight());
    }
}
