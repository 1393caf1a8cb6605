/*
 * Tests the auto-change wallpaper services. A duration in hours sits in default preferences,
 * alongside an index and a last-change time stored for each service. The engine keeps the current
 * picture until the duration has passed, then steps to the next one and updates both values.
 * Library picks come from FavoriteStore's user_library_wallpaper table. Category pictures come
 * from a cache folder, which MainActivity fills when a category is chosen for auto change. A
 * shared helper runs either service through the same visibility steps.
 */
package com.dorridex.hdlivewp.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ComponentName;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;

import app.wallpaper.AppConstants;
import app.wallpaper.core.db.FavoriteStore;

import com.dorridex.hdlivewp.R;
import com.dorridex.hdlivewp.TestSupport;
import com.dorridex.hdlivewp.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AwcWallpaperServiceTest {
    /**
     * One minute in milliseconds.
     */
    static final long MINUTE = 60000L;
    final Context app = RuntimeEnvironment.getApplication();

    /** Duration 1 hour: 59 minutes after the last change the first image stays, at 61 the next shows. */
    void assertChangesAfterDuration(Class<? extends AwcWallpaperService> serviceClass, int first, int second) {
        AwcWallpaperService service = Robolectric.setupService(serviceClass);
        // Each service's index and last change are kept under its own prefix plus "_index" and
        // "_last_change".
        String prefix = service.getPrefPrefix();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // 59 minutes ago is still under the 1-hour duration, so the first showing must not step.
        long lastChange = System.currentTimeMillis() - 59 * MINUTE;
        prefs.edit().putInt(AppConstants.awcUserSelectedDuration, 1).putInt(prefix + "_index", 0)
                .putLong(prefix + "_last_change", lastChange).commit();

        WallpaperService.Engine engine = service.onCreateEngine();
        FakeSurfaceHolder holder = new FakeSurfaceHolder(90, 160);
        engine.onCreate(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 90, 160);
        engine.onVisibilityChanged(true);
        // countOther(first) reaching zero means every pixel shows the first picture's colour.
        TestSupport.pumpUntil(() -> holder.countOther(first) == 0);
        assertEquals(0, prefs.getInt(prefix + "_index", -1));
        // With no step taken, the stored last change is left exactly as written.
        assertEquals(lastChange, prefs.getLong(prefix + "_last_change", 0));

        // Hiding and then showing the engine makes it check the time again. With the last change
        // now 61 minutes back, the index moves from 0 to 1.
        engine.onVisibilityChanged(false);
        prefs.edit().putLong(prefix + "_last_change", System.currentTimeMillis() - 61 * MINUTE).commit();
        engine.onVisibilityChanged(true);
        TestSupport.pumpUntil(() -> holder.countOther(second) == 0);
        assertEquals(1, prefs.getInt(prefix + "_index", -1));
        // The new last change is about now. It is compared as a double with a one-minute
        // tolerance, because the exact moment of the write is not known.
        assertEquals((double) System.currentTimeMillis(), prefs.getLong(prefix + "_last_change", 0), MINUTE);
    }

    @Test
    public void libraryWallpapersChangeAfterTheChosenHours() {
        String base = TestSupport.server();
        // Stored as LibraryAdapter stores a picked wallpaper.
        FavoriteStore store = new FavoriteStore(app);
        // Two rows, ids 1 and 2, whose URLs point at the stub server's w1.png and w2.png.
        for (String id : new String[]{"1", "2"}) {
            ContentValues values = new ContentValues();
            values.put("hd_image_id", id);
            values.put("hd_image_url", base + "/img/w" + id + ".png");
            store.getWritableDatabase().insert("user_library_wallpaper", null, values);
        }
        // These are the colours the test expects those two stub images to have, in index order.
        assertChangesAfterDuration(MyRandomWallpaperService.class, Color.rgb(0xc0, 0x39, 0x2b), Color.rgb(0x29, 0x80, 0xb9));
    }

    /** "Auto change with this category" on a category page, then its "Process": waits for the downloads. */
    static void downloadCategory(MainActivity main, int position, boolean replacesAWallpaper) {
        // Click type 10 is the one this helper uses for the auto-change action on a category page.
        main.categoryPagerAdapter.clickListener.onItemClick(position, null, 10);
        // When an auto-change category is already set up, a confirmation dialog appears first, and
        // txtContinue accepts it.
        if (replacesAWallpaper) {
            ShadowDialog.getLatestDialog().findViewById(R.id.txtContinue).performClick();
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.lvProcessCategoryAwc).performClick();
        // The download dialog closes once the category's pictures have been saved.
        TestSupport.pumpUntil(() -> !main.downloadDialog.isShowing());
    }

    @Test
    public void aSecondCategoryReplacesTheFirstOnesPicturesFromItsFirst() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, TestSupport.splashIntent()).setup().get();
        downloadCategory(main, 1, false);
        // Setting a wallpaper component needs this permission on the Robolectric application.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SET_WALLPAPER_COMPONENT);
        WallpaperManager.getInstance(app).setWallpaperComponent(new ComponentName(app, CategoryAwcWallpaperService.class));
        // TOP PICS has been shown for a while: the service stands at its third picture.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("awc_category_index", 2)
                .putLong("awc_category_last_change", System.currentTimeMillis()).commit();

        // The stored index 2 is left over from TOP PICS. If the new category kept it, the service
        // would open on SEA WORLD's third picture instead of its first.
        downloadCategory(main, 6, true);
        String[] saved = new File(app.getCacheDir(), AppConstants.awcCategoryWallpaper).list();
        Arrays.sort(saved);
        // Only SEA WORLD's three files remain; the pictures saved for TOP PICS are gone.
        assertEquals(Arrays.asList("601.jpg", "602.jpg", "603.jpg"), Arrays.asList(saved));

        WallpaperService.Engine engine = Robolectric.setupService(CategoryAwcWallpaperService.class).onCreateEngine();
        FakeSurfaceHolder holder = new FakeSurfaceHolder(90, 160);
        engine.onCreate(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 90, 160);
        engine.onVisibilityChanged(true);
        // SEA WORLD's first picture, as the stub server serves it.
        int seaWorldFirst = BitmapFactory.decodeFile("stubs/server/img/w6.png").getPixel(0, 0);
        // The whole surface in that colour shows the service starts SEA WORLD from its first
        // picture, not from the stored index.
        TestSupport.pumpUntil(() -> holder.countOther(seaWorldFirst) == 0);
    }

    @Test
    public void categoryCacheImagesChangeAfterTheChosenHours() throws Exception {
        // Written as MainActivity.saveToCacheDir writes them.
        File folder = new File(app.getCacheDir(), AppConstants.awcCategoryWallpaper);
        // The folder must exist before the files can be written into it.
        folder.mkdir();
        int[] colours = {Color.GREEN, Color.BLUE};
        for (int i = 0; i < 2; i++) {
            Bitmap bitmap = Bitmap.createBitmap(9, 16, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colours[i]);
            // The names are 100 and 101 plus the extension constant, even though the content is
            // PNG. The test expects index 0 to be green and index 1 to be blue.
            try (FileOutputStream out = new FileOutputStream(new File(folder, "10" + i + AppConstants.jpgExtension))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        assertChangesAfterDuration(CategoryAwcWallpaperService.class, Color.GREEN, Color.BLUE);
    }
}
