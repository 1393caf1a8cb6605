/*
 * Runs the app's home screen: it takes the category list passed in its launch intent, shows it in
 * a paging carousel whose scrolling recolors the header and status bar, and lists all but the
 * first category in a navigation drawer. Taps on category cards arrive as numeric click types and
 * open list screens, toggle preferences, or start and stop the app's live wallpapers through the
 * system live wallpaper picker. When one of this app's live wallpapers is already running,
 * detectLiveWallpaperType records it in activeFeatureType, and showFeatureSwitchDialog asks before
 * starting the feature held in pendingFeatureType. Background tasks parse wallpaper JSON kept in
 * preferences, download images into the cache or private storage, and set a cropped static
 * wallpaper. Each picker or gallery launch uses a request code that onActivityResult matches, and
 * the result handling checks which wallpaper service is now active to pick the follow-up dialog or
 * screen.
 */
package com.dorridex.hdlivewp.activity;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;

import app.ui.StatusBarTinter;
import app.wallpaper.adapter.CategoryPagerAdapter;
import app.wallpaper.adapter.DrawerCategoryAdapter;
import app.wallpaper.core.listener.AdDismissKeyListener;
import app.wallpaper.core.listener.CategoryAwcListener;
import app.wallpaper.core.listener.CategoryManualListener;
import app.wallpaper.core.listener.DelayedAdShowRunnable;
import app.wallpaper.core.listener.ExitAdClickListener;
import app.wallpaper.core.listener.ExitNoListener;
import app.wallpaper.core.listener.ExitYesListener;
import app.wallpaper.core.listener.PrivacyCloseListener;
import app.wallpaper.core.listener.RatingCancelListener;
import app.wallpaper.core.listener.RatingStarFiveListener;
import app.wallpaper.core.listener.RatingStarFourListener;
import app.wallpaper.core.listener.RatingStarOneListener;
import app.wallpaper.core.listener.RatingStarThreeListener;
import app.wallpaper.core.listener.RatingStarTwoListener;
import app.wallpaper.core.listener.RatingSubmitListener;
import app.wallpaper.core.model.CategoryItem;
import app.wallpaper.core.model.WallpaperItem;
import app.wallpaper.AppConstants;
import app.wallpaper.AppUtils;
import app.wallpaper.WallpaperContext;

import com.facebook.ads.InterstitialAd;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.dorridex.hdlivewp.R;
import com.dorridex.hdlivewp.borderlight.BorderSettingsActivity;
import com.dorridex.hdlivewp.borderlight.BorderlightWallpaperService;
import com.dorridex.hdlivewp.ripple.RippleEffectWallpaperService;
import com.dorridex.hdlivewp.utils.CategoryAwcWallpaperService;
import com.tiagosantos.enchantedviewpager.EnchantedViewPager;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the drawer's item-selected listener and as the shared click listener for the views
 * that initViews registers with this. The category cards are handled separately by the anonymous
 * listener set on categoryPagerAdapter.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    // TODO: List of Arraylist...
    public ArrayList<CategoryItem> categoryList = new ArrayList<>();
    /**
     * Holds categoryList without its first entry and backs the drawer's RecyclerView. It must be
     * filled before initViews runs, because initViews builds DrawerCategoryAdapter from this list.
     */
    public ArrayList<CategoryItem> drawerCategoryList = new ArrayList<>();
    /**
     * Read from the "staticWallpaperArraylist" launch extra alongside categoryList.
     */
    public ArrayList<CategoryItem> staticWallpaperList = new ArrayList<>();
    /**
     * Drawable ids indexed by carousel position and paired by index with categoryColors. onCreate
     * fills both lists with 29 entries, so index 28 is the last one, used for positions past the
     * normal range.
     */
    public ArrayList<Integer> categoryBackgrounds = new ArrayList<>();
    /**
     * Status bar colors as hex strings, one per carousel position, in the same order as
     * categoryBackgrounds.
     */
    public ArrayList<String> categoryColors = new ArrayList<>();
    /**
     * Filled by WallpaperListTask with id and URL pairs. The magic touch feature picks
     * rippleImageUrl at random from this list.
     */
    public ArrayList<WallpaperItem> wallpaperItems = new ArrayList<>();


    // TODO: List of Views...
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public ImageView randomWallpaperImage;
    /**
     * Advanced by ImageDownloadTask after each completed download and reset to zero when a batch
     * ends.
     */
    public CircularProgressIndicator downloadProgress;
    public ViewPager categoryViewPager;
    /**
     * Built over categoryList in onCreate. Its clickListener receives every card tap, and many
     * actions call notifyDataSetChanged so the cards redraw after a preference changes.
     */
    public CategoryPagerAdapter categoryPagerAdapter;
    public RelativeLayout settingsMenuLayout, drawerToggleLayout, downloadSuccessLayout,
            appBarLayout, awcDurationLayout, favoriteLayout;
    public Toolbar toolbar;
    public TextView appNameText, categoryNameText;
    /**
     * Created at the start of initViews. The rating counter, the AWC state checks and most toasts
     * go through it.
     */
    public AppUtils prefs;
    /**
     * Source image for cropBitmapToScreen. It must be assigned before a WallpaperSetTask runs,
     * because that task reads it on its background thread.
     */
    public Bitmap selectedBitmap;
    /**
     * Each code ties one picker launch to one branch in onActivityResult. The gallery pick uses
     * the literal 4001 in both places.
     */
    public int rippleRequestCode = 1001, borderRequestCode = 2001, awcRequestCode = 3001;
    /**
     * rippleImageUrl is the image for the next magic touch start. pendingFeatureType holds the
     * feature the user just asked for, and activeFeatureType holds the one detectLiveWallpaperType
     * found running. showFeatureSwitchDialog reads both of these.
     */
    public String rippleImageUrl = "", pendingFeatureType = "", activeFeatureType = "";
    /**
     * Set from categoryList when a card is opened (click type 1) or when category auto-change is
     * requested (click type 10).
     */
    public CategoryItem selectedCategory;
    /**
     * The last magic touch download started, which applyRippleWallpaper replaces on each call.
     */
    public RippleImageTask rippleImageTask;
    /**
     * Filled by readDisplayMetrics during onCreate and used as the target size when
     * WallpaperSetTask crops selectedBitmap.
     */
    public int screenWidth, screenHeight;
    public WallpaperContext adContext;
    /**
     * Read once from WallpaperContext's static field right after the context is constructed. A
     * later reassignment of that static field does not update this reference.
     */
    public InterstitialAd interstitialAd;
    /**
     * Set just before the border light picker opens. onWindowFocusChanged clears it once the
     * border service is confirmed active, so the settings screen opens only once per request.
     */
    public boolean pendingBorderSetup;
    /**
     * Shown while a RippleImageTask or WallpaperSetTask is working and hidden in their
     * onPostExecute.
     */
    public CircularProgressBar progressBar;
    /**
     * Dismissed by the last ImageDownloadTask of a batch.
     */
    public AlertDialog downloadDialog;

    // TODO: List of Views..
    public EnchantedViewPager wallpaperPager;
    /**
     * Built in initViews over drawerCategoryList. Its listener field receives a
     * CategoryClickHandler that points back to this activity.
     */
    public DrawerCategoryAdapter drawerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be inflated first, because every findViewById in initViews depends on
        // it.
        setContentView(R.layout.activity_main);
        // The magic touch image is saved in the private folder named after app_name; applyRippleWallpaper
        // and the stop branch read it back through appWallsPath.
        AppConstants.appWallsPath = getDir(getString(R.string.app_name), Context.MODE_PRIVATE).getAbsolutePath();

        // Reset on every creation so that a focus change on a fresh activity cannot open border
        // settings for an older request.
        pendingBorderSetup = false;

        if (Build.VERSION.SDK_INT < 26) {
            //noinspection ResourceType
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }


        // Constructed before the static interstitialAd is read on the next line.
        adContext = new WallpaperContext(MainActivity.this);
        interstitialAd = WallpaperContext.interstitialAd;

        // Without extras, categoryList keeps its empty initial list. A missing key makes
        // getSerializableExtra return null, which makes the addAll below throw, so control passes
        // to the outer catch.
        try {
            if (getIntent().getExtras() != null) {
                categoryList = (ArrayList<CategoryItem>) getIntent().getSerializableExtra("categoryClass");
                staticWallpaperList = (ArrayList<CategoryItem>) getIntent().getSerializableExtra("staticWallpaperArraylist");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Copies the list and then drops index 0, so the drawer shows every category except
            // the first. An empty categoryList makes remove(0) throw, and the outer catch then
            // skips all remaining setup, including the card click listener.
            drawerCategoryList.addAll(categoryList);
            drawerCategoryList.remove(0);

            Log.e("Drawer Size....", drawerCategoryList.size() + "_");
            /*
            ToolBar
            * This is for drawer
            * */
            try {
                // The order matters: setupToolbar must come first because the drawer toggle in
                // initViews takes the toolbar, and initViews creates prefs and every view used
                // below. If this block fails, later use of a null view throws into the outer
                // catch.
                setupToolbar();
                initViews();
                readDisplayMetrics(MainActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The index matches the carousel position, so entry 0 is the header for the first page
            // and the settings page reached by the settings button.
            categoryBackgrounds.add(R.drawable.back_category_settings);
            categoryBackgrounds.add(R.drawable.back_category_zero);
            categoryBackgrounds.add(R.drawable.bg_top_pics_blur);
            categoryBackgrounds.add(R.drawable.back_category_one);
            categoryBackgrounds.add(R.drawable.back_category_two);
            categoryBackgrounds.add(R.drawable.back_category_three);
            categoryBackgrounds.add(R.drawable.back_category_four);
            categoryBackgrounds.add(R.drawable.back_category_five);
            categoryBackgrounds.add(R.drawable.back_category_seven);
            categoryBackgrounds.add(R.drawable.back_category_eight);
            categoryBackgrounds.add(R.drawable.bg_double_wallpaper_blur);
            categoryBackgrounds.add(R.drawable.back_category_nine);
            categoryBackgrounds.add(R.drawable.back_category_ten);
            categoryBackgrounds.add(R.drawable.back_category_eleven);
            categoryBackgrounds.add(R.drawable.back_category_twelve);
            categoryBackgrounds.add(R.drawable.back_category_thirteen);
            categoryBackgrounds.add(R.drawable.back_category_fourteen);
            categoryBackgrounds.add(R.drawable.back_category_fifteen);
            categoryBackgrounds.add(R.drawable.bg_inspiration_blur);
            categoryBackgrounds.add(R.drawable.back_category_sixteen);
            categoryBackgrounds.add(R.drawable.back_category_seventeen);
            categoryBackgrounds.add(R.drawable.back_category_eighteen);
            categoryBackgrounds.add(R.drawable.back_category_nineteen);
            categoryBackgrounds.add(R.drawable.back_category_twenty);
            categoryBackgrounds.add(R.drawable.bg_cute_pets_blur);
            categoryBackgrounds.add(R.drawable.back_category_twentyone);
            categoryBackgrounds.add(R.drawable.back_category_twentytwo);
            categoryBackgrounds.add(R.drawable.back_category_twentythree);
            categoryBackgrounds.add(R.drawable.back_category_twentyfour);

            // The colors pair with categoryBackgrounds by index, and onCreate adds the same count
            // to both lists.
            categoryColors.add("#575656");
            categoryColors.add("#A35300");
            categoryColors.add("#49066D");
            categoryColors.add("#3B2F9D");
            categoryColors.add("#B700D9");
            categoryColors.add("#CD8B4F");
            categoryColors.add("#0A171E");
            categoryColors.add("#0A171E");
            categoryColors.add("#F49E74");
            categoryColors.add("#01138E");
            categoryColors.add("#091113");
            categoryColors.add("#2C2725");
            categoryColors.add("#78088C");
            categoryColors.add("#045C89");
            categoryColors.add("#29B9AA");
            categoryColors.add("#426816");
            categoryColors.add("#0A2F63");
            categoryColors.add("#E2B001");
            categoryColors.add("#E2AD01");
            categoryColors.add("#E15B2A");
            categoryColors.add("#2D799C");
            categoryColors.add("#2D799C");
            categoryColors.add("#000000");
            categoryColors.add("#CE3624");
            categoryColors.add("#0066A1");
            categoryColors.add("#0D4382");
            categoryColors.add("#484B59");
            categoryColors.add("#062431");
            categoryColors.add("#7C126E");

            try {
                // With setCurrentItem(1) the carousel opens on its second card. Page 0 is reached
                // by swiping back or through relSettingsMenu in onClick, which selects index 0.
                categoryPagerAdapter = new CategoryPagerAdapter(categoryList, MainActivity.this);
                categoryViewPager.setAdapter(categoryPagerAdapter);
                categoryViewPager.setPadding(50, 0, 150, 0);
                categoryViewPager.setCurrentItem(1);

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // The task runs asynchronously, so rippleImageUrl stays empty until its
                // onPostExecute has run.
                new WallpaperListTask().execute();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("eeeeeee", e.getMessage() + "_");
            }

            // This fixed color holds only until the first onPageScrolled callback replaces it with
            // a color from categoryColors.
            StatusBarTinter.setStatusBarColor(MainActivity.this, "#fff618");

            appBarLayout.setBackgroundResource(categoryBackgrounds.get(0));
            categoryNameText.setText(categoryList.get(0).categoryName);

            // Counts launches in preferences. The first launch stores 1 and each later one adds 1,
            // so the fourth launch stores 4, passes the > 3 test, and shows the rating dialog on
            // that launch and every later one.
            if (prefs.getPrefInt(AppConstants.ratingPopupCounterKey) == 0) {
                prefs.putPrefInt(AppConstants.ratingPopupCounterKey, 1);
            } else {
                prefs.putPrefInt(AppConstants.ratingPopupCounterKey, prefs.getPrefInt(AppConstants.ratingPopupCounterKey) + 1);
            }
            if (prefs.getPrefInt(AppConstants.ratingPopupCounterKey) > 3) {
                showRatingDialog();
            }

            categoryViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    // Pages before the last adapter page, and within the color list, take their
                    // own background, color and name. Any later position reuses the last background
                    // and color, and shows its own name.
                    if (position < categoryPagerAdapter.getCount() - 1 && position < categoryColors.size() - 1) {
                        // onPageScrolled fires on every frame of a drag, with position set to the
                        // leftmost visible page, so the header is rewritten many times during one
                        // swipe. With a 10-page adapter, positions 0 to 8 take their own entries;
                        // position 9 fails position < 9 and uses index 28 of both lists while
                        // still showing categoryList.get(9)'s name.
                        appBarLayout.setBackgroundResource(categoryBackgrounds.get(position));
                        StatusBarTinter.setStatusBarColor(MainActivity.this, categoryColors.get(position));
                        Animation aniSlideDown = AnimationUtils.loadAnimation(MainActivity.this, R.anim.slide_down);
                        categoryNameText.setAnimation(aniSlideDown);
                        categoryNameText.setText(categoryList.get(position).categoryName);

                    } else {
                        StatusBarTinter.setStatusBarColor(MainActivity.this, categoryColors.get(categoryColors.size() - 1));
                        appBarLayout.setBackgroundResource(categoryBackgrounds.get(categoryBackgrounds.size() - 1));
                        Animation aniSlideDown = AnimationUtils.loadAnimation(MainActivity.this, R.anim.slide_down);
                        categoryNameText.setAnimation(aniSlideDown);
                        categoryNameText.setText(categoryList.get(position).categoryName);
                    }
                }

                @Override
                public void onPageSelected(int position) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            // Opens the duration screen and tells it which auto-change service is active.
            // "awcType" is empty when no live wallpaper is running or when a service other than
            // the two AWC services is running.
            awcDurationLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(MainActivity.this);
                    String strAutoChangeWallpaperType = "";
                    if (wallpaperManager.getWallpaperInfo() != null) {
                        Log.e("AWC Class", wallpaperManager.getWallpaperInfo().getServiceName() + "_");
                        if (wallpaperManager.getWallpaperInfo().getServiceName().equalsIgnoreCase(getString(R.string.awc_service))) {
                            strAutoChangeWallpaperType = "AWC_TYPE_NORMAL";
                        } else if (wallpaperManager.getWallpaperInfo().getServiceName().equalsIgnoreCase(getString(R.string.category_awc_service))) {
                            strAutoChangeWallpaperType = "AWC_TYPE_CATEGORY";
                        }
                    }
                    Intent intent = new Intent(MainActivity.this, AWCDurationActivity.class);
                    intent.putExtra("awcType", strAutoChangeWallpaperType);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            });

            // This listener is assigned at the very end of the outer try, so any exception earlier
            // in onCreate leaves the cards without click handling. Each clickType value selects
            // one action; values not listed here are ignored.
            categoryPagerAdapter.clickListener = new CategoryPagerAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int categoryPosition, View v, int clickType) {
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(MainActivity.this);
                    Intent intent;

                    // Click type 1 opens a category.
                    if (clickType == 1) {
                        /* Open Category */
                        selectedCategory = categoryList.get(categoryPosition);
                        Log.e("Cat Type", selectedCategory.categoryType + "_");
                        // A category of type 2 opens the border light flow instead of a wallpaper
                        // list.
                        if (selectedCategory.categoryType == 2) {
                            openBorderSettings(MainActivity.this);
                        } else {

                            // Type 4 opens the double wallpaper list and any other type opens the
                            // regular list. Both intents carry the same six extras, so the two
                            // screens receive the same inputs.
                            if (selectedCategory.categoryType == 4) {
                                intent = new Intent(MainActivity.this, DoubleWallpaperListActivity.class);
                                intent.putExtra("cat_descrp", selectedCategory.categoryDescription);
                                intent.putExtra("item_count", selectedCategory.itemCount);
                                intent.putExtra("wallpaperList", selectedCategory.wallpaperList);
                                intent.putExtra("categoryName", selectedCategory.categoryName);
                                intent.putExtra("categoryBackGround", selectedCategory.categoryBackground);
                                intent.putExtra("categoryType", selectedCategory.categoryType);

                            } else {
                                intent = new Intent(MainActivity.this, WallpaperListActivity.class);
                                intent.putExtra("cat_descrp", selectedCategory.categoryDescription);
                                intent.putExtra("item_count", selectedCategory.itemCount);
                                intent.putExtra("wallpaperList", selectedCategory.wallpaperList);
                                intent.putExtra("categoryName", selectedCategory.categoryName);
                                intent.putExtra("categoryBackGround", selectedCategory.categoryBackground);
                                intent.putExtra("categoryType", selectedCategory.categoryType);

                            }

                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                        }

                    } else if (clickType == 2) {
                        /* Auto Change Wallpaper */
                        if (!detectLiveWallpaperType(MainActivity.this)) {
                            // detectLiveWallpaperType must run before showFeatureSwitchDialog,
                            // because it is what fills activeFeatureType, which the dialog reads
                            // to name the running feature. When no wallpaper of this app is
                            // running, the feature starts at once.
                            openAutoChangeWallpaper(MainActivity.this, "");
                        } else {
                            pendingFeatureType = AppConstants.featureAwc;
                            showFeatureSwitchDialog(activeFeatureType);
                        }

                    } else if (clickType == 8) {
                        /* BorderLight Effect */
                        if (!detectLiveWallpaperType(MainActivity.this)) {
                            openBorderSettings(MainActivity.this);
                        } else {
                            pendingFeatureType = AppConstants.featureBorderlight;
                            showFeatureSwitchDialog(activeFeatureType);
                        }

                    } else if (clickType == 4) {
                        /* Magic Touch Wallpaper */
                        try {
                            // A new random image is chosen on every tap. randomInRange(1, size -
                            // 1) never picks index 0. With fewer than two items, the bound passed
                            // to nextInt is zero or negative, so it throws and the catch skips the
                            // start entirely.
                            rippleImageUrl = wallpaperItems.get(randomInRange(MainActivity.this, 1, wallpaperItems.size() - 1)).imageUrl;
                            if (!detectLiveWallpaperType(MainActivity.this)) {
                                applyRippleWallpaper(MainActivity.this);
                            } else {
                                pendingFeatureType = AppConstants.featureMagicTouch;
                                showFeatureSwitchDialog(activeFeatureType);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (clickType == 3) {
                        /* Stop Auto Wallpaper Change */
                        try {
                            // Click type 3: clearing the wallpaper stops whichever live wallpaper
                            // is running, the duration row is hidden, and the cards redraw to show
                            // the stopped state.
                            wallpaperManager.clear();
                            AppUtils.putPrefString(MainActivity.this, "border_animation_status", "NO");
                            prefs.showShortToast(getString(R.string.awc_disable));
                            awcDurationLayout.setVisibility(View.GONE);
                            categoryPagerAdapter.notifyDataSetChanged();

                        } catch (IOException e) {
                            e.printStackTrace();
                        }


                    } else if (clickType == 5) {
                        /* Stop Magic Touch Wallpaper */

                        if (wallpaperManager.getWallpaperInfo() == null) {
                            return;
                        }

                        try {
                            // The branch runs if the active wallpaper belongs to this package or
                            // its service name matches the magic touch service.
                            if (wallpaperManager.getWallpaperInfo().getPackageName().equals(getPackageName()) ||
                                    wallpaperManager.getWallpaperInfo().getServiceName().equalsIgnoreCase(getResources().getString(R.string.magic_touch_service))) {

                                // applyRippleWallpaper stored this file name, and saveRippleBitmap
                                // wrote the file into the directory that onCreate put in
                                // appWallsPath, so this path leads back to the magic touch image.
                                File mypath = new File(AppConstants.appWallsPath, prefs.getPrefString(AppConstants.rippleWallpaperSaveId));

                                // selectedBitmap has to be decoded before WallpaperSetTask starts,
                                // because cropBitmapToScreen reads it. The live wallpaper is
                                // cleared first, and the same image is then set as a static
                                // wallpaper.
                                selectedBitmap = BitmapFactory.decodeFile(mypath.getAbsolutePath());
                                Log.e("file_path 111", mypath.getAbsolutePath() + "_" + selectedBitmap.getHeight() + "_" + selectedBitmap.getWidth() + "_");

                                wallpaperManager.clear();
                                new WallpaperSetTask().execute("all");
                                AppUtils.putPrefString(MainActivity.this, "ENABLE_RIPPLE_EFFECT", "NO");
                                categoryPagerAdapter.notifyDataSetChanged();

                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    } else if (clickType == 6) {
                        // Click types 6 and 7 only switch the "music_status" preference and redraw
                        // the cards.
                        AppUtils.putPrefString(MainActivity.this, "music_status", "NO");
                        categoryPagerAdapter.notifyDataSetChanged();

                    } else if (clickType == 7) {
                        Log.e("Hiii", "switchMusical aa");
                        AppUtils.putPrefString(MainActivity.this, "music_status", "YES");
                        categoryPagerAdapter.notifyDataSetChanged();

                    } else if (clickType == 9) {
                        /* Stop Border Light Effect */
                        try {
                            // Click type 9 stops the border light by clearing the active wallpaper
                            // and then records that state in preferences.
                            wallpaperManager.clear();
                            AppUtils.putPrefString(MainActivity.this, "border_animation_status", "NO");
                            prefs.showShortToast(getString(R.string.border_animation_msg));
                            categoryPagerAdapter.notifyDataSetChanged();

                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    } else if (clickType == 10) {
                        /* Start Category Auto Wallpaper Change */
                        selectedCategory = categoryList.get(categoryPosition);
                        if (!detectLiveWallpaperType(MainActivity.this)) {
                            showCategoryChooserDialog(MainActivity.this);
                        } else {
                            pendingFeatureType = AppConstants.featureCategoryAwc;
                            showFeatureSwitchDialog(activeFeatureType);
                        }

                    } else if (clickType == 12) {
                        /* Live Wallpaper Not Working */
                        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                            // The drawer is closed before the instructions screen opens, so it is
                            // not still open when the user returns.
                            drawerLayout.closeDrawer(GravityCompat.START);
                        }
                        intent = new Intent(MainActivity.this, InstructionActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                    } else if (clickType == 13) {
                        showPrivacyPolicyDialog(MainActivity.this);
                    } else if (clickType == 11) {
                        // Click type 11 starts the same gallery pick as the drawer's ripple
                        // banner. The result arrives in onActivityResult under request code 4001.
                        pickImageFromGallery(MainActivity.this);
                    }

                }
            };

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Exception...", e.getMessage() + "_");
        }

    }

    /**
     * The title is hidden because the layout's own text views show the app and category names.
     */
    public final void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    /**
     * Finds and wires every view and listener, builds the drawer list, and sizes the wallpaper
     * pager. Most of the work is inside one try, but the sizing after it runs even when that setup
     * fails.
     */
    public final void initViews() {

        try {
            // Created before anything else, because later code in this method and in onCreate
            // reads prefs.
            prefs = new AppUtils(MainActivity.this);

            drawerLayout = findViewById(R.id.drawer_layout);
            // The toggle keeps the drawer and toolbar in sync.
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

            toggle.setToolbarNavigationClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    drawerLayout.openDrawer(GravityCompat.START);
                }
            });

            toggle.setHomeAsUpIndicator(R.mipmap.nav);

            drawerLayout.addDrawerListener(toggle);
            toggle.syncState();
            // With the drawer indicator disabled after syncState, the toolbar shows the
            // R.mipmap.nav icon instead of the standard toggle icon, and taps on it go to the
            // toolbar navigation listener above, which opens the drawer.
            toggle.setDrawerIndicatorEnabled(false);

            navigationView = findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);

            randomWallpaperImage = (ImageView) findViewById(R.id.imgRandomWallpaper);
            categoryViewPager = (ViewPager) findViewById(R.id.viewPager);
            settingsMenuLayout = (RelativeLayout) findViewById(R.id.relSettingsMenu);
            favoriteLayout = (RelativeLayout) findViewById(R.id.relFavorite);
            appNameText = (TextView) findViewById(R.id.txtAppName);
            drawerToggleLayout = (RelativeLayout) findViewById(R.id.relDrawerToggle);
            appNameText.setText(AppUtils.getConfigString(MainActivity.this, "app_name"));
            categoryNameText = (TextView) findViewById(R.id.txtRootCategoryName);
            appBarLayout = (RelativeLayout) findViewById(R.id.appbarlayout);
            awcDurationLayout = (RelativeLayout) findViewById(R.id.relAWCChangeDuration);
            progressBar = findViewById(R.id.circularProgressBar);
            wallpaperPager = (EnchantedViewPager) findViewById(R.id.infinitViewPager);
            downloadSuccessLayout = findViewById(R.id.relDownloadSuccessRoot);
            // The five hour selectors and the apply button share this activity's onClick, which
            // tells them apart by view id.
            select24HourText = findViewById(R.id.txtSelect24hour);
            select12HourText = findViewById(R.id.txtSelect12hour);
            select6HourText = findViewById(R.id.txtSelect6hour);
            select3HourText = findViewById(R.id.txtSelect3hour);
            select1HourText = findViewById(R.id.txtSelect1hour);
            applyAutoWallpaperText = findViewById(R.id.txtApplyAutoWallpaper);

            favoriteLayout.setOnClickListener(this);
            randomWallpaperImage.setOnClickListener(this);
            settingsMenuLayout.setOnClickListener(this);
            select24HourText.setOnClickListener(this);
            select12HourText.setOnClickListener(this);
            select6HourText.setOnClickListener(this);
            select3HourText.setOnClickListener(this);
            select1HourText.setOnClickListener(this);
            applyAutoWallpaperText.setOnClickListener(this);

            /*
             * Drawer Items Listeners...
             * */
            final ImageView instagramImage = findViewById(R.id.imgInstagram);
            final ImageView pinterestImage = findViewById(R.id.imgPinterest);

            final TextView privacyPolicyText = (TextView) findViewById(R.id.txtPrivacyPolicyMenu);
            final RelativeLayout notWorkingLayout = (RelativeLayout) findViewById(R.id.relLiveWallpaperNotWorking);

            // Closes the drawer before the policy dialog opens so the dialog is not shown behind
            // it.
            privacyPolicyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                        drawerLayout.closeDrawer(GravityCompat.START);
                    }
                    showPrivacyPolicyDialog(MainActivity.this);
                }

            });

            notWorkingLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MainActivity.this, InstructionActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                }
            });

            instagramImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                        drawerLayout.closeDrawer(GravityCompat.START);
                    }

                    // Builds a Custom Tabs view intent by hand instead of using
                    // CustomTabsIntent.Builder.
                    Intent launchIntent = new Intent(Intent.ACTION_VIEW);
                    int colorInt = ContextCompat.getColor(MainActivity.this, R.color.colorPrimary);
                    // Forces full alpha on the primary color so the toolbar color is opaque, for
                    // example an RGB value of 0x123456 becomes 0xFF123456.
                    int backgroundColor = (0xFF << 24) | colorInt;
                    // The Custom Tabs protocol needs the EXTRA_SESSION key, even with a null
                    // binder, for a browser to treat the view intent as a custom tab. On a fresh
                    // intent this check is always true.
                    if (!launchIntent.hasExtra(CustomTabsIntent.EXTRA_SESSION)) {
                        Bundle extras = new Bundle();
                        extras.putBinder(CustomTabsIntent.EXTRA_SESSION, null);
                        launchIntent.putExtras(extras);
                    }

                    launchIntent.putExtra(CustomTabsIntent.EXTRA_ENABLE_INSTANT_APPS, true);
                    Bundle optionsBundle = new Bundle();
                    optionsBundle.putInt(CustomTabsIntent.EXTRA_TOOLBAR_COLOR, backgroundColor);
                    launchIntent.putExtras(optionsBundle);
                    launchIntent.putExtra(CustomTabsIntent.EXTRA_SHARE_STATE, CustomTabsIntent.SHARE_STATE_DEFAULT);
                    // The package is pinned, so the intent resolves only to that one browser
                    // package.
                    launchIntent.setPackage("com.android.chrome");
                    launchIntent.setData(Uri.parse("https://instagram.example/studio.app/"));
                    MainActivity.this.startActivity(launchIntent, null);

                }

            });

            pinterestImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                        drawerLayout.closeDrawer(GravityCompat.START);
                    }

                    // The same hand-built Custom Tabs intent as the handler above, with only the
                    // target URL changed.
                    Intent launchIntent = new Intent(Intent.ACTION_VIEW);
                    int colorInt = ContextCompat.getColor(MainActivity.this, R.color.colorPrimary);
                    int backgroundColor = (0xFF << 24) | colorInt;
                    if (!launchIntent.hasExtra(CustomTabsIntent.EXTRA_SESSION)) {
                        Bundle extras = new Bundle();
                        extras.putBinder(CustomTabsIntent.EXTRA_SESSION, null);
                        launchIntent.putExtras(extras);
                    }

                    launchIntent.putExtra(CustomTabsIntent.EXTRA_ENABLE_INSTANT_APPS, true);
                    Bundle optionsBundle = new Bundle();
                    optionsBundle.putInt(CustomTabsIntent.EXTRA_TOOLBAR_COLOR, backgroundColor);
                    launchIntent.putExtras(optionsBundle);
                    launchIntent.putExtra(CustomTabsIntent.EXTRA_SHARE_STATE, CustomTabsIntent.SHARE_STATE_DEFAULT);
                    launchIntent.setPackage("com.android.chrome");
                    launchIntent.setData(Uri.parse("https://pinterest.example/studio100/"));
                    MainActivity.this.startActivity(launchIntent, null);


                }

            });

            try {
                // The drawer list is built from drawerCategoryList, which onCreate filled before
                // calling this method.
                drawerAdapter = new DrawerCategoryAdapter(MainActivity.this, drawerCategoryList);
                RecyclerView mRecyclerView = (RecyclerView) navigationView.findViewById(R.id.rvDrawerCategoryList);
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(MainActivity.this, LinearLayoutManager.VERTICAL, false);
                mRecyclerView.setLayoutManager(mLayoutManager);
                // setHasFixedSize tells RecyclerView that item changes do not alter its own size,
                // so it can skip a full relayout of itself.
                mRecyclerView.setHasFixedSize(true);
                mRecyclerView.setAdapter(drawerAdapter);

                RelativeLayout rippleBanner = (RelativeLayout) navigationView.findViewById(R.id.relRippleBanner);
                rippleBanner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pickImageFromGallery(MainActivity.this);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Toggles the drawer from the custom layout: it closes the drawer if open and opens it
            // otherwise.
            drawerToggleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                        drawerLayout.closeDrawer(GravityCompat.START);
                    } else {
                        drawerLayout.openDrawer(GravityCompat.START);
                    }

                }
            });

            /*
            * Drawer List Click Listener...
            * */
            drawerAdapter.listener = new CategoryClickHandler(MainActivity.this);

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("e..", e.getMessage() + "_");
        }

        // Runs outside the try above, so the pager is sized even when part of the view setup
        // failed.
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        Display display = ((WindowManager) AppUtils.appContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        size.y = display.getHeight();
        // The wallpaper pager is three quarters of the display height; for example, a 2000 px
        // display gives 1500 px.
        int resultLayoutHeight = (int) (size.y * .75);
        // Converts 230 dp to pixels with the current density; for example, at a density of 3.0 it
        // becomes 690 px.
        int sizeSecond = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 230, displaymetrics);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resultLayoutHeight);
        layoutParams.setMargins(0, 10, 0, 50);

        // The pager keeps full width with the computed height, plus 10 px above and 50 px below.
        wallpaperPager.setLayoutParams(layoutParams);
        wallpaperPager.setCurrentItem(0);
        wallpaperPager.swipeEffectEnabled = true;
        wallpaperPager.applySwipeEffect();
        wallpaperPager.animate();

        RelativeLayout.LayoutParams drawerToggleParams = new RelativeLayout.LayoutParams(90, sizeSecond);
        drawerToggleParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        drawerToggleParams.addRule(RelativeLayout.ALIGN_PARENT_END);

    }

    /**
     * Returning false means no menu item is shown as selected. The drawer's clicks are handled by
     * its own views and the category adapter.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        return false;
    }

    /**
     * onClick is all the Click Handling
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        // The cases cover the views registered with this in initViews.
        switch (view.getId()) {
            case R.id.relFavorite:
                intent = new Intent(MainActivity.this, FavoriteWallpaperActivity.class);
                intent.putExtra("categoryClass", categoryList);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;

            case R.id.imgRandomWallpaper:

                // The stored zone mode decides between the plain and the category version of the
                // screen.
                if (prefs.getPrefInt(AppConstants.myWallpaperZoneStatus).intValue() == AppConstants.defaultMode) {
                    intent = new Intent(MainActivity.this, MyWallpaperZoneActivity.class);

                } else {
                    intent = new Intent(MainActivity.this, MyWallpaperZoneCategoryActivity.class);
                }
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;

            case R.id.relSettingsMenu:
                // Jumps the carousel to page 0, which holds the settings card.
                categoryViewPager.setCurrentItem(0);
                break;


            // Each hour selector stores its value in autoChangeHours and highlights only itself,
            // leaving the other four blue. Choosing 6, for example, sets autoChangeHours to 6 and
            // gives txtSelect6hour the green background.
            case R.id.txtSelect24hour:
                autoChangeHours = 24;
                select24HourText.setBackgroundResource(R.drawable.rounded_bg_fill_green);
                select12HourText.setBackgroundResource(R.drawable.bg_blue_fill);
                select6HourText.setBackgroundResource(R.drawable.bg_blue_fill);
                select3HourText.setBackgroundResource(R.drawable.bg_blue_fill);
                select1HourText.setBackgroundResource(R.drawable.bg_blue_fill);
                break;

            case R.id.txtSelect12hour:
                autoChangeHours = 12;
                select24HourText.setBackgroundResource(R.drawable.bg_blue_fill);
                select12HourText.setBackgroundResource(R.drawable.rounded_bg_fill_green);
                select6HourText.setBackgroundResource(R.drawable.bg_blue_fill);
                select3HourText.setBackgroundResource(R.drawable.bg_blue_fill);
                select1HourText.setBackgroundResource(R.drawable.bg_blue_fill);
                break;

            case R.id.txtSelect6hour:
                autoChangeHours = 6;
                select24HourText.setBackgroundResource(R.drawable.bg_blue_fill);
                select12HourText.setBackgroundResource(R.drawable.bg_blue_fill);
                select6HourText.setBackgroundResource(R.drawable.rounded_bg_fill_green);
                select3HourText.setBackgroundResource(R.drawable.bg_blue_fill);
                select1HourText.setBackgroundResource(R.drawable.bg_blue_fill);
                break;

            case R.id.txtSelect3hour:
                autoChangeHours = 3;
                select24HourText.setBackgroundResource(R.drawable.bg_blue_fill);
                select12HourText.setBackgroundResource(R.drawable.bg_blue_fill);
                select6HourText.setBackgroundResource(R.drawable.bg_blue_fill);
                select3HourText.setBackgroundResource(R.drawable.rounded_bg_fill_green);
                select1HourText.setBackgroundResource(R.drawable.bg_blue_fill);
                break;

            case R.id.txtSelect1hour:
                autoChangeHours = 1;
                select24HourText.setBackgroundResource(R.drawable.bg_blue_fill);
                select12HourText.setBackgroundResource(R.drawable.bg_blue_fill);
                select6HourText.setBackgroundResource(R.drawable.bg_blue_fill);
                select3HourText.setBackgroundResource(R.drawable.bg_blue_fill);
                select1HourText.setBackgroundResource(R.drawable.rounded_bg_fill_green);
                break;

            case R.id.txtApplyAutoWallpaper:
                try {
                    // The success layout is hidden before the picker opens, so onBackPressed no
                    // longer shows the AWC warning.
                    downloadSuccessLayout.setVisibility(View.GONE);

                    // The chosen duration is saved before the picker opens. If the user never
                    // presses a selector, the default of 24 is saved.
                    AppUtils.putPrefInt(MainActivity.this, AppConstants.awcUserSelectedDuration, autoChangeHours);
                    Intent mIntent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                    // Opens the system preview for the category auto-change service. The
                    // awcRequestCode branch of onActivityResult checks whether that service ended
                    // up active.
                    mIntent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(getPackageName(), CategoryAwcWallpaperService.class.getCanonicalName()));
                    startActivityForResult(mIntent, awcRequestCode);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

        }

    }

    /**
     * Success popup; on continue shows the ad dialog when the interstitial is loaded.
     */
    public final void showSuccessDialog() {
        try {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MainActivity.this);
            LayoutInflater inflater = getLayoutInflater();
            final View dialogView = inflater.inflate(R.layout.dialog_success_popup, null);
            dialogBuilder.setView(dialogView);
            final AlertDialog dialog = dialogBuilder.show();

            // Neither an outside touch nor the back key can close the dialog, so only its two
            // buttons dismiss it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    Log.e("onKey", "onKey");
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // Returning true consumes the back key, so the dialog stays open.
                        return true; // pretend we've processed it
                    }

                    return false; // pass on to be processed as normal
                }
            });

            final TextView cancelText = (TextView) dialogView.findViewById(R.id.txtCancel);
            final TextView continueText = (TextView) dialogView.findViewById(R.id.txtContinue);

            cancelText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            continueText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // The ad dialog is shown only when an interstitial has loaded; otherwise
                    // Continue just closes the success dialog.
                    if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                        try {
                            AlertDialog.Builder adDialogBuilder = new AlertDialog.Builder(MainActivity.this);
                            adDialogBuilder.setView(getLayoutInflater().inflate(R.layout.dialog_display_ads, null));
                            AlertDialog adDialog = adDialogBuilder.show();
                            adDialog.setCanceledOnTouchOutside(false);
                            adDialog.setCancelable(false);
                            adDialog.setOnKeyListener(new AdDismissKeyListener(MainActivity.this));
                            // DelayedAdShowRunnable is posted to the main thread with the ad
                            // dialog and runs 2000 ms later.
                            new Handler(Looper.getMainLooper()).postDelayed(new DelayedAdShowRunnable(MainActivity.this, adDialog), 2000L);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        Log.e("Looks", "Not loaded yet...");
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the same success layout as showSuccessDialog, with back blocked, but here both buttons
     * only dismiss the dialog and no ad step follows. It is shown after the magic touch picker
     * returns with that service active.
     */
    public final void showAwcSuccessDialog() {
        try {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MainActivity.this);
            LayoutInflater inflater = getLayoutInflater();
            final View dialogView = inflater.inflate(R.layout.dialog_success_popup, null);
            dialogBuilder.setView(dialogView);
            final AlertDialog dialog = dialogBuilder.show();

            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    Log.e("onKey", "onKey");
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true; // pretend we've processed it
                    }

                    return false; // pass on to be processed as normal
                }
            });

            final TextView cancelText = (TextView) dialogView.findViewById(R.id.txtCancel);
            final TextView continueText = (TextView) dialogView.findViewById(R.id.txtContinue);

            cancelText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            continueText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so that layout inflation in this activity passes
        // through ViewPump's interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {

            // The picker branches do not check resultCode. They ask WallpaperManager which live
            // wallpaper is now active and act only when it is this app's expected service.
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(MainActivity.this);

            // After the magic touch picker, the success dialog appears only if this package's
            // magic touch service is now active.
            if (rippleRequestCode == requestCode) {
                //TODO:: Setting Live Wallpaper...
                if (wallpaperManager.getWallpaperInfo() != null) {
                    if (wallpaperManager.getWallpaperInfo().getPackageName().equals(getPackageName())) {
                        if (wallpaperManager.getWallpaperInfo().getServiceName().equalsIgnoreCase(getResources().getString(R.string.magic_touch_service))) {
                            showAwcSuccessDialog();
                        }
                    }
                }
            }
            if (borderRequestCode == requestCode) {
                if (wallpaperManager.getWallpaperInfo() != null) {
                    if (wallpaperManager.getWallpaperInfo().getPackageName().equals(getPackageName())) {
                        if (wallpaperManager.getWallpaperInfo().getServiceName().equalsIgnoreCase(getResources().getString(R.string.border_edge_servoce))) {
                        }
                    }
                }
            }
            // After the category auto-change picker, the duration row appears, the cards redraw,
            // and the success dialog with the ad step follows, but only if that service is now
            // active.
            if (awcRequestCode == requestCode) {
                if (wallpaperManager.getWallpaperInfo() != null) {
                    if (wallpaperManager.getWallpaperInfo().getPackageName().equals(getPackageName())) {
                        if (wallpaperManager.getWallpaperInfo().getServiceName().equalsIgnoreCase(getResources().getString(R.string.category_awc_service))) {
                            awcDurationLayout.setVisibility(View.VISIBLE);
                            categoryPagerAdapter.notifyDataSetChanged();
                            showSuccessDialog();

                        }
                    }
                }

            }

            // The gallery pick is the only branch that requires RESULT_OK. The crop type is stored
            // as gallery before the cropper opens with the chosen image URI.
            if (requestCode == 4001 && resultCode == RESULT_OK) {
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                }
                prefs.putPrefString(AppConstants.cropTypeKey, AppConstants.cropTypeGallery);

                String pictureUri = data.getData().toString();
                Intent intent = new Intent(MainActivity.this, CropperActivitiy.class);
                intent.putExtra("uriImage", pictureUri);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the last download task started; onBackPressed checks its status.
     */
    public ImageDownloadTask imageDownloadTask;
    /**
     * Counts finished downloads in the current batch. Every onPostExecute runs on the main thread,
     * so the increments happen one at a time.
     */
    public int downloadCount = 0;
    /**
     * The auto-change interval in hours, changed by the hour selectors and saved when Apply is
     * pressed.
     */
    public Integer autoChangeHours = 24;
    public TextView select24HourText, select12HourText, select6HourText, select3HourText, select1HourText, applyAutoWallpaperText;
    /**
     * parsedWallpapers holds every entry parsed by WallpaperJsonTask; downloadQueue holds the
     * shuffled subset of at most 20 that gets downloaded.
     */
    public ArrayList<WallpaperItem> parsedWallpapers = new ArrayList<>();
    public ArrayList<WallpaperItem> downloadQueue = new ArrayList<>();

    /**
     * Rebuilds wallpaperItems from the JSON array stored in preferences and then picks a random
     * rippleImageUrl from it.
     */
    public class WallpaperListTask extends AsyncTask<String, String, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            try {
                // The list is cleared on the main thread before parsing starts, so each run starts
                // from empty.
                wallpaperItems.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public String doInBackground(String[] args) {
            try {
                // Reads the JSON text under the seaWorldWallpapers key. Invalid JSON throws
                // JSONException; the catch then leaves whatever was added so far.
                JSONArray jsonArray = new JSONArray(prefs.getPrefString(AppConstants.seaWorldWallpapers));
                Log.e("wallpaperList_len", jsonArray.length() + "_");

                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jObject = jsonArray.optJSONObject(i);
                    WallpaperItem categoryItem = new WallpaperItem();
                    // Missing keys leave the item's fields at their defaults.
                    if (jObject.has("image_id"))
                        categoryItem.imageId = jObject.getString("image_id");

                    if (jObject.has("image_url"))
                        categoryItem.imageUrl = jObject.getString("image_url");

                    wallpaperItems.add(categoryItem);
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }


        @Override
        public void onPostExecute(String message) {
            super.onPostExecute(message);
            try {
                // Uses the same 1 to size - 1 range as click type 4. With fewer than two items
                // this throws, and rippleImageUrl keeps its previous value.
                rippleImageUrl = wallpaperItems.get(randomInRange(MainActivity.this, 1, wallpaperItems.size() - 1)).imageUrl;
                Log.e("Random..", randomInRange(MainActivity.this, 1, wallpaperItems.size()) + "_" + rippleImageUrl);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Parses a JSON array of wallpapers passed in by its creator, shuffles the results, queues up
     * to 20 of them, and starts one ImageDownloadTask per queued entry.
     */
    public class WallpaperJsonTask extends AsyncTask<String, String, String> {

        public String strJSONData = "";

        public WallpaperJsonTask(String strJSONData) {
            this.strJSONData = strJSONData;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Both lists are cleared before a new batch, so the queue size that ImageDownloadTask
            // compares against belongs only to this run.
            parsedWallpapers.clear();
            downloadQueue.clear();
        }

        @Override
        public String doInBackground(String[] args) {

            try {
                JSONArray jsonArray = new JSONArray(strJSONData);

                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jObject = jsonArray.optJSONObject(i);
                    WallpaperItem categoryItem = new WallpaperItem();
                    if (jObject.has("image_id"))
                        categoryItem.imageId = jObject.getString("image_id");

                    if (jObject.has("type"))
                        categoryItem.type = jObject.getString("type");

                    if (jObject.has("image_title"))
                        categoryItem.title = jObject.getString("image_title");

                    // type_new is read only when the key is present and not JSON null; other
                    // integer fields are read whenever the key exists.
                    if (jObject.has("type_new") && !jObject.isNull("type_new"))
                        categoryItem.typeNew = jObject.getInt("type_new");

                    if (jObject.has("type_hd"))
                        categoryItem.typeHd = jObject.getInt("type_hd");

                    if (jObject.has("type_4k"))
                        categoryItem.type4k = jObject.getInt("type_4k");

                    if (jObject.has("type_music"))
                        categoryItem.typeMusic = jObject.getInt("type_music");

                    if (jObject.has("music_yes_no"))
                        categoryItem.musicYesNo = jObject.getInt("music_yes_no");

                    if (jObject.has("image_small"))
                        categoryItem.imageSmall = jObject.getString("image_small");

                    if (jObject.has("image_url"))
                        categoryItem.imageUrl = jObject.getString("image_url");

                    if (jObject.has("video_url"))
                        categoryItem.videoUrl = jObject.getString("video_url");

                    if (jObject.has("image_tags"))
                        categoryItem.imageTags = jObject.getString("image_tags");

                    if (jObject.has("color_tags"))
                        categoryItem.colorTags = jObject.getString("color_tags");

                    parsedWallpapers.add(categoryItem);
                }


            } catch (JSONException e) {
                e.printStackTrace();

            }

            return null;

        }


        @Override
        public void onPostExecute(String message) {
            super.onPostExecute(message);
            try {
                // After the shuffle, the loop copies entries until the queue holds 20. For
                // example, 35 parsed entries give 20 queued downloads, and 8 entries give 8.
                Collections.shuffle(parsedWallpapers);

                for (int i = 0; i < parsedWallpapers.size(); i++) {
                    if (downloadQueue.size() < 20) {
                        // The copy includes id, type, title, the new, HD and 4K flags, and both
                        // image URLs, but not the music, video or tag fields.
                        WallpaperItem categoryItem = new WallpaperItem();
                        categoryItem.imageId = parsedWallpapers.get(i).imageId;
                        categoryItem.type = parsedWallpapers.get(i).type;
                        categoryItem.title = parsedWallpapers.get(i).title;
                        categoryItem.typeNew = parsedWallpapers.get(i).typeNew;
                        categoryItem.typeHd = parsedWallpapers.get(i).typeHd;
                        categoryItem.type4k = parsedWallpapers.get(i).type4k;
                        categoryItem.imageSmall = parsedWallpapers.get(i).imageSmall;
                        categoryItem.imageUrl = parsedWallpapers.get(i).imageUrl;
                        downloadQueue.add(categoryItem);

                    }

                }

                // Each task is started with the default AsyncTask executor, which runs the tasks
                // one after another. imageDownloadTask ends up holding the last one, so it
                // finishes after the rest.
                for (int i = 0; i < downloadQueue.size(); i++) {
                    imageDownloadTask = new ImageDownloadTask(downloadQueue.get(i).imageId, downloadQueue.get(i).imageUrl);
                    imageDownloadTask.execute();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Downloads one image into a Bitmap in the background and, on the main thread, saves it into
     * the cache folder and advances the batch progress.
     */
    public class ImageDownloadTask extends AsyncTask<String, String, Bitmap> {

        public String imageUrl = "", fileName = "";

        public ImageDownloadTask(String fileName, String imageUrl) {
            this.imageUrl = imageUrl;
            this.fileName = fileName;

        }

        @Override
        public void onPreExecute() {

            super.onPreExecute();

        }

        @Override
        public Bitmap doInBackground(String[] args) {

            Bitmap bitmap = null;
            try {
                // Any failure in opening or decoding the stream is caught, and null is returned in
                // place of a bitmap.
                InputStream input = FirebasePerfUrlConnection.openStream(new URL(imageUrl));
                bitmap = BitmapFactory.decodeStream(input);
                input.close();
                URLConnection connection = (URLConnection) FirebasePerfUrlConnection.instrument(new URL(imageUrl).openConnection());
                ((HttpURLConnection) connection).setRequestProperty("Accept-Encoding", "identity");

            } catch (Exception e) {
                e.printStackTrace();
            }

            return bitmap;
        }

        @Override
        public void onPostExecute(Bitmap image) {

            // The file is named after the image id passed as fileName, followed by jpgExtension.
            saveToCacheDir(MainActivity.this, image, fileName + AppConstants.jpgExtension);

            downloadCount++;
            downloadProgress.setProgress(downloadCount, downloadQueue.size());

            // The batch ends when the counter reaches the queue size. With 20 queued, the
            // twentieth completion resets the counter and progress to zero, dismisses the download
            // dialog, and shows the success layout.
            if (downloadCount == downloadQueue.size()) {
                Log.e("Totalll", "Its Done Man-" + downloadCount);
                downloadCount = 0;
                downloadProgress.setProgress(0, downloadQueue.size());
                downloadDialog.dismiss();
                downloadSuccessLayout.setVisibility(View.VISIBLE);


            }

        }

    }

    @Override
    public void onBackPressed() {

        // Back is handled in priority order. While the last download task is RUNNING (from
        // execute() until its onPostExecute has run), a wait toast appears. While the success
        // layout is visible, the AWC warning appears. Otherwise the exit or rating dialog appears.
        try {

            //TODO:: Also check if ImageDownloading Task is running so don't go back.
            if (imageDownloadTask != null &&
                    (imageDownloadTask.getStatus() == AsyncTask.Status.RUNNING || imageDownloadTask.getStatus() == AsyncTask.Status.PENDING)) {
                AppUtils.showToast(MainActivity.this, getString(R.string.please_wait_download));

            } else if (downloadSuccessLayout.getVisibility() == View.VISIBLE) {
                Log.e("Its visible", "Its visible");
                showAwcWarningDialog();

            } else {
                showExitDialog();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        // The duration row and the cards are refreshed on every return, because the active
        // wallpaper can change in the system picker or other screens while this activity is
        // paused. The null checks cover the case where initViews failed.
        super.onResume();
        try {
            if (prefs != null) {
                if (prefs.isAwcWallpaperSet()) {
                    if (awcDurationLayout != null)
                        awcDurationLayout.setVisibility(View.VISIBLE);

                } else {
                    if (awcDurationLayout != null)
                        awcDurationLayout.setVisibility(View.GONE);

                }
            }
            if (categoryPagerAdapter != null)
                categoryPagerAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // When focus comes back after the border picker opened and the border service is now
        // active, the status preference is set and settings open as a new border. If the service
        // is not active, the flag stays set, so a later focus gain can still finish the setup.
        if (hasFocus && pendingBorderSetup) {
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
            if (wallpaperManager.getWallpaperInfo() != null
                    && wallpaperManager.getWallpaperInfo().getPackageName().equals(getPackageName())
                    && wallpaperManager.getWallpaperInfo().getServiceName().equalsIgnoreCase(getResources().getString(R.string.border_edge_servoce))) {
                AppUtils.putPrefString(this, "border_animation_status", "YES");
                Intent intent = new Intent(this, BorderSettingsActivity.class);
                intent.putExtra("type", "NEW_BORDER");
                startActivity(intent);
                pendingBorderSetup = false;
            }
        }
    }

    /**
     * Asks before leaving the download result. Yes hides the success layout, so the next back
     * press goes to the exit dialog; No leaves it visible.
     */
    public void showAwcWarningDialog() {
        try {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MainActivity.this);
            LayoutInflater inflater = getLayoutInflater();
            final View dialogView = inflater.inflate(R.layout.dialog_warning_message, null);
            dialogBuilder.setView(dialogView);
            final AlertDialog dialog = dialogBuilder.show();

            TextView titleText = (TextView) dialogView.findViewById(R.id.txtWarningTitle);
            TextView messageText = (TextView) dialogView.findViewById(R.id.txtWarningMessage);
            TextView cancelText = (TextView) dialogView.findViewById(R.id.txtCancel);
            TextView continueText = (TextView) dialogView.findViewById(R.id.txtContinue);

            cancelText.setText(getString(R.string.no));
            continueText.setText(getString(R.string.yes));
            titleText.setText(getString(R.string.auto_wallpaper_changer));
            messageText.setText(getString(R.string.awc_desc));
            cancelText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            continueText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    downloadSuccessLayout.setVisibility(View.GONE);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a confirmation that names the running feature and the requested one, and on Continue
     * starts the requested feature through its usual entry point.
     */
    public void showFeatureSwitchDialog(String strActivatedFeatureName) {
        try {
            Log.e("strActivatedFeatureName", strActivatedFeatureName + "_");

            String strActivatedName = "", strSetAsName = "";

            // Both AWC feature types map to the same label. An unmatched value leaves the name
            // empty.
            if (strActivatedFeatureName.equalsIgnoreCase(AppConstants.featureAwc)) {
                strActivatedName = getString(R.string.auto_wallpaper_changer);

            } else if (strActivatedFeatureName.equalsIgnoreCase(AppConstants.featureMagicTouch)) {
                strActivatedName = getString(R.string.magic_touch);

            } else if (strActivatedFeatureName.equalsIgnoreCase(AppConstants.featureBorderlight)) {
                strActivatedName = getString(R.string.border_animation);

            } else if (strActivatedFeatureName.equalsIgnoreCase(AppConstants.featureCategoryAwc)) {
                strActivatedName = getString(R.string.auto_wallpaper_changer);

            }

            if (pendingFeatureType.equalsIgnoreCase(AppConstants.featureAwc)) {
                strSetAsName = getString(R.string.auto_wallpaper_changer);

            } else if (pendingFeatureType.equalsIgnoreCase(AppConstants.featureMagicTouch)) {
                strSetAsName = getString(R.string.magic_touch);

            } else if (pendingFeatureType.equalsIgnoreCase(AppConstants.featureBorderlight)) {
                strSetAsName = getString(R.string.border_animation);

            } else if (pendingFeatureType.equalsIgnoreCase(AppConstants.featureCategoryAwc)) {
                strSetAsName = getString(R.string.auto_wallpaper_changer);

            }

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MainActivity.this);
            LayoutInflater inflater = getLayoutInflater();
            final View dialogView = inflater.inflate(R.layout.dialog_warning_message, null);
            dialogBuilder.setView(dialogView);
            final AlertDialog dialog = dialogBuilder.show();

            TextView titleText = (TextView) dialogView.findViewById(R.id.txtWarningTitle);
            TextView messageText = (TextView) dialogView.findViewById(R.id.txtWarningMessage);
            TextView cancelText = (TextView) dialogView.findViewById(R.id.txtCancel);
            TextView continueText = (TextView) dialogView.findViewById(R.id.txtContinue);
            titleText.setText(R.string.please_confirm);
            // For example, with border light running and magic touch requested, the message names
            // the border animation string and then the magic touch string.
            messageText.setText("Do you want to deactivate " + strActivatedName + " and enable " + strSetAsName + " ?");
            cancelText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            continueText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    Log.e("strFeatureType", pendingFeatureType + "_");
                    // On Continue, the requested feature starts through the same call used when
                    // nothing is running. Each of those paths replaces the running live wallpaper.
                    if (pendingFeatureType.equalsIgnoreCase(AppConstants.featureAwc)) {
                        openAutoChangeWallpaper(MainActivity.this, "");

                    } else if (pendingFeatureType.equalsIgnoreCase(AppConstants.featureMagicTouch)) {
                        applyRippleWallpaper(MainActivity.this);

                    } else if (pendingFeatureType.equalsIgnoreCase(AppConstants.featureBorderlight)) {
                        openBorderSettings(MainActivity.this);

                    } else if (pendingFeatureType.equalsIgnoreCase(AppConstants.featureCategoryAwc)) {
                        showCategoryChooserDialog(MainActivity.this);
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public String ratingChoice = "";

    /**
     * Fills screenWidth and screenHeight from the default display, adding 220 px to the height.
     * WallpaperSetTask crops to exactly these values.
     */
    public void readDisplayMetrics(Context ctx) {
        Display display = ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels + 220;
        Log.e("Display", screenWidth + "_" + screenHeight + "_");

    }

    /**
     * Shown from onCreate once the launch counter passes 3. Every star listener receives all five
     * stars and the submit text, so any star can redraw the whole row.
     */
    public final void showRatingDialog() {

        try {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MainActivity.this);
            LayoutInflater inflater = getLayoutInflater();
            final View dialogView = inflater.inflate(R.layout.rating_popup, null);

            dialogBuilder.setView(dialogView);
            final AlertDialog dialog = dialogBuilder.show();

            TextView exitTitle = (TextView) dialogView.findViewById(R.id.txtFirstLine);
            exitTitle.setTypeface(null, Typeface.BOLD);

            final ImageView starOne = (ImageView) dialogView.findViewById(R.id.imgStarOne);
            final ImageView starTwo = (ImageView) dialogView.findViewById(R.id.imgStarTwo);
            final ImageView starThree = (ImageView) dialogView.findViewById(R.id.imgStarThree);
            final ImageView starFour = (ImageView) dialogView.findViewById(R.id.imgStarFour);
            final ImageView starFive = (ImageView) dialogView.findViewById(R.id.imgStarFive);
            final TextView submitText = (TextView) dialogView.findViewById(R.id.txtExitYes);
            final TextView cancelText = (TextView) dialogView.findViewById(R.id.txtExitNo);


            starOne.setOnClickListener(new RatingStarOneListener(MainActivity.this, submitText, starOne, starTwo, starThree, starFour, starFive));
            starTwo.setOnClickListener(new RatingStarTwoListener(MainActivity.this, submitText, starOne, starTwo, starThree, starFour, starFive));
            starThree.setOnClickListener(new RatingStarThreeListener(MainActivity.this, submitText, starOne, starTwo, starThree, starFour, starFive));
            starFour.setOnClickListener(new RatingStarFourListener(MainActivity.this, submitText, starOne, starTwo, starThree, starFour, starFive));
            starFive.setOnClickListener(new RatingStarFiveListener(MainActivity.this, submitText, starOne, starTwo, starThree, starFour, starFive));
            // Submit receives the dialog, so RatingSubmitListener can close it.
            submitText.setOnClickListener(new RatingSubmitListener(MainActivity.this, dialog));

            cancelText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes the border light's starting values into the shared preferences file named after the
     * package, then opens the system preview for the border service.
     */
    public final void enableBorderWallpaper() {
        SharedPreferences sp = MainActivity.this.getSharedPreferences("com.dorridex.hdlivewp", 0);

        SharedPreferences.Editor prefs = sp.edit();

        prefs.putInt("com.dorridex.hdlivewp.cyclespeed", 15);
        prefs.putInt("com.dorridex.hdlivewp.bordersize", 45);
        prefs.putInt("com.dorridex.hdlivewp.bordersizelockscreen", 20);
        prefs.putInt("com.dorridex.hdlivewp.radiusbottom", 76);
        prefs.putInt("com.dorridex.hdlivewp.radiustop", 96);
        prefs.putBoolean("com.dorridex.hdlivewp.enablenotch", true);
        prefs.putBoolean("com.dorridex.hdlivewp.enableimage", true);
        prefs.putInt("com.dorridex.hdlivewp.notchwidth", 158);
        prefs.putInt("com.dorridex.hdlivewp.notchheight", 80);
        prefs.putInt("com.dorridex.hdlivewp.notchradiustop", 28);
        prefs.putInt("com.dorridex.hdlivewp.notchradiusbottom", 50);
        prefs.putInt("com.dorridex.hdlivewp.notchfullnessbottom", 82);
        prefs.putInt("com.dorridex.hdlivewp.imagevisibilitylocked", 100);
        prefs.putInt("com.dorridex.hdlivewp.imagevisibilityunlocked", 100);
        prefs.putInt("com.dorridex.hdlivewp.imagedesaturationlocked", 0);
        prefs.putInt("com.dorridex.hdlivewp.imagedesaturationunlocked", 0);
        // apply updates the in-memory preferences at once and writes to disk later, so anything in
        // this process that reads the same file sees the new values right away.
        prefs.apply();

        // The flag is set before the picker opens so onWindowFocusChanged can finish the setup
        // when focus returns.
        pendingBorderSetup = true;
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(MainActivity.this, BorderlightWallpaperService.class));

        startActivityForResult(intent, borderRequestCode);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

    }

    /**
     * Opens settings for an existing border when this package's border service is already active;
     * otherwise it installs the defaults and opens the picker through enableBorderWallpaper.
     */
    public static void openBorderSettings(MainActivity activity) {
        try {

            WallpaperManager wallpaperManager = WallpaperManager.getInstance(activity);
            if (wallpaperManager.getWallpaperInfo() != null) {
                if (wallpaperManager.getWallpaperInfo().getPackageName().equals(activity.getPackageName())) {
                    if (wallpaperManager.getWallpaperInfo() == null) {
                        return;
                    }

                    // Only the border service itself leads to EXISTING_BORDER. Another service
                    // from this package, or a wallpaper from another package, goes to
                    // enableBorderWallpaper.
                    if (wallpaperManager.getWallpaperInfo().getPackageName().equals(activity.getPackageName()) &&
                            wallpaperManager.getWallpaperInfo().getServiceName().equalsIgnoreCase(activity.getResources().getString(R.string.border_edge_servoce))) {
                        Intent intent = new Intent(activity, BorderSettingsActivity.class);
                        intent.putExtra("type", "EXISTING_BORDER");
                        activity.startActivity(intent);

                    } else {
                        activity.enableBorderWallpaper();

                    }

                } else {
                    activity.enableBorderWallpaper();

                }

            } else {
                activity.enableBorderWallpaper();

            }

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Checks whether one of this app's live wallpapers is active and remembers which feature it is.
     */
    public static boolean detectLiveWallpaperType(MainActivity activity) {
        boolean isActive = false;
        try {
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(activity);
            // Returns true only when the active wallpaper belongs to this package and its service
            // matches one of the four known feature services. In that case, activeFeatureType is
            // updated as a side effect.
            if (wallpaperManager.getWallpaperInfo() != null
                    && wallpaperManager.getWallpaperInfo().getPackageName().equals(activity.getPackageName())) {
                String featureType;
                if (wallpaperManager.getWallpaperInfo().getServiceName().equalsIgnoreCase(activity.getResources().getString(R.string.border_edge_servoce))) {
                    featureType = AppConstants.featureBorderlight;
                } else if (wallpaperManager.getWallpaperInfo().getServiceName().equalsIgnoreCase(activity.getResources().getString(R.string.magic_touch_service))) {
                    featureType = AppConstants.featureMagicTouch;
                } else if (wallpaperManager.getWallpaperInfo().getServiceName().equalsIgnoreCase(activity.getResources().getString(R.string.awc_service))) {
                    featureType = AppConstants.featureAwc;
                } else {
                    // A service from this package that matches none of the four returns false and
                    // leaves activeFeatureType unchanged.
                    if (!wallpaperManager.getWallpaperInfo().getServiceName().equalsIgnoreCase(activity.getResources().getString(R.string.category_awc_service))) {
                        return isActive;
                    }
                    featureType = AppConstants.featureCategoryAwc;
                }
                activity.activeFeatureType = featureType;
                isActive = true;
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return isActive;
    }

    /**
     * Records where the magic touch image will live, downloads rippleImageUrl there if the network
     * is up, and marks the effect as enabled. The picker opens only after the download is saved.
     */
    public static void applyRippleWallpaper(MainActivity activity) {

        // The full path and the bare file name both point to the file that saveRippleBitmap
        // writes, named with awcWallpaperId plus jpgExtension. The file name is the value click
        // type 5 later reads back.
        AppConstants.placeholder = AppConstants.appWallsPath + "/" + AppConstants.awcWallpaperId + AppConstants.jpgExtension;
        activity.prefs.putPrefString(AppConstants.rippleWallpaperSaveId, AppConstants.awcWallpaperId + AppConstants.jpgExtension);           // TODO:: For register Ripple Wallpaper...
        AppUtils.putPrefString(activity, "ripple_image_url_default", AppConstants.placeholder);           // TODO:: For register Ripple Wallpaper...

        // Without a network only the error toast appears, but ENABLE_RIPPLE_EFFECT is still
        // written below.
        if (AppUtils.isNetworkAvailable(activity)) {
            activity.rippleImageTask = activity.new RippleImageTask(AppConstants.awcWallpaperId, activity.rippleImageUrl);
            activity.rippleImageTask.execute();

        } else {
            AppUtils.showToast(activity, activity.getString(R.string.internet_error));
        }


        AppUtils.putPrefString(activity, "ENABLE_RIPPLE_EFFECT", "YES");
    }

    /**
     * Opens the auto-change screen and passes strType as "strCategoryAwcName"; this class always
     * passes an empty string.
     */
    public static void openAutoChangeWallpaper(MainActivity activity, String strType) {
        Intent intent = new Intent(activity, AutoChangeWallpaperActivity.class);
        intent.putExtra("strCategoryAwcName", strType);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Downloads the magic touch image and hands it to saveRippleBitmap, which saves it and then
     * opens the live wallpaper picker.
     */
    public class RippleImageTask extends AsyncTask<String, String, Bitmap> {

        public String imageUrl = "", fileName = "";

        public RippleImageTask(String fileName, String imageUrl) {
            this.fileName = fileName;
            this.imageUrl = imageUrl;

        }

        @Override
        public void onPreExecute() {

            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);

        }

        @Override
        public Bitmap doInBackground(String[] args) {

            Bitmap bitmap = null;
            try {
                // A failed download or decode returns null.
                InputStream input = FirebasePerfUrlConnection.openStream(new URL(imageUrl));
                bitmap = BitmapFactory.decodeStream(input);
                input.close();
                URLConnection connection = (URLConnection) FirebasePerfUrlConnection.instrument(new URL(imageUrl).openConnection());
                ((HttpURLConnection) connection).setRequestProperty("Accept-Encoding", "identity");

            } catch (Exception e) {
                e.printStackTrace();
            }

            return bitmap;
        }

        @Override
        public void onPostExecute(Bitmap result) {

            try {
                // The progress bar is hidden first, so it is gone even when a null result makes
                // the next line throw into the catch.
                progressBar.setVisibility(View.GONE);
                Log.e("resultresult", result.getHeight() + "_" + result.getWidth() + "_");
                saveRippleBitmap(MainActivity.this, result, fileName + AppConstants.jpgExtension);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Writes the bitmap as PNG into the app-private directory named after app_name, the same
     * directory that onCreate stored in appWallsPath. It then opens the magic touch picker and
     * returns the directory path.
     */
    public static String saveRippleBitmap(MainActivity mainActivity, Bitmap bitmap, String fileName) {
        ContextWrapper cw = new ContextWrapper(mainActivity.getApplicationContext());
        File directory = cw.getDir(mainActivity.getString(R.string.app_name), Context.MODE_PRIVATE);
        File mypath = new File(directory, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            // The picker opens only after compress has written the file, so the service it
            // previews can find the image.
            mainActivity.setRippleLiveWallpaper();
            Log.e("mypath", mypath.getAbsolutePath() + "_");

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Log.e("Path....1111", directory.getAbsolutePath() + "_" + mypath.getAbsolutePath() + "_");

        return directory.getAbsolutePath();
    }

    /**
     * Opens the system preview for the ripple wallpaper service. The result returns under
     * rippleRequestCode, where the success dialog appears if the magic touch service is active.
     */
    public void setRippleLiveWallpaper() {
        try {
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    new ComponentName(getPackageName(), RippleEffectWallpaperService.class.getCanonicalName()));
            startActivityForResult(intent, rippleRequestCode);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Crops selectedBitmap to the screen size on a background thread, sets it as a static
     * wallpaper, and reports success or failure by returning "1" or "0".
     */
    public class WallpaperSetTask extends AsyncTask<String, String, String> {

        @Override
        public void onPreExecute() {

            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);

        }

        @Override
        public String doInBackground(String[] args) {
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(MainActivity.this.getApplicationContext());

            try {
                Bitmap scaledBitmap;
                wallpaperManager.setWallpaperOffsetSteps(0, 0);

                // On API 24 and later, FLAG_SYSTEM sets only the home screen wallpaper; earlier
                // versions use the single-argument call.
                if (Build.VERSION.SDK_INT >= 24) {
                    scaledBitmap = cropBitmapToScreen(MainActivity.this, screenWidth, screenHeight);
                    wallpaperManager.setBitmap(scaledBitmap, null, true, WallpaperManager.FLAG_SYSTEM);

                } else {
                    scaledBitmap = cropBitmapToScreen(MainActivity.this, screenWidth, screenHeight);
                    wallpaperManager.setBitmap(scaledBitmap);

                }

                return "1";

            } catch (Exception e) {
                // Any failure in cropping or setting becomes "0", which onPostExecute turns into
                // the error toast.
                e.printStackTrace();
                return "0";
            }

        }

        @Override
        public void onPostExecute(String result) {

            if (result.equals("1")) {
                prefs.showShortToast(getString(R.string.wallpaper_successfully_set));
            } else {
                prefs.showShortToast(getString(R.string.err_set_wall));
            }

            progressBar.setVisibility(View.GONE);
            super.onPostExecute(result);

        }

    }

    /**
     * Scales the image to cover the target size while keeping its aspect ratio, then cuts the
     * centered part. It fills the width first and falls back to filling the height.
     */
    public static Bitmap cropBitmapToScreen(MainActivity mainActivity, int deviceWidth, int deviceHeight) {
        int bitmapWidth = mainActivity.selectedBitmap.getWidth();
        int bitmapHeight = mainActivity.selectedBitmap.getHeight();

        // The height the image would have at the device width, using integer division; for
        // example, 1000x3000 at width 1080 gives 3240.
        int scaledHeight = (bitmapHeight * deviceWidth) / bitmapWidth;

        if (scaledHeight >= deviceHeight) {
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(mainActivity.selectedBitmap, deviceWidth, scaledHeight, false);
            // Height overflow is split evenly: 3240 against a 2400 target crops (3240 - 2400) / 2
            // = 420 px from the top.
            int batasCropTop = (scaledHeight - deviceHeight) / 2;
            return Bitmap.createBitmap(scaledBitmap, 0, batasCropTop, deviceWidth, deviceHeight);

        } else {

            // Reached when the image is too short at device width: for example, 1000x2000 at
            // 1080x2400 gives 2160, which is less than 2400, so the width becomes 1000 * 2400 /
            // 2000 = 1200.
            int scaledWidth = mainActivity.selectedBitmap.getWidth() * deviceHeight / mainActivity.selectedBitmap.getHeight();
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(mainActivity.selectedBitmap, scaledWidth, deviceHeight, false);
            // The width overflow is centered in the same way, so 1200 against 1080 crops 60 px
            // from the left.
            int batasCropLeft = (scaledWidth - deviceWidth) / 2;
            return Bitmap.createBitmap(scaledBitmap, batasCropLeft, 0, deviceWidth, deviceHeight);

        }

    }

    /**
     * Returns a value from min to max inclusive: with min 1 and max 4, nextInt(4) gives 0 to 3,
     * and adding 1 gives 1 to 4. A max below min gives nextInt a bound of zero or less, and it
     * throws.
     */
    public static int randomInRange(MainActivity activity, int min, int max) {
        Random random = new Random();
        return random.nextInt((max - min) + 1) + min;

    }

    /**
     * Chooses the exit dialog using the launch counter. For the first three launches, it shows the
     * rating popup with an "Exit App" button; after that it shows the exit popup with an ad image.
     * Nothing appears if drawerLayout is null.
     */
    public final void showExitDialog() {

        if (drawerLayout != null) {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            }

            if (!drawerLayout.isDrawerOpen(GravityCompat.START)) {
                // This uses the same counter as onCreate, so the two choices complement each
                // other: once the rating dialog appears at start (counter above 3), the exit path
                // shows the plain exit popup.
                if (prefs.getPrefInt(AppConstants.ratingPopupCounterKey) <= 3) {
                    try {
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MainActivity.this);
                        LayoutInflater inflater = getLayoutInflater();
                        final View dialogView = inflater.inflate(R.layout.rating_popup, null);

                        dialogBuilder.setView(dialogView);
                        final AlertDialog dialog = dialogBuilder.show();

                        TextView exitTitle = (TextView) dialogView.findViewById(R.id.txtFirstLine);
                        exitTitle.setTypeface(null, Typeface.BOLD);

                        final ImageView starOne = (ImageView) dialogView.findViewById(R.id.imgStarOne);
                        final ImageView starTwo = (ImageView) dialogView.findViewById(R.id.imgStarTwo);
                        final ImageView starThree = (ImageView) dialogView.findViewById(R.id.imgStarThree);
                        final ImageView starFour = (ImageView) dialogView.findViewById(R.id.imgStarFour);
                        final ImageView starFive = (ImageView) dialogView.findViewById(R.id.imgStarFive);
                        final TextView submitText = (TextView) dialogView.findViewById(R.id.txtExitYes);
                        final TextView cancelText = (TextView) dialogView.findViewById(R.id.txtExitNo);

                        cancelText.setText("Exit App");
                        starOne.setOnClickListener(new RatingStarOneListener(MainActivity.this, submitText, starOne, starTwo, starThree, starFour, starFive));
                        starTwo.setOnClickListener(new RatingStarTwoListener(MainActivity.this, submitText, starOne, starTwo, starThree, starFour, starFive));
                        starThree.setOnClickListener(new RatingStarThreeListener(MainActivity.this, submitText, starOne, starTwo, starThree, starFour, starFive));
                        starFour.setOnClickListener(new RatingStarFourListener(MainActivity.this, submitText, starOne, starTwo, starThree, starFour, starFive));
                        starFive.setOnClickListener(new RatingStarFiveListener(MainActivity.this, submitText, starOne, starTwo, starThree, starFour, starFive));
                        submitText.setOnClickListener(new RatingSubmitListener(MainActivity.this, dialog));
                        // Unlike showRatingDialog, the cancel button here gets
                        // RatingCancelListener, which receives the dialog.
                        cancelText.setOnClickListener(new RatingCancelListener(MainActivity.this, dialog));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {

                    try {
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MainActivity.this);
                        LayoutInflater inflater = getLayoutInflater();
                        final View dialogView = inflater.inflate(R.layout.exit_popup, null);

                        dialogBuilder.setView(dialogView);
                        final AlertDialog dialog = dialogBuilder.show();

                        final ImageView adImage = (ImageView) dialogView.findViewById(R.id.imgAdImage);
                        final TextView exitYesText = (TextView) dialogView.findViewById(R.id.txtExitYes);
                        final TextView exitNoText = (TextView) dialogView.findViewById(R.id.txtExitNo);

                        adImage.setOnClickListener(new ExitAdClickListener(MainActivity.this));
                        exitYesText.setOnClickListener(new ExitYesListener(MainActivity.this, dialog));
                        exitNoText.setOnClickListener(new ExitNoListener(MainActivity.this, dialog));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }

    }

    /**
     * Lets the user choose how category auto-change proceeds. Each option's listener receives the
     * dialog so it can close it.
     */
    public static void showCategoryChooserDialog(MainActivity activity) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_category_awc, null);

        dialogBuilder.setView(dialogView);
        final AlertDialog dialog = dialogBuilder.show();

        final LinearLayout processButton = (LinearLayout) dialogView.findViewById(R.id.lvProcessCategoryAwc);
        final TextView manuallyChooseText = (TextView) dialogView.findViewById(R.id.txtManuallyChooseAwc);

        processButton.setOnClickListener(new CategoryAwcListener(activity, dialog));
        manuallyChooseText.setOnClickListener(new CategoryManualListener(activity, dialog));

    }

    /**
     * Saves a downloaded bitmap into the awcCategoryWallpaper folder inside the cache directory
     * and returns the folder path.
     */
    public static String saveToCacheDir(MainActivity mainActivity, Bitmap bitmap, String fileName) {
        File directory = new File(mainActivity.getCacheDir(), AppConstants.awcCategoryWallpaper);
        // mkdir creates one folder level, which is enough here because the cache directory itself
        // already exists.
        if (!directory.exists()) {
            Log.e("aaaaa", "exists nottt");
            directory.mkdir();
        } else {
            Log.e("aaaaa", "exists");
        }
        File mypath = new File(directory, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            // PNG is a lossless format, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            Log.e("mypath", mypath.getAbsolutePath() + "_");

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Log.e("Path....1111", directory.getAbsolutePath() + "_" + mypath.getAbsolutePath() + "_");

        return directory.getAbsolutePath();
    }

    /**
     * Requests any image through a chooser. The result comes back to onActivityResult under 4001,
     * the same literal code checked there.
     */
    public static void pickImageFromGallery(MainActivity activity) {
        try {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            activity.startActivityForResult(Intent.createChooser(intent, "Select Picture"), 4001);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the privacy policy in a plain Dialog without a title bar. Only the close image is
     * wired, through PrivacyCloseListener.
     */
    public static void showPrivacyPolicyDialog(MainActivity activity) {

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // SOFT_INPUT_ADJUST_PAN pans the window instead of resizing it when a keyboard appears.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        dialog.setContentView(R.layout.dialog_privacy_policy);

        final ImageView closeDialogImage = (ImageView) dialog.findViewById(R.id.imgCloseDialog);

        closeDialogImage.setOnClickListener(new PrivacyCloseListener(activity, dialog));
        dialog.show();

    }

    /**
     * Handed to DrawerCategoryAdapter, which reads the activity back from its activity field.
     */
    public static class CategoryClickHandler implements DrawerCategoryAdapter.CategoryClickListener {
        /**
         * Kept final so the handler stays bound to the activity it was created for.
         */
        public final MainActivity activity;

        public CategoryClickHandler(MainActivity activity) {
            this.activity = activity;
        }
    }

}
