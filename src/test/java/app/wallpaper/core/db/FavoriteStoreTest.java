/*
 * Robolectric tests of FavoriteStore as the adapters and screens use it. listOf puts an adapter in
 * a RecyclerView with a linear layout, and row scrolls to a position, lays out and returns that
 * row's holder. The first test loads the random screen from the test server, likes and unlikes its
 * first row, and checks both the store and a favourites list built from it. The second test fills
 * the library to its limit of 20, checks that a 21st pick is refused with a toast, and checks that
 * tapping a stored row removes it and frees a slot.
 */
package app.wallpaper.core.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.ContextThemeWrapper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import app.wallpaper.adapter.FavoriteWallpaperAdapter;
import app.wallpaper.adapter.LibraryAdapter;
import app.wallpaper.adapter.RandomWallpaperAdapter;
import app.wallpaper.core.model.WallpaperItem;

import com.dorridex.hdlivewp.R;
import com.dorridex.hdlivewp.TestSupport;
import com.dorridex.hdlivewp.activity.RandomWallpaperActivity;
import com.like.LikeButton;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavoriteStoreTest {

    /** Lays out the list around the row at position and returns that row's holder. */
    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // Positions outside the laid-out range have no holder, so the scroll brings the row into
        // range before layout.
        list.scrollToPosition(position);
        TestSupport.layout(list);
        return list.findViewHolderForAdapterPosition(position);
    }

    static RecyclerView listOf(android.content.Context context, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(context);
        // A RecyclerView lays out no children without a layout manager.
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        return list;
    }

    @Test
    public void randomScreenLikeShowsLikedInFavouritesAndUnlikeClearsIt() {
        String base = TestSupport.server();
        // Points the random screen's JSON at the URL base returned by TestSupport.server().
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("RANDOMIZE_JSON_URL", base + "/randomize.json").commit();
        RandomWallpaperActivity activity = Robolectric.buildActivity(RandomWallpaperActivity.class).setup().get();
        // Waits for the asynchronous load, which ends with the adapter being set.
        TestSupport.pumpUntil(() -> activity.staticAdapter != null);
        TestSupport.layout(activity);
        WallpaperItem shown = activity.staticDisplay.get(0);
        LikeButton randomLike = ((RandomWallpaperAdapter.RandomViewHolder) activity.recyclerView.findViewHolderForAdapterPosition(0)).likeButton;

        // The row's like tap reaches applyStaticLike(activity, "2", shown) through the screen's listener.
        randomLike.performClick();

        // A new store reads persisted rows, not the screen's memory. The random screen's item type
        // and the store's item type are different classes, compared by imageId against id.
        ArrayList<app.wallpaper.live.model.WallpaperItem> favorites = new FavoriteStore(activity).getFavorites();
        assertEquals(1, favorites.size());
        assertEquals(shown.imageId, favorites.get(0).id);
        assertEquals(shown.title, favorites.get(0).title);
        FavoriteWallpaperAdapter adapter = new FavoriteWallpaperAdapter(activity, favorites);
        RecyclerView list = listOf(activity, adapter);
        // The favourites row for the stored item shows as liked.
        assertTrue(((FavoriteWallpaperAdapter.FavoriteViewHolder) row(list, 0)).likeButton.isLiked());

        // A second tap on the same button removes the favourite.
        randomLike.performClick();

        assertTrue(new FavoriteStore(activity).getFavorites().isEmpty());
        // The adapter's list still holds the item, so the row turning unliked shows that binding
        // reads the liked state from the store.
        adapter.notifyDataSetChanged();
        assertFalse(((FavoriteWallpaperAdapter.FavoriteViewHolder) row(list, 0)).likeButton.isLiked());
    }

    @Test
    public void libraryHoldsAtMostTwentyAndATapOnAStoredRowRemovesIt() {
        // Rows are inflated under the app theme.
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        ArrayList<app.wallpaper.live.model.WallpaperItem> items = new ArrayList<>();
        // 21 items, one more than the library limit.
        for (int i = 0; i < 21; i++) {
            app.wallpaper.live.model.WallpaperItem item = new app.wallpaper.live.model.WallpaperItem();
            item.id = "L" + i;
            item.title = "Library " + i;
            items.add(item);
        }
        RecyclerView list = listOf(context, new LibraryAdapter(context, items));
        FavoriteStore store = new FavoriteStore(context);

        for (int i = 0; i < 20; i++) {
            ((LibraryAdapter.LibraryViewHolder) row(list, i)).imageLayout.performClick();
        }
        assertEquals(20, store.getLibraryWallpapers().size());
        // Entries come back in the order they were added, so the twentieth pick sits at index 19.
        assertEquals("Library 19", store.getLibraryWallpapers().get(19).title);
        // No toast appears while under the limit.
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        ((LibraryAdapter.LibraryViewHolder) row(list, 20)).imageLayout.performClick();
        // The 21st pick is refused with this toast text and is not stored.
        assertEquals("You can not select more then 20 wallpapers", ShadowToast.getTextOfLatestToast());
        assertFalse(store.isInLibrary("L20"));

        ((LibraryAdapter.LibraryViewHolder) row(list, 0)).imageLayout.performClick();
        // Tapping an already stored row removes it, bringing the count to 19.
        assertFalse(store.isInLibrary("L0"));
        assertEquals(19, store.getLibraryWallpapers().size());
        ((LibraryAdapter.LibraryViewHolder) row(list, 20)).imageLayout.performClick();
        // With a slot freed, the previously refused item is now stored.
        assertTrue(store.isInLibrary("L20"));
    }
}
