/*
 * Robolectric tests of how the interstitial listener affects the video and ripple wallpapers.
 * showVideoWallpaper registers fake media info, stores the video path with music on, and sets the
 * video service as the current wallpaper. It then drives the engine's create, surface and
 * visibility callbacks by hand and idles the main looper until the player is started. The tests
 * check pause and resume around an ad, the settings music switch muting and restoring volume on
 * the next show, and reopening the list screen after an ad under the ripple wallpaper.
 */
package app.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;

import com.dorridex.hdlivewp.TestSupport;
import com.dorridex.hdlivewp.activity.MainActivity;
import com.dorridex.hdlivewp.activity.WallpaperListActivity;
import com.dorridex.hdlivewp.ripple.RippleEffectWallpaperService;
import com.dorridex.hdlivewp.utils.FakeSurfaceHolder;
import com.dorridex.hdlivewp.utils.LiveWallpaperService;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class InterstitialListenerTest {
    final Application app = RuntimeEnvironment.getApplication();
    Activity activity;

    @Before
    public void setUp() {
        // Needed for the setWallpaperComponent calls below.
        shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The video wallpaper with music, shown: its engine. */
    private WallpaperService.Engine showVideoWallpaper() {
        String video = new File(app.getFilesDir(), "live.mp4").getAbsolutePath();
        // ShadowMediaPlayer cannot prepare a data source that has no registered info. This one
        // lasts 1000 ms with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // commit writes synchronously, so the engine reads these values in onSurfaceCreated.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(AppConstants.lastSelectedBorderWallpaper, video)
                .putInt(AppConstants.lastSelectedBorderWallpaperMusic, 1).commit();
        WallpaperManager.getInstance(app).setWallpaperComponent(new ComponentName(app, LiveWallpaperService.class));

        // No wallpaper host runs under Robolectric, so the callbacks are called in host order.
        // onSurfaceCreated must come before visibility, since it creates the player.
        LiveWallpaperService service = Robolectric.setupService(LiveWallpaperService.class);
        WallpaperService.Engine engine = service.onCreateEngine();
        FakeSurfaceHolder holder = new FakeSurfaceHolder(10, 10);
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        engine.onVisibilityChanged(true);
        // Runs the async prepare, whose onPrepared sees visible true and starts playback.
        ShadowLooper.idleMainLooper();
        return engine;
    }

    @Test
    public void pausesAndResumesTheLiveWallpaperMusicAroundTheAd() throws Exception {
        showVideoWallpaper();
        MediaPlayer player = LiveWallpaperService.MusicPlayerHolder.mediaPlayer;
        ShadowMediaPlayer shadow = shadowOf(player);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadow.getState());
        assertTrue(player.isLooping());
        // Volume is 1 because music is 1 and music_status was never set.
        assertEquals(1f, shadow.getLeftVolume(), 0f);

        InterstitialListener listener = new InterstitialListener(new WallpaperContext(activity));
        // Displaying the ad pauses the player published in MusicPlayerHolder, and dismissing it
        // starts that player again.
        listener.onInterstitialDisplayed(null);
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadow.getState());
        listener.onInterstitialDismissed(null);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadow.getState());
    }

    @Test
    public void theSettingsPageMusicSwitchMutesAndRestoresTheVideoWallpaper() {
        WallpaperService.Engine engine = showVideoWallpaper();
        ShadowMediaPlayer shadow = shadowOf(LiveWallpaperService.MusicPlayerHolder.mediaPlayer);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, TestSupport.splashIntent()).setup().get();

        // Volume is only re-read when the wallpaper shows, so each switch tap is followed by a
        // hide and a show before the check.
        main.categoryPagerAdapter.clickListener.onItemClick(0, null, 6);
        engine.onVisibilityChanged(false);
        engine.onVisibilityChanged(true);
        assertEquals(0f, shadow.getLeftVolume(), 0f);

        main.categoryPagerAdapter.clickListener.onItemClick(0, null, 7);
        engine.onVisibilityChanged(false);
        engine.onVisibilityChanged(true);
        assertEquals(1f, shadow.getLeftVolume(), 0f);
    }

    @Test
    public void reopensTheSavedScreenAfterTheAdUnderMagicTouch() throws Exception {
        WallpaperManager.getInstance(app).setWallpaperComponent(new ComponentName(app, RippleEffectWallpaperService.class));
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(AppConstants.typeRipple, AppConstants.typeWallpaperList).commit();

        // Dismissal alone is enough here. No display call is made first.
        new InterstitialListener(new WallpaperContext(activity)).onInterstitialDismissed(null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperListActivity.class.getName(), next.getComponent().getClassName());
        // Besides starting the list screen, the listener finishes the current activity.
        assertTrue(activity.isFinishing());
    }
}
