/*
 * Fetches a JSON list from the URL stored under RANDOMIZE_JSON_URL, splits it into static and live
 * wallpaper items, and shows them in a two-column grid with one tab per kind. FetchRandomTask
 * clears the shared lists on the UI thread and parses into its own lists in the background. Its
 * onPostExecute appends them to staticWallpapers and liveWallpapers, shuffles each once and opens
 * the static tab. Each tab switch copies a capped prefix of its source into a display list and
 * installs a new adapter. The two like methods reach the adapter from the last matching switch and
 * update FavoriteStore.
 */
package com.dorridex.hdlivewp.activity;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorridex.hdlivewp.R;

import app.ui.StatusBarTinter;
import app.wallpaper.core.listener.LiveItemClickListener;
import app.wallpaper.core.listener.StaticItemClickListener;
import app.wallpaper.adapter.LiveWallpaperAdapter;
import app.wallpaper.adapter.StaticWallpaperAdapter;
import app.wallpaper.core.db.FavoriteStore;
import app.wallpaper.core.model.WallpaperItem;
import app.wallpaper.AppUtils;
import app.wallpaper.HttpMethod;
import app.wallpaper.HttpRequest;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a shuffled subset of a remote list in two tabs, static and live. The source lists are
 * cleared when a fetch starts; each tab switch rebuilds its display list from its source.
 */
public class RandomWallpaperActivity extends AppCompatActivity {
    /**
     * staticWallpapers and liveWallpapers hold every parsed item in shuffled order; staticDisplay
     * and liveDisplay hold the capped copies that the adapters are built on.
     */
    public ArrayList<WallpaperItem> staticWallpapers = new ArrayList<>();
    public ArrayList<WallpaperItem> liveWallpapers = new ArrayList<>();
    public ArrayList<WallpaperItem> staticDisplay = new ArrayList<>();
    public ArrayList<WallpaperItem> liveDisplay = new ArrayList<>();
    /**
     * Supplies the fetch URL from preferences, the connectivity check and the toasts used on
     * failure.
     */
    public AppUtils prefs;
    public RelativeLayout staticTab, liveTab;
    public TextView staticLabel, liveLabel;
    public ImageView staticIcon, liveIcon;
    /**
     * Written only by the two like methods: an item is added on a like and removed by imageId
     * otherwise.
     */
    public FavoriteStore favoriteStore;
    public RecyclerView recyclerView;
    public Context appContext;

    /**
     * Tints the static icon and label white and dims the live ones, then rebuilds the grid. The
     * source was shuffled once in onPostExecute, so its first 100 items are a random subset, and
     * repeated switches show that same subset in the same order until the next fetch. A source of
     * 250 items gives 100 display items, one of 40 gives 40, and an empty source gives an empty
     * grid.
     */
    public static void showStaticTab(RandomWallpaperActivity activity) {
        activity.staticIcon.setColorFilter(ContextCompat.getColor(activity, R.color.colorWhite), PorterDuff.Mode.MULTIPLY);
        activity.liveIcon.setColorFilter(ContextCompat.getColor(activity, R.color.filter_label_normal), PorterDuff.Mode.MULTIPLY);
        activity.staticLabel.setTextColor(activity.getResources().getColor(R.color.colorWhite));
        activity.liveLabel.setTextColor(activity.getResources().getColor(R.color.filter_label_normal));


        // The loop walks the whole source but adds only while staticDisplay holds fewer than 100
        // entries.
        activity.staticDisplay.clear();
        for (int i = 0; i < activity.staticWallpapers.size(); i++) {
            if (activity.staticDisplay.size() < 100) {
                // Each display entry is a new WallpaperItem whose fields are copied one by one, so
                // the adapter holds objects separate from the source entries.
                WallpaperItem item = new WallpaperItem();

                item.imageId = activity.staticWallpapers.get(i).imageId;
                item.type = activity.staticWallpapers.get(i).type;
                item.title = activity.staticWallpapers.get(i).title;
                item.typeNew = activity.staticWallpapers.get(i).typeNew;
                item.typeHd = activity.staticWallpapers.get(i).typeHd;
                item.type4k = activity.staticWallpapers.get(i).type4k;
                item.imageSmall = activity.staticWallpapers.get(i).imageSmall;
                item.imageUrl = activity.staticWallpapers.get(i).imageUrl;


                activity.staticDisplay.add(item);
            }
        }


        // A new adapter replaces the previous one on every switch; storing it in staticAdapter is
        // what lets applyStaticLike reach its likeButton.
        activity.staticAdapter = new StaticWallpaperAdapter(activity, activity.staticDisplay);
        activity.recyclerView.setAdapter(activity.staticAdapter);
        activity.staticAdapter.notifyDataSetChanged();
        // Each new adapter needs its listener set again, because the previous adapter and its
        // listener are dropped by setAdapter.
        activity.staticAdapter.onItemClickListener = new StaticItemClickListener(activity);
    }

    /**
     * Same steps as showStaticTab for the live tab, with a cap of 60 and three more copied fields,
     * typeMusic, musicYesNo and videoUrl, which only the live parse fills. A shuffled source of 75
     * items shows its first 60.
     */
    public static void showLiveTab(RandomWallpaperActivity activity) {
        activity.liveIcon.setColorFilter(ContextCompat.getColor(activity, R.color.colorWhite), PorterDuff.Mode.MULTIPLY);
        activity.staticIcon.setColorFilter(ContextCompat.getColor(activity, R.color.filter_label_normal), PorterDuff.Mode.MULTIPLY);
        activity.liveLabel.setTextColor(activity.getResources().getColor(R.color.colorWhite));
        activity.staticLabel.setTextColor(activity.getResources().getColor(R.color.filter_label_normal));

        activity.liveDisplay.clear();
        for (int i = 0; i < activity.liveWallpapers.size(); i++) {
            if (activity.liveDisplay.size() < 60) {
                WallpaperItem item = new WallpaperItem();

                item.imageId = activity.liveWallpapers.get(i).imageId;
                item.type = activity.liveWallpapers.get(i).type;
                item.title = activity.liveWallpapers.get(i).title;
                item.typeNew = activity.liveWallpapers.get(i).typeNew;
                item.typeHd = activity.liveWallpapers.get(i).typeHd;
                item.type4k = activity.liveWallpapers.get(i).type4k;
                item.typeMusic = activity.liveWallpapers.get(i).typeMusic;
                item.musicYesNo = activity.liveWallpapers.get(i).musicYesNo;
                item.imageSmall = activity.liveWallpapers.get(i).imageSmall;
                item.imageUrl = activity.liveWallpapers.get(i).imageUrl;
                item.videoUrl = activity.liveWallpapers.get(i).videoUrl;
                activity.liveDisplay.add(item);
            }
        }
        Log.e("Final Livee", activity.liveDisplay.size() + "_");

        // liveAdapter is assigned here and nowhere else, so applyLiveLike needs showLiveTab to
        // have run at least once.
        activity.liveAdapter = new LiveWallpaperAdapter(activity, activity.liveDisplay);
        activity.recyclerView.setAdapter(activity.liveAdapter);
        activity.liveAdapter.notifyDataSetChanged();
        activity.liveAdapter.onItemClickListener = new LiveItemClickListener(activity);

    }

    /**
     * Only "2" counts as a like; any other non-null value removes the favourite by imageId. A null
     * likeStatus throws. staticAdapter must already exist, so showStaticTab has to have run first.
     */
    public static void applyStaticLike(RandomWallpaperActivity activity, String likeStatus, WallpaperItem rl) {
        if (likeStatus.equalsIgnoreCase("2")) {
            Log.e("setLike", "setLike");
            activity.staticAdapter.likeButton.setLiked(Boolean.TRUE);
            activity.favoriteStore.addFavorite(rl);
        } else {
            Log.e("setDisLike", "setDisLike");
            activity.staticAdapter.likeButton.setLiked(Boolean.FALSE);
            activity.favoriteStore.removeFavorite(rl.imageId);
        }
    }

    /**
     * Live-tab counterpart of applyStaticLike with the same rule: only "2", compared
     * case-insensitively, likes; any other value unlikes and removes by imageId. It uses
     * liveAdapter, so showLiveTab must have run first.
     */
    public static void applyLiveLike(RandomWallpaperActivity activity, String likeStatus, WallpaperItem rl) {
        if (likeStatus.equalsIgnoreCase("2")) {
            Log.e("setLike", "setLike");
            activity.liveAdapter.likeButton.setLiked(Boolean.TRUE);
            activity.favoriteStore.addFavorite(rl);
        } else {
            Log.e("setDisLike", "setDisLike");
            activity.liveAdapter.likeButton.setLiked(Boolean.FALSE);
            activity.favoriteStore.removeFavorite(rl.imageId);
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump intercept the views this activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        // The ad hook runs first, then the slide-right transition is set before finish() closes
        // the screen.
        AdManager.onBackNavigation();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    /**
     * progressBar is shown by onPreExecute and hidden again in onPostExecute.
     */
    public CircularProgressBar progressBar;
    /**
     * Recreated by every tab switch and null until the matching tab has been shown once.
     */
    public LiveWallpaperAdapter liveAdapter;
    public StaticWallpaperAdapter staticAdapter;
    public ImageView backImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appContext = this;
        prefs = new AppUtils(this);
        StatusBarTinter.setDefaultStatusBarColor(this);
        // setContentView has to come before the findViewById calls below, which would otherwise
        // find no views.
        setContentView(R.layout.activity_random_wallpaper);

        favoriteStore = new FavoriteStore(this);
        progressBar = findViewById(R.id.circularProgressBar);
        recyclerView = findViewById(R.id.rvRandomWallpaperList);
        recyclerView.setNestedScrollingEnabled(false);
        // Two columns; every later adapter swap keeps this layout manager.
        GridLayoutManager mLayoutManager = new GridLayoutManager(RandomWallpaperActivity.this, 2);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        backImage = findViewById(R.id.imgBack);
        staticTab = findViewById(R.id.relRandomStatic);
        liveTab = findViewById(R.id.relRandomLive);
        staticIcon = findViewById(R.id.imgIsStatic);
        liveIcon = findViewById(R.id.imgIsLive);
        staticLabel = findViewById(R.id.txtRandomStatic);
        liveLabel = findViewById(R.id.txtRandomLive);

        // Without a network the task never runs, so both source lists stay empty and either tab
        // shows an empty grid.
        if (prefs.isNetworkAvailable()) {
            new FetchRandomTask().execute();
        } else {
            prefs.showShortToast(getString(R.string.internet_error));
        }

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Tab taps are wrapped so an exception while rebuilding is only logged. A tap during a
        // fetch builds from whatever the source lists hold, which is nothing after onPreExecute
        // has cleared them.
        staticTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    showStaticTab(RandomWallpaperActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        liveTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    showLiveTab(RandomWallpaperActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * The generic types carry no data: results reach the UI thread through json and the two
     * fetched lists.
     */
    public class FetchRandomTask extends AsyncTask<String, String, String> {
        /**
         * Assigned only once the response parses as a JSON object, so onPostExecute reads null as
         * a failed request or parse.
         */
        public JSONObject json;
        // Filled off the UI thread; onPostExecute hands them to the activity's lists.
        public ArrayList<WallpaperItem> fetchedStatic = new ArrayList<>();
        public ArrayList<WallpaperItem> fetchedLive = new ArrayList<>();

        /**
         * Runs on the UI thread before the request. Clearing all four lists here keeps a repeated
         * fetch from duplicating items.
         */
        public void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            staticWallpapers.clear();
            liveWallpapers.clear();
            staticDisplay.clear();
            liveDisplay.clear();
        }

        /**
         * Expects randomize_category to be an array whose element 0 holds static items under
         * randomize and whose element 1 holds live items under edgecolors. Any exception stops
         * parsing where it occurs: items added before it are kept, and a failure in the static
         * part means the live part is never read.
         */
        @Override
        public String doInBackground(String... params) {
            try {
                // SplashActivity stores this URL in preferences from the remote config.
                String randomJsonUrl = prefs.getPrefString("RANDOMIZE_JSON_URL");
                HttpRequest req = new HttpRequest(randomJsonUrl);
                req.execute(HttpMethod.GET);
                String response = req.responseBody;
                // A body that is not a JSON object throws here, so json stays null and control
                // goes to the catch blocks.
                json = new JSONObject(response);
                // The length check skips an empty object, leaving both fetched lists empty.
                if (json != null && json.length() != 0) {
                    JSONArray array = json.getJSONArray("randomize_category");
                    JSONObject staticObject = array.getJSONObject(0);
                    if (staticObject != null && staticObject.length() != 0) {
                        JSONArray staticArray = staticObject.getJSONArray("randomize");
                        for (int i = 0; i < staticArray.length(); i++) {
                            // A non-object element yields null and is skipped.
                            JSONObject catObj = staticArray.optJSONObject(i);
                            if (catObj == null) continue;
                            WallpaperItem rl = new WallpaperItem();
                            if (catObj.has("image_id"))
                                rl.imageId = catObj.getString("image_id");

                            if (catObj.has("type"))
                                rl.type = catObj.getString("type");
                            if (catObj.has("image_title"))
                                rl.title = catObj.getString("image_title");
                            // typeNew falls back to 0 when the key is absent or JSON null; the
                            // other int fields keep their WallpaperItem defaults when absent, and
                            // a present value that is not a number throws.
                            if (catObj.has("type_new") && !catObj.isNull("type_new"))
                                rl.typeNew = catObj.getInt("type_new");
                            else rl.typeNew = 0;

                            if (catObj.has("type_hd"))
                                rl.typeHd = catObj.getInt("type_hd");

                            if (catObj.has("type_4k"))
                                rl.type4k = catObj.getInt("type_4k");
                            if (catObj.has("image_small"))
                                rl.imageSmall = catObj.getString("image_small");

                            if (catObj.has("image_url"))
                                rl.imageUrl = catObj.getString("image_url");
                            fetchedStatic.add(rl);
                        }
                    }
                    // Index 1 must exist: with a one-element array this throws after the static
                    // items are collected, so only the static tab fills.
                    JSONObject borderObject = array.getJSONObject(1);
                    if (borderObject != null && borderObject.length() != 0) {
                        JSONArray borderArray = borderObject.getJSONArray("edgecolors");
                        for (int i = 0; i < borderArray.length(); i++) {
                            // Non-object entries are skipped here just as in the static loop.
                            JSONObject catObj = borderArray.optJSONObject(i);
                            if (catObj == null) continue;
                            WallpaperItem rl = new WallpaperItem();
                            if (catObj.has("image_id"))
                                rl.imageId = catObj.getString("image_id");
                            if (catObj.has("type"))
                                rl.type = catObj.getString("type");
                            if (catObj.has("image_title"))
                                rl.title = catObj.getString("image_title");
                            if (catObj.has("type_new") && !catObj.isNull("type_new"))
                                rl.typeNew = catObj.getInt("type_new");
                            else rl.typeNew = 0;

                            if (catObj.has("type_hd"))
                                rl.typeHd = catObj.getInt("type_hd");

                            if (catObj.has("type_4k"))
                                rl.type4k = catObj.getInt("type_4k");
                            // Only live items read the music and video keys.
                            if (catObj.has("type_music"))
                                rl.typeMusic = catObj.getInt("type_music");
                            if (catObj.has("music_yes_no"))
                                rl.musicYesNo = catObj.getInt("music_yes_no");
                            if (catObj.has("image_small"))
                                rl.imageSmall = catObj.getString("image_small");

                            if (catObj.has("image_url"))
                                rl.imageUrl = catObj.getString("image_url");
                            if (catObj.has("video_url"))
                                rl.videoUrl = catObj.getString("video_url");
                            fetchedLive.add(rl);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The return value is never used; onPostExecute works from the task's fields.
            return null;
        }

        /**
         * Runs on the UI thread, which is what allows it to touch the activity's lists and views.
         */
        public void onPostExecute(String sResponse) {
            super.onPostExecute(sResponse);
            try {
                progressBar.setVisibility(View.GONE);
                // json stays null when the request or its parsing failed.
                if (json == null) prefs.showShortToast(getString(R.string.internet_error));
                // After a failure, whatever was parsed before the exception is still appended and
                // shown.
                staticWallpapers.addAll(fetchedStatic);
                liveWallpapers.addAll(fetchedLive);
                Collections.shuffle(staticWallpapers);
                Collections.shuffle(liveWallpapers);
                // Every finished fetch opens on the static tab.
                showStaticTab(RandomWallpaperActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
