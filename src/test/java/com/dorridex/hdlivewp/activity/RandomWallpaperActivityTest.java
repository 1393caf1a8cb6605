/*
 * Drives RandomWallpaperActivity against the stub server. The randomize URL is placed in default
 * preferences before launch, and the activity fetches it and fills a static tab and a live tab. A
 * like on a live row is written to FavoriteStore and read back from it when the tab is rebuilt.
 * Async tasks are held so the test can tap a tab before the fetch result reaches the UI.
 */
package com.dorridex.hdlivewp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import app.wallpaper.core.db.FavoriteStore;

import com.dorridex.hdlivewp.R;
import com.dorridex.hdlivewp.TestSupport;
import com.like.LikeButton;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RandomWallpaperActivityTest {

    /**
     * Lays out the list first so that the holder for position 0 exists.
     * findViewHolderForAdapterPosition returns null for a position with no bound view, so an empty
     * list makes this helper throw.
     */
    static LikeButton firstLikeButton(RecyclerView list) {
        TestSupport.layout(list);
        return list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.likeRandomWallpaper);
    }

    @Test
    public void showsStaticThenLiveTabAndALikeThereIsAFavourite() {
        String base = TestSupport.server();
        // The activity reads the feed URL from this preference when it starts, so it is committed
        // before buildActivity.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("RANDOMIZE_JSON_URL", base + "/randomize.json").commit();
        // From here on, async tasks are collected in held instead of running until runHeld is
        // called.
        List<Runnable> held = TestSupport.holdAsyncTasks();
        RandomWallpaperActivity activity = Robolectric.buildActivity(RandomWallpaperActivity.class).setup().get();
        // A tab tapped before the fetch has finished has nothing to show yet.
        TestSupport.runHeld(held);
        activity.findViewById(R.id.relRandomLive).performClick();
        assertTrue(activity.liveDisplay.isEmpty());
        // The static tab is the one shown first. Its adapter exists only once the fetch result has
        // been delivered, so the test pumps until then.
        TestSupport.pumpUntil(() -> activity.staticAdapter != null);
        assertSame(activity.staticAdapter, activity.recyclerView.getAdapter());
        // The stub feed yields 3 static items and, below, 2 live ones.
        assertEquals(3, activity.staticAdapter.getItemCount());

        activity.findViewById(R.id.relRandomLive).performClick();
        assertSame(activity.liveAdapter, activity.recyclerView.getAdapter());
        assertEquals(2, activity.liveAdapter.getItemCount());
        String id = activity.liveDisplay.get(0).imageId;
        FavoriteStore store = new FavoriteStore(activity);

        firstLikeButton(activity.recyclerView).performClick();
        assertTrue(store.isFavorite(id));
        // The new like becomes the first entry getFavorites returns, under the live item's id.
        assertEquals(id, store.getFavorites().get(0).id);

        // Back and forth rebuilds each tab from its own items, once; the live row reads the like
        // from the store.
        activity.findViewById(R.id.relRandomStatic).performClick();
        assertEquals(3, activity.staticAdapter.getItemCount());
        activity.findViewById(R.id.relRandomLive).performClick();
        assertEquals(2, activity.liveAdapter.getItemCount());
        LikeButton like = firstLikeButton(activity.recyclerView);
        // The live adapter was rebuilt by the tab switch, so the liked state shown here comes from
        // the store and not from the old row.
        assertTrue(like.isLiked());
        like.performClick();
        assertFalse(like.isLiked());
        assertFalse(store.isFavorite(id));
    }
}
