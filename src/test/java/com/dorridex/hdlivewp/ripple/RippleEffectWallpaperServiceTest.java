/*
 * Runs RippleEffectWallpaperService's engine on a FakeSurfaceHolder with native graphics, so the
 * drawn pixels can be counted. The image saved under the ripple preference fills the whole
 * surface. A touch disturbs it for a while, and once the ripple ends only the image colour is
 * drawn. The main looper is advanced by hand to step through frames.
 */
package com.dorridex.hdlivewp.ripple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import com.dorridex.hdlivewp.utils.FakeSurfaceHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RippleEffectWallpaperServiceTest {

    @Test
    public void drawsTheSavedImageAndATouchStartsARipple() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Saved as CropperActivitiy saves the cropped image before setRippleWallpaper(path).
        int colour = Color.rgb(200, 40, 90);
        Bitmap bitmap = Bitmap.createBitmap(10, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        // A 10x20 image on a 100x200 surface: zero pixels of another colour after the first draw
        // means the image was scaled to cover the whole surface.
        File file = new File(app.getFilesDir(), "ripple.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("ripple_image_url_default", file.getAbsolutePath()).commit();

        RippleEffectWallpaperService service = Robolectric.setupService(RippleEffectWallpaperService.class);
        WallpaperService.Engine engine = service.onCreateEngine();
        FakeSurfaceHolder holder = new FakeSurfaceHolder(100, 200);
        // The engine is driven in the order the system uses: create, then surface size, then
        // visible.
        engine.onCreate(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 100, 200);
        engine.onVisibilityChanged(true);
        // Runs the draw posted when the engine became visible.
        ShadowLooper.idleMainLooper();
        assertEquals(0, holder.countOther(colour));

        long now = SystemClock.uptimeMillis();
        // A touch at 50,100, the centre of the 100x200 surface.
        engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 100, 0));
        // At 500 ms after the touch the ripple is still under way.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(holder.countOther(colour) > 0);

        // The ripple is over after a second and the image alone is drawn again.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        // By now 1100 ms have passed since the touch, more than the one second the ripple lasts.
        assertEquals(0, holder.countOther(colour));
    }
}
