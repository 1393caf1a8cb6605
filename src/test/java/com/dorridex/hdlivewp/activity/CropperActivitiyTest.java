/*
 * Checks the crop-and-set path for the user's own photo. A 1200 x 900 PNG is written to the cache
 * and passed as a file URI. The test waits for it to load into the crop view and clicks crop. It
 * then finds the saved file through preferences and compares its size with the activity's crop
 * dimensions. Finally it expects the live-wallpaper chooser preset to the ripple service.
 */
package com.dorridex.hdlivewp.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import app.wallpaper.AppConstants;

import com.dorridex.hdlivewp.R;
import com.dorridex.hdlivewp.TestSupport;
import com.dorridex.hdlivewp.ripple.RippleEffectWallpaperService;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CropperActivitiyTest {

    @Test
    public void cropsThePickedImageToTheScreenRatioSavesItAndAsksForTheRippleService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File picked = new File(app.getCacheDir(), "picked.png");
        // The desktop JDK's ImageIO writes the source picture because the test runs on the JVM;
        // the landscape 1200 x 900 shape lets the crop's own dimensions show in the output.
        ImageIO.write(new BufferedImage(1200, 900, BufferedImage.TYPE_INT_RGB), "png", picked);
        Intent intent = new Intent(app, CropperActivitiy.class).putExtra("uriImage", Uri.fromFile(picked).toString());
        CropperActivitiy activity = Robolectric.buildActivity(CropperActivitiy.class, intent).setup().get();
        // The image reaches the crop view later than setup, so the click waits until the view
        // holds a drawable.
        TestSupport.pumpUntil(() -> activity.cropImageView.getDrawable() != null);

        activity.findViewById(R.id.relCropImage).performClick();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // The saved file sits in the app-private directory named after app_name, under the file
        // name stored at rippleWallpaperSaveId; ripple_image_url_default must hold that same
        // absolute path.
        File saved = new File(activity.getDir(activity.getString(R.string.app_name), Context.MODE_PRIVATE),
                prefs.getString(AppConstants.rippleWallpaperSaveId, ""));
        assertEquals(saved.getAbsolutePath(), prefs.getString("ripple_image_url_default", ""));
        Bitmap cropped = BitmapFactory.decodeFile(saved.getPath());
        // The decoded output is compared with cropWidth and cropHeight, the activity's own target
        // size, rather than with fixed numbers.
        assertEquals(activity.cropWidth, cropped.getWidth());
        assertEquals(activity.cropHeight, cropped.getHeight());
        Intent asked = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, asked.getAction());
        assertEquals(new ComponentName(activity, RippleEffectWallpaperService.class),
                asked.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }
}
