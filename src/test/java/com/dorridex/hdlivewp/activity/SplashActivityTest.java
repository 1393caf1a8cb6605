/*
 * Covers the splash flow, which fills default preferences from remote config and the category feed
 * and then starts MainActivity with the parsed categories. It also covers the offline branch, a
 * resume that arrives while the fetch is running, and HttpRequest's state between calls. The stub
 * JSON and images come from TestSupport.server().
 */
package com.dorridex.hdlivewp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;

import app.wallpaper.AppConstants;
import app.wallpaper.HttpMethod;
import app.wallpaper.HttpRequest;
import app.wallpaper.core.model.CategoryItem;

import com.dorridex.hdlivewp.R;
import com.dorridex.hdlivewp.TestSupport;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Returns the default preferences of the current test application, where the splash flow
     * stores its results.
     */
    public SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void storesTheFetchedConfigAndCategoriesAndOpensMain() throws Exception {
        String base = TestSupport.server();
        // The preferences checked below are the ones stored while splashIntent ran the splash flow
        // against the stub server. The intent it returns is the one that flow started.
        Intent intent = TestSupport.splashIntent();

        SharedPreferences prefs = prefs();
        // The remote config values point the category and randomize URLs at the stub server's base
        // URL.
        assertEquals(base + "/categories.json", prefs.getString("REMOTE_JSON_URL", ""));
        assertEquals(base + "/randomize.json", prefs.getString("RANDOMIZE_JSON_URL", ""));
        assertEquals("stub_placement", prefs.getString("FB_ADS_ID", ""));
        JSONArray stored = new JSONArray(prefs.getString(AppConstants.staticWallpaperCategory, ""));
        // Seven stored entries, the same count as the categories passed to MainActivity below,
        // SETTINGS included.
        assertEquals(7, stored.length());
        // Each cat_type 1..4 and the SEA WORLD category land in their own preference.
        assertTrue(prefs.getString(AppConstants.liveWallpaperCategory, "").contains("Gold Wave"));
        assertTrue(prefs.getString(AppConstants.borderEdgeCategoryWallpaper, "").contains("Night Edge"));
        assertTrue(prefs.getString(AppConstants.parallexWallpaperCategory, "").contains("Deep Blue"));
        assertTrue(prefs.getString(AppConstants.doubleWallpaperCategory, "").contains("Twin Violet"));
        assertTrue(prefs.getString(AppConstants.seaWorldWallpapers, "").contains("Lagoon"));

        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<CategoryItem> categories = (List<CategoryItem>) intent.getSerializableExtra("categoryClass");
        assertEquals(7, categories.size());
        // SETTINGS comes first and SEA WORLD last at index 6. Later screens rely on this order,
        // for example by leaving out index 0.
        assertEquals("SETTINGS", categories.get(0).categoryName);
        assertEquals("SEA WORLD", categories.get(6).categoryName);
    }

    @Test
    public void offlineShowsTheInternetErrorAndFetchesNothing() {
        TestSupport.server();
        Context app = RuntimeEnvironment.getApplication();
        // With no active network, the connectivity check treats the device as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Even once the remote config is in, no category fetch starts.
        TestSupport.pumpUntil(() -> !FirebaseRemoteConfig.getInstance().getString("jsnurl4").isEmpty());

        // The toast is the only result: no feed URL or category preference is stored, and no
        // activity is started.
        assertEquals(app.getString(R.string.internet_error), ShadowToast.getTextOfLatestToast());
        assertEquals("", prefs().getString("REMOTE_JSON_URL", ""));
        assertEquals("", prefs().getString(AppConstants.staticWallpaperCategory, ""));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void aResumeWhileTheFetchRunsOpensMainOnce() {
        TestSupport.server();
        // Only create() runs at first, so remote config can settle before any resume takes place.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).create();
        TestSupport.pumpUntil(() -> !FirebaseRemoteConfig.getInstance().getString("jsnurl4").isEmpty());

        List<Runnable> held = TestSupport.holdAsyncTasks();
        // Two resumes happen while the fetch tasks are held. Both can reach the point of opening
        // MainActivity, and the checks below expect exactly one launch.
        controller.start().resume().pause().resume();
        TestSupport.runHeld(held);
        // Runs the work the finished fetch posted to the main thread, which is where MainActivity
        // is started.
        ShadowLooper.idleMainLooper();

        ShadowActivity splash = shadowOf(controller.get());
        List<?> categories = (List<?>) splash.getNextStartedActivity().getSerializableExtra("categoryClass");
        assertEquals(7, categories.size());
        // A second read that returns null shows there was only one launch despite the two resumes.
        assertNull(splash.getNextStartedActivity());
    }

    @Test
    public void aFailedRequestLeavesNoBodyFromTheOneBefore() throws Exception {
        // One HttpRequest is reused for both calls. url is reassigned in between, and responseBody
        // holds the outcome of the latest call only.
        HttpRequest req = new HttpRequest(TestSupport.server() + "/categories.json");
        req.execute(HttpMethod.GET);
        assertTrue(req.responseBody.contains("wallpaper_categories"));

        int closedPort;
        // Binding to port 0 lets the system pick a free port. Closing the socket right away leaves
        // that port with no listener, so the next request fails to connect.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        req.url = "http://127.0.0.1:" + closedPort + "/categories.json";
        req.execute(HttpMethod.GET);
        // The failed call leaves responseBody null instead of keeping the first call's body.
        assertNull(req.responseBody);
    }
}
