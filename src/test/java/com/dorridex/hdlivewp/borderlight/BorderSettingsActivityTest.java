/*
 * Exercises BorderSettingsActivity while the border-light service is the current live wallpaper.
 * The border list loads in the background. Tapping a row downloads that image, copies it into the
 * files directory as the border image, and sets flags in the activity's preferences. The speed
 * seek bar writes its progress straight into those preferences.
 */
package com.dorridex.hdlivewp.borderlight;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import app.wallpaper.AppConstants;
import app.wallpaper.core.model.WallpaperItem;

import com.dorridex.hdlivewp.R;
import com.dorridex.hdlivewp.TestSupport;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BorderSettingsActivityTest {

    /**
     * Lays out the list first so that the holder for position 0 exists. It throws if the list has
     * no rows.
     */
    static View firstRow(RecyclerView list) {
        TestSupport.layout(list);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    @Test
    public void aBorderRowBecomesTheBorderImageAndSeekBarsStoreTheirValues() throws Exception {
        // Called only so the splash flow stores its category preferences; the returned intent is
        // not used.
        TestSupport.splashIntent();
        Application app = RuntimeEnvironment.getApplication();
        // Making the border-light service the current wallpaper component needs this permission on
        // the Robolectric application. It is set before the activity opens, as the isFinishing
        // check below expects.
        shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        WallpaperManager.getInstance(app).setWallpaperComponent(new ComponentName(app, BorderlightWallpaperService.class));
        Intent intent = new Intent(app, BorderSettingsActivity.class).putExtra("type", "EXISTING_BORDER");
        List<Runnable> held = TestSupport.holdAsyncTasks();
        BorderSettingsActivity activity = Robolectric.buildActivity(BorderSettingsActivity.class, intent).setup().get();
        assertFalse(activity.isFinishing());
        // The list the adapter shows changes only on the UI thread, once the load is done.
        TestSupport.runHeld(held);
        // Running the held load alone leaves the adapter at zero items. The progress bar going
        // GONE marks the point where borderItems has been filled.
        assertEquals(0, activity.categoryAdapter.getItemCount());
        TestSupport.pumpUntil(() -> activity.progressBar.getVisibility() == View.GONE);
        assertTrue(activity.borderItems.size() > 0);
        WallpaperItem item = activity.borderItems.get(0);

        firstRow(activity.categoryRecycler).performClick();
        File border = new File(activity.getFilesDir(), "pixelkraftborder.png");
        // The download and copy finish later than the click, so the test pumps until the border
        // file appears.
        TestSupport.pumpUntil(border::exists);

        // The downloaded copy sits in the app-named private directory as the item's imageId plus
        // ".jpg". The border file must match it byte for byte.
        File downloaded = new File(activity.getDir(activity.getString(R.string.app_name), Context.MODE_PRIVATE), item.imageId + ".jpg");
        assertArrayEquals(Files.readAllBytes(downloaded.toPath()), Files.readAllBytes(border.toPath()));
        assertTrue(activity.prefs.getBoolean("com.dorridex.hdlivewp.enableimage", false));
        assertTrue(activity.prefs.getBoolean("com.dorridex.hdlivewp.hasnewimage", false));
        // The last-selected URL goes to the default preferences, not to the activity's own prefs.
        assertEquals(item.imageUrl, PreferenceManager.getDefaultSharedPreferences(app).getString(AppConstants.lastSelectedWallpaper, ""));
        ImageView tick = firstRow(activity.categoryRecycler).findViewById(R.id.imgBorderSelected);
        // After the tap, the first row shows the ic_selected tick, checked through the drawable's
        // source resource id.
        assertEquals(R.drawable.ic_selected, shadowOf(tick.getDrawable()).getCreatedFromResId());

        ((SeekBar) activity.findViewById(R.id.seekBarSpeed)).setProgress(7);
        // setProgress calls the change listener at once, so the value 7 is stored unchanged before
        // the next line.
        assertEquals(7, activity.prefs.getInt("com.dorridex.hdlivewp.cyclespeed", 0));
    }
}
