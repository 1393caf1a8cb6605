/*
 * Loads remote configuration, downloads the category list and then opens MainActivity with it.
 * onCreate starts the config fetch and fills categoryIcons; onResume launches FetchCategoriesTask
 * unless one is running. The task copies three config values into preferences, parses categories
 * and stores several wallpaper lists in preferences by category type. When it ends, an empty
 * stored JSON URL starts another fetch; otherwise goToMain may show a toast, preloads an
 * interstitial ad and hands off to MainActivity.
 */
package com.dorridex.hdlivewp.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.InterstitialAd;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.dorridex.hdlivewp.R;

import app.ui.StatusBarTinter;
import app.wallpaper.core.listener.SplashCompleteListener;
import app.wallpaper.AppUtils;
import app.wallpaper.AppConstants;
import app.wallpaper.WallpaperContext;
import app.wallpaper.InterstitialListener;
import app.wallpaper.HttpMethod;
import app.wallpaper.HttpRequest;
import app.wallpaper.core.model.CategoryItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    /**
     * categories receives every parsed category and is sent to MainActivity; topCategories
     * collects those with cat_type 0.
     */
    public ArrayList<CategoryItem> categories = new ArrayList<>();
    public ArrayList<CategoryItem> topCategories = new ArrayList<>();
    /**
     * Background drawables matched to categories by position: category i takes
     * categoryIcons.get(i), so the list, which has 29 entries, must hold at least as many as the
     * server sends categories.
     */
    public ArrayList<Integer> categoryIcons = new ArrayList<>();
    public Context appContext;

    public FirebaseRemoteConfig remoteConfig;


    public AppUtils prefs;
    // True from a fetch's onPreExecute until its onPostExecute.
    public boolean fetching;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appContext = this;
        prefs = new AppUtils(this);
        StatusBarTinter.setDefaultStatusBarColor(this);

        setContentView(R.layout.activity_splash);
        // Portrait is locked only below API 26.
        if (Build.VERSION.SDK_INT < 26) {

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Fetch and activate the remote config; the completion listener is bound to this activity's lifecycle
        remoteConfig = FirebaseRemoteConfig.getInstance();
        // fetch(0L) sets a zero cache expiration, so values are requested from the server on each
        // launch; activate() runs only after a successful fetch.
        remoteConfig.fetch(0L).onSuccessTask(fetched -> remoteConfig.activate())
                .addOnCompleteListener(this, new SplashCompleteListener(this));

        categoryIcons.add(R.drawable.category_settings);
        categoryIcons.add(R.drawable.category_zero);
        categoryIcons.add(R.drawable.bg_top_pics);
        categoryIcons.add(R.drawable.category_one);
        categoryIcons.add(R.drawable.category_two);
        categoryIcons.add(R.drawable.category_three);
        categoryIcons.add(R.drawable.category_four);
        categoryIcons.add(R.drawable.category_five);
        categoryIcons.add(R.drawable.category_seven);
        categoryIcons.add(R.drawable.category_eight);
        categoryIcons.add(R.drawable.bg_double_wallpaper);
        categoryIcons.add(R.drawable.category_nine);

        categoryIcons.add(R.drawable.category_ten);
        categoryIcons.add(R.drawable.category_eleven);
        categoryIcons.add(R.drawable.category_twelve);
        categoryIcons.add(R.drawable.category_thirteen);
        categoryIcons.add(R.drawable.category_fourteen);
        categoryIcons.add(R.drawable.category_fifteen);
        categoryIcons.add(R.drawable.bg_inspiration);
        categoryIcons.add(R.drawable.category_sixteen);
        categoryIcons.add(R.drawable.category_seventeen);
        categoryIcons.add(R.drawable.category_eighteen);
        categoryIcons.add(R.drawable.category_nineteen);
        categoryIcons.add(R.drawable.category_twenty);
        categoryIcons.add(R.drawable.bg_cute_pets);
        categoryIcons.add(R.drawable.category_twentyone);
        categoryIcons.add(R.drawable.category_twentytwo);
        categoryIcons.add(R.drawable.category_twentythree);
        categoryIcons.add(R.drawable.category_twentyfour);

    }

    public void goToMain() {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            String time = simpleDateFormat.format(new Date());

            // On the first run the current time is only stored. Later runs toast once the helper
            // reports at least defaultCounterLimit hours since that time, then restamp it.
            if (!prefs.getPrefString("TOAST_MESSAGE_LAST_TIME").isEmpty()) {
                int hourCount = prefs.hoursSinceLastToast();
                if (hourCount >= AppConstants.defaultCounterLimit) {
                    Random r = new Random();
                    // nextInt(71) returns 0 to 70, so the announced count is between 20 and 90.
                    int i = r.nextInt(71) + 20;
                    prefs.showLongToast("We added " + i + " new " + "wallpapers since you last visited us.");
                    prefs.putPrefString("TOAST_MESSAGE_LAST_TIME", time);
                }
            } else {
                prefs.putPrefString("TOAST_MESSAGE_LAST_TIME", time);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Preload the interstitial ad
        WallpaperContext adContext = new WallpaperContext(this);
        try {
            WallpaperContext.interstitialAd = new InterstitialAd(adContext.activity, adContext.utils.getPrefString("FB_ADS_ID"));
            InterstitialListener adListener = new InterstitialListener(adContext);
            WallpaperContext.interstitialAd.loadAd(WallpaperContext.interstitialAd.buildLoadAdConfig().withAdListener(adListener).build());
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.e("From Splash", categories.size() + "_");

        // categories is passed as it stands, so it is empty if the last parse failed before adding
        // anything.
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        intent.putExtra("categoryClass", categories);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The fetch starts in onResume, so it reruns every time the screen returns to the
        // foreground, unless a fetch from an earlier resume is still running.
        if (prefs.isNetworkAvailable()) {
            // The flag keeps a second task from starting while one is in flight.
            if (!fetching) new FetchCategoriesTask().execute();
        } else {
            prefs.showShortToast(getString(R.string.internet_error));
        }

    }

    /**
     * As in the random screen, results travel through fields and preferences, not the return
     * value.
     */
    public class FetchCategoriesTask extends AsyncTask<String, String, String> {
        public JSONObject json;

        public void onPreExecute() {
            super.onPreExecute();
            fetching = true;
            categories.clear();
            topCategories.clear();
        }

        @Override
        public String doInBackground(String... params) {
            // Fetch the server URL from firebase config
            prefs.putPrefString("REMOTE_JSON_URL", remoteConfig.getString("jsnurl4").replace("\"", ""));

            // Fetch facebook ad's from firebase config
            prefs.putPrefString("FB_ADS_ID", remoteConfig.getString("FBplaceID").replace("\"", ""));

            // Fetch the randomize list URL from firebase config
            prefs.putPrefString("RANDOMIZE_JSON_URL", remoteConfig.getString("randomizejsnurl").replace("\"", ""));

            // A key the activated config lacks yields an empty string, so an empty URL may be
            // stored; onPostExecute treats that as a reason to retry. Only spaces are
            // percent-encoded here.
            String jsonUrl = prefs.getPrefString("REMOTE_JSON_URL").replaceAll(" ", "%20");
            try {
                HttpRequest req = new HttpRequest(jsonUrl);
                req.execute(HttpMethod.GET);
                String response = req.responseBody;
                json = new JSONObject(response);
                if (json != null && json.length() != 0) {
                    // A missing app_title throws and ends parsing before any category is read.
                    String appName = json.getString("app_title");
                    AppUtils.putPrefString(SplashActivity.this, "app_name", appName);
                    JSONArray array = json.optJSONArray("wallpaper_categories");

                    // The raw category array is kept in preferences as a string next to the parsed
                    // items.
                    prefs.putPrefString(AppConstants.staticWallpaperCategory, array.toString());
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject catObj = array.optJSONObject(i);
                        CategoryItem cat = new CategoryItem();
                        // Each required key that is missing throws and ends the loop, keeping the
                        // categories parsed so far.
                        cat.categoryName = catObj.getString("Name");
                        cat.categoryType = catObj.getInt("cat_type");
                        cat.itemCount = catObj.getString("item_count");
                        cat.categoryDescription = catObj.getString("cat_descrp");
                        String smallImageUrl = catObj.getString("cat_icon");
                        String imageUrl = catObj.getString("cat_image");
                        cat.categoryBackground = categoryIcons.get(i);
                        // optString yields an empty string when wallpapers is absent, so the lists
                        // stored below may be empty.
                        cat.wallpaperList = catObj.optString("wallpapers");
                        categories.add(cat);

                        // The cat_type checks are mutually exclusive, so at most one type key is
                        // written per category, and a later category of the same type overwrites
                        // it; the sea world name check is independent of the type.
                        if (catObj.getInt("cat_type") == 0) {
                            topCategories.add(cat);
                        }
                        if (catObj.getString("Name").contentEquals(AppConstants.seaWorldName)) {
                            prefs.putPrefString(AppConstants.seaWorldWallpapers, cat.wallpaperList);
                        }
                        if (catObj.getInt("cat_type") == 1) {
                            prefs.putPrefString(AppConstants.liveWallpaperCategory, cat.wallpaperList);
                        }
                        if (catObj.getInt("cat_type") == 2) {
                            prefs.putPrefString(AppConstants.borderEdgeCategoryWallpaper, cat.wallpaperList);
                        }
                        if (catObj.getInt("cat_type") == 3) {
                            prefs.putPrefString(AppConstants.parallexWallpaperCategory, cat.wallpaperList);
                        }
                        if (catObj.getInt("cat_type") == 4) {
                            prefs.putPrefString(AppConstants.doubleWallpaperCategory, cat.wallpaperList);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        public void onPostExecute(String sResponse) {
            super.onPostExecute(sResponse);
            // Clearing the flag before the retry check lets a later onResume start a fetch.
            fetching = false;
            try {
                // An empty stored URL means the config supplied none; with a network a new task
                // starts at once, and this repeats until a URL is stored.
                if (prefs.getPrefString("REMOTE_JSON_URL").isEmpty()) {
                    if (prefs.isNetworkAvailable()) {
                        new FetchCategoriesTask().execute();
                    } else {
                        prefs.showShortToast(getString(R.string.internet_error));
                    }
                } else {
                    // Any non-empty URL leads on, even when the category parse failed.
                    goToMain();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
