/*
 * Checks that the category list produced by splash reaches MainActivity unchanged: its order, the
 * fields of TOP PICS, the header texts and the navigation drawer rows. The drawer rows skip the
 * SETTINGS entry at index 0.
 */
package com.dorridex.hdlivewp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.wallpaper.core.model.CategoryItem;

import com.dorridex.hdlivewp.R;
import com.dorridex.hdlivewp.TestSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashCategoriesTest {

    @Test
    public void splashCategoriesReachMainActivityAndTheDrawer() {
        Intent intent = TestSupport.splashIntent();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The drawer's RecyclerView has child rows only after a layout pass.
        TestSupport.layout(main);

        List<String> names = new ArrayList<>();
        for (CategoryItem item : main.categoryList) {
            names.add(item.categoryName);
        }
        assertEquals(Arrays.asList("SETTINGS", "TOP PICS", "LIVE", "PARALLAX", "DOUBLE", "BORDER LIGHT", "SEA WORLD"), names);
        CategoryItem topPics = main.categoryList.get(1);
        // TOP PICS has type 0, and its background is the category_zero drawable. The entry at
        // index 4, DOUBLE, has type 4.
        assertEquals(0, topPics.categoryType);
        assertEquals("4", topPics.itemCount);
        assertEquals("Most loved wallpapers", topPics.categoryDescription);
        assertEquals(R.drawable.category_zero, topPics.categoryBackground);
        assertTrue(topPics.wallpaperList.contains("Red Dawn"));
        assertEquals(4, main.categoryList.get(4).categoryType);
        assertEquals("HD Live Wallpapers", main.appNameText.getText().toString());
        // The title under the pager follows whichever page is current, compared through the same
        // name list.
        assertEquals(names.get(main.categoryViewPager.getCurrentItem()), main.categoryNameText.getText().toString());

        RecyclerView drawer = main.navigationView.findViewById(R.id.rvDrawerCategoryList);
        // Seven categories give six drawer rows, because SETTINGS is not listed.
        assertEquals(6, drawer.getChildCount());
        for (int i = 0; i < drawer.getChildCount(); i++) {
            View rowView = drawer.getChildAt(i);
            TextView name = rowView.findViewById(R.id.txtDrawerCategoryName);
            // Drawer position p shows category p + 1, so row 0 reads TOP PICS and row 5 reads SEA
            // WORLD.
            assertEquals(names.get(drawer.getChildAdapterPosition(rowView) + 1), name.getText().toString());
        }
    }
}
