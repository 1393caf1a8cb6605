/*
 * Drives the auto-change flow against the stub server's categories. The home screen's auto-change
 * control opens the picker. Each tapped tile is written to the FavoriteStore library and counted
 * in the picker's text. The picks then pass through the duration screen to the system
 * live-wallpaper chooser, preset to the random service. A second test opens the picker with a
 * category name extra and checks that it loads and titles only that category.
 */
package com.dorridex.hdlivewp.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.preference.PreferenceManager;

import com.dorridex.hdlivewp.R;
import com.dorridex.hdlivewp.TestSupport;
import com.dorridex.hdlivewp.utils.MyRandomWallpaperService;

import app.wallpaper.core.db.FavoriteStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AutoChangeWallpaperActivityTest {

    @Test
    public void picksAreStoredAndTheDurationScreenAsksForTheRandomService() {
        // splashIntent starts the stub server and SplashActivity first, so MainActivity opens with
        // the category data the splash screen hands on.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, TestSupport.splashIntent()).setup().get();
        // Click type 2 is the auto-change control; with no live wallpaper set it opens the picker.
        main.categoryPagerAdapter.clickListener.onItemClick(0, null, 2);
        Intent pickerIntent = shadowOf(main).getNextStartedActivity();
        AutoChangeWallpaperActivity picker = Robolectric.buildActivity(AutoChangeWallpaperActivity.class, pickerIntent).setup().get();
        // Layout makes the RecyclerView create and bind its rows, which getChildAt needs below.
        TestSupport.layout(picker);
        // "" means every category: 4 + 2 + 2 + 2 + 2 + 3 wallpapers.
        assertEquals(15, picker.recyclerView.getAdapter().getItemCount());

        // Tapping two different rows must leave exactly two library rows in FavoriteStore and move
        // the counter text to 2.
        picker.recyclerView.getChildAt(0).findViewById(R.id.relImageLayout).performClick();
        picker.recyclerView.getChildAt(1).findViewById(R.id.relImageLayout).performClick();
        Cursor library = new FavoriteStore(picker).getLibraryCursor();
        assertEquals(2, library.getCount());
        library.close();
        assertEquals("2 of 20 selected", picker.selectedCountText.getText().toString());

        // Continue hands the picks on to AWCDurationActivity, tagged with AWC_TYPE_NORMAL in the
        // awcType extra.
        picker.continueText.performClick();
        Intent durationIntent = shadowOf(picker).getNextStartedActivity();
        assertEquals(AWCDurationActivity.class.getName(), durationIntent.getComponent().getClassName());
        assertEquals("AWC_TYPE_NORMAL", durationIntent.getStringExtra("awcType"));

        AWCDurationActivity duration = Robolectric.buildActivity(AWCDurationActivity.class, durationIntent).setup().get();
        // Choosing six hours and confirming stores 6 under awc_user_selected_duration, then opens
        // the system chooser preset to MyRandomWallpaperService.
        duration.findViewById(R.id.relSelect6hour).performClick();
        duration.findViewById(R.id.txtChangeDuration).performClick();
        assertEquals(6, PreferenceManager.getDefaultSharedPreferences(duration).getInt("awc_user_selected_duration", 0));
        Intent chooser = shadowOf(duration).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        ComponentName service = chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(MyRandomWallpaperService.class.getName(), service.getClassName());
    }

    @Test
    public void aCategoryNameLimitsThePickerToThatCategory() {
        // Run for its side effects: the stub server starts and SplashActivity loads the categories
        // before the picker is built.
        TestSupport.splashIntent();
        // A non-empty strCategoryAwcName narrows the list to that category: SEA WORLD's 3
        // wallpapers instead of the 15 loaded for "".
        Intent intent = new Intent().putExtra("strCategoryAwcName", "SEA WORLD");
        AutoChangeWallpaperActivity picker = Robolectric.buildActivity(AutoChangeWallpaperActivity.class, intent).setup().get();
        assertEquals(3, picker.wallpaperList.size());
        assertEquals("SEA WORLD", picker.wallpaperList.get(0).categoryName);
        assertEquals("SEA WORLD", picker.titleText.getText().toString());
    }
}
