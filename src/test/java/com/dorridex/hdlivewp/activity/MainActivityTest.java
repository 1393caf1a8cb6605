/*
 * Exercises MainActivity as SplashActivity opens it against the stub server. It covers the
 * category pager and its settings page, the drawer, the three live-wallpaper services with their
 * stop controls, the category auto-change download, and the rating and exit dialogs. Helper
 * methods launch the screen and clear the started-activity records left by the launch. They replay
 * a return from another screen by pausing and resuming the same controller, and find a pager page
 * by turning to it and matching its name. To stand for the user's pick in the system chooser,
 * several tests set the wallpaper component on WallpaperManager directly, then check what the home
 * screen shows on return.
 */
package com.dorridex.hdlivewp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dorridex.hdlivewp.R;
import com.dorridex.hdlivewp.TestSupport;
import com.dorridex.hdlivewp.borderlight.BorderSettingsActivity;
import com.dorridex.hdlivewp.borderlight.BorderlightWallpaperService;
import com.dorridex.hdlivewp.ripple.RippleEffectWallpaperService;
import com.dorridex.hdlivewp.utils.CategoryAwcWallpaperService;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The home screen as SplashActivity opens it, with the stub server's seven categories
 * (SETTINGS, TOP PICS, LIVE, PARALLAX, DOUBLE, BORDER LIGHT, SEA WORLD).
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Holds the latest launch so that comeBack pauses and resumes that same activity; a second
     * launch in one test replaces it.
     */
    private ActivityController<MainActivity> controller;

    private MainActivity launch(Intent splashIntent) {
        controller = Robolectric.buildActivity(MainActivity.class, splashIntent).setup();
        // Layout first, so the pager and other views have children before a test looks for them.
        TestSupport.layout(controller.get());
        // The started-activity record is the application's: drop SplashActivity's start of this screen.
        while (shadowOf(controller.get()).getNextStartedActivity() != null
                | shadowOf(controller.get()).getNextStartedActivityForResult() != null) {
        }
        // The loop uses the non-short-circuit | so that each pass pops from both queues; it ends
        // only when both are empty, leaving later assertions only the starts the test itself
        // causes.
        return controller.get();
    }

    /** The user comes back from a screen the home screen opened (a chooser, a settings screen). */
    private void comeBack() {
        // Resuming again is what the tests rely on to refresh the stop controls and the duration
        // panel after the wallpaper component has changed.
        controller.pause().resume();
        TestSupport.layout(controller.get());
    }

    /** The pager's page for a position, after turning to it (0 is the settings page). */
    private static View page(MainActivity activity, int position) {
        // false turns the page without a scroll animation, so the page is current at once, and the
        // layout then creates its view.
        activity.categoryViewPager.setCurrentItem(position, false);
        TestSupport.layout(activity);
        // The pager holds more than one page view at a time, so each child is matched by content
        // instead of being taken by index.
        for (int i = 0; i < activity.categoryViewPager.getChildCount(); i++) {
            View child = activity.categoryViewPager.getChildAt(i);
            TextView name = child.findViewById(R.id.txtCategoryName);
            // Page 0 has no category name to match, so it is recognised by its settings
            // auto-change control; other pages must show the categoryList name at that position.
            if (position == 0 ? child.findViewById(R.id.txtSettingsAutoChange) != null
                    : name != null && name.getText().toString().equals(activity.categoryList.get(position).categoryName)) {
                return child;
            }
        }
        // fail throws, so the null return only satisfies the compiler.
        fail("no page " + position);
        return null;
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static Dialog latestDialog() {
        // ShadowDialog records the last dialog shown, which gives the tests the rating, exit,
        // privacy and chooser dialogs without a field on the activity.
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void categoryPageTapOpensItsListWithTheCategoryExtras() {
        MainActivity activity = launch(TestSupport.splashIntent());

        // Position 1 is TOP PICS, the first page after settings; its count line is the
        // home_wallpaper_count string built with "4".
        View topPics = page(activity, 1);
        assertEquals("Most loved wallpapers", ((TextView) topPics.findViewById(R.id.txtCategoryDescription)).getText().toString());
        assertEquals(activity.getString(R.string.home_wallpaper_count, "4"), ((TextView) topPics.findViewById(R.id.txtCategoryCount)).getText().toString());
        topPics.performClick();
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("TOP PICS", list.getStringExtra("categoryName"));
        assertEquals("Most loved wallpapers", list.getStringExtra("cat_descrp"));
        assertEquals("4", list.getStringExtra("item_count"));
        // The list screen gets the category's wallpapers as one string, the same string held in
        // categoryList.
        assertEquals(activity.categoryList.get(1).wallpaperList, list.getStringExtra("wallpaperList"));
        assertTrue(list.getStringExtra("wallpaperList").contains("Red Dawn"));
        // For TOP PICS the extras carry the category_zero background and categoryType 0; DOUBLE
        // below carries type 4 and opens DoubleWallpaperListActivity instead.
        assertEquals(R.drawable.category_zero, list.getIntExtra("categoryBackGround", 0));
        assertEquals(0, list.getIntExtra("categoryType", -1));

        page(activity, 4).performClick();
        Intent doubleList = shadowOf(activity).getNextStartedActivity();
        assertEquals(DoubleWallpaperListActivity.class.getName(), doubleList.getComponent().getClassName());
        assertEquals("DOUBLE", doubleList.getStringExtra("categoryName"));
        assertEquals(4, doubleList.getIntExtra("categoryType", -1));

        // The last page, past the last colour of the app bar, still shows its own name.
        page(activity, 6);
        // categoryNameText is the app bar title, which follows the current page.
        assertEquals("SEA WORLD", activity.categoryNameText.getText().toString());
    }

    @Test
    public void drawerRowOpensItsOwnCategory() {
        MainActivity activity = launch(TestSupport.splashIntent());
        // false opens the drawer without animation, so its rows can be laid out and clicked
        // straight away.
        activity.drawerLayout.openDrawer(GravityCompat.START, false);
        TestSupport.layout(activity);

        RecyclerView rows = activity.navigationView.findViewById(R.id.rvDrawerCategoryList);
        // The drawer has 6 rows against the pager's 7 entries.
        assertEquals(6, rows.getAdapter().getItemCount());
        TextView doubleRow = null, borderRow = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView title = rows.getChildAt(i).findViewById(R.id.txtDrawerCategoryName);
            if (title.getText().toString().equals("DOUBLE")) {
                doubleRow = title;
            } else if (title.getText().toString().equals("BORDER LIGHT")) {
                borderRow = title;
            }
        }
        assertNotNull(doubleRow);
        // DOUBLE opens its list screen, as its pager page does; the border light row below only
        // moves the pager.
        doubleRow.performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("DOUBLE", opened.getStringExtra("categoryName"));
        assertEquals(DoubleWallpaperListActivity.class.getName(), opened.getComponent().getClassName());

        // The border light row turns the pager to its own page.
        borderRow.performClick();
        assertEquals("BORDER LIGHT", activity.categoryList.get(activity.categoryViewPager.getCurrentItem()).categoryName);
    }

    @Test
    public void settingsPageControlsReachTheirScreens() {
        MainActivity activity = launch(TestSupport.splashIntent());
        ShadowActivity shadow = shadowOf(activity);
        // On a fresh start no service of the app is set and music_status has not been turned off,
        // so all four of these controls are hidden.
        View settings = page(activity, 0);
        // Nothing is running: no stop control, and music is on.
        for (int id : new int[]{R.id.txtSettingsStopAutoChange, R.id.txtSettingsStopMagicTouch, R.id.txtSettingsStopBorderLight, R.id.txtSettingsMusicOn}) {
            assertEquals(View.GONE, settings.findViewById(id).getVisibility());
        }

        settings.findViewById(R.id.txtSettingsAutoChange).performClick();
        Intent awc = shadow.getNextStartedActivity();
        assertEquals(AutoChangeWallpaperActivity.class.getName(), awc.getComponent().getClassName());
        // From the settings page the picker gets "" as category name, the value the picker treats
        // as every category.
        assertEquals("", awc.getStringExtra("strCategoryAwcName"));

        settings.findViewById(R.id.txtSettingsNotWorking).performClick();
        assertEquals(InstructionActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        settings.findViewById(R.id.txtSettingsOwnPhoto).performClick();
        // Own photo starts a chooser for result with request code 4001, wrapping the GET_CONTENT
        // intent in EXTRA_INTENT.
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(4001, pick.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) pick.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        settings.findViewById(R.id.txtSettingsPrivacyPolicy).performClick();
        Dialog privacy = latestDialog();
        assertTrue(privacy.isShowing());
        privacy.findViewById(R.id.imgCloseDialog).performClick();
        assertFalse(privacy.isShowing());

        // Music off writes NO and swaps which of the two music controls shows; the page is found
        // again each time before its visibility is read.
        settings.findViewById(R.id.txtSettingsMusicOff).performClick();
        assertEquals("NO", prefs().getString("music_status", ""));
        settings = page(activity, 0);
        assertEquals(View.GONE, settings.findViewById(R.id.txtSettingsMusicOff).getVisibility());
        settings.findViewById(R.id.txtSettingsMusicOn).performClick();
        assertEquals("YES", prefs().getString("music_status", ""));
        assertEquals(View.VISIBLE, page(activity, 0).findViewById(R.id.txtSettingsMusicOff).getVisibility());
    }

    @Test
    public void magicTouchSetsTheRippleServiceAndStopPutsBackAStillImage() throws Exception {
        MainActivity activity = launch(TestSupport.splashIntent());
        // The magic touch image comes from the SEA WORLD list that onCreate loads.
        TestSupport.pumpUntil(() -> !activity.rippleImageUrl.isEmpty());

        page(activity, 0).findViewById(R.id.txtSettingsMagicTouch).performClick();
        // The chooser starts only once the magic touch image is ready, so the test pumps until a
        // for-result start appears.
        TestSupport.pumpUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(activity.rippleRequestCode, chooser.requestCode);
        assertEquals(new ComponentName(activity, RippleEffectWallpaperService.class),
                chooser.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        // The service draws, and stop puts back, the downloaded image at the path stored for it.
        assertTrue(new File(prefs().getString("ripple_image_url_default", "")).isFile());

        // The user picks the service in the chooser.
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(activity);
        // setWallpaperComponent needs SET_WALLPAPER_COMPONENT, so the application is granted it
        // first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SET_WALLPAPER_COMPONENT);
        wallpaperManager.setWallpaperComponent(new ComponentName(activity, RippleEffectWallpaperService.class));
        // Replays the return from the chooser, so the settings page now sees the ripple service as
        // current and shows its stop control.
        comeBack();

        View stop = page(activity, 0).findViewById(R.id.txtSettingsStopMagicTouch);
        assertEquals(View.VISIBLE, stop.getVisibility());
        stop.performClick();
        // Stop finishes later on the main looper; the success toast marks the end, after which no
        // live wallpaper is set and ENABLE_RIPPLE_EFFECT reads NO.
        TestSupport.pumpUntil(() -> activity.getString(R.string.wallpaper_successfully_set).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(wallpaperManager.getWallpaperInfo());
        assertEquals("NO", prefs().getString("ENABLE_RIPPLE_EFFECT", ""));
        assertEquals(View.GONE, page(activity, 0).findViewById(R.id.txtSettingsStopMagicTouch).getVisibility());
    }

    @Test
    public void borderLightAndAutoChangeStopsResetTheirStates() throws Exception {
        MainActivity activity = launch(TestSupport.splashIntent());
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(activity);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SET_WALLPAPER_COMPONENT);

        page(activity, 0).findViewById(R.id.txtSettingsBorderLight).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        // Border light asks the chooser for result with borderRequestCode and presets
        // BorderlightWallpaperService.
        assertEquals(activity.borderRequestCode, chooser.requestCode);
        ComponentName border = new ComponentName(activity, BorderlightWallpaperService.class);
        assertEquals(border, chooser.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        wallpaperManager.setWallpaperComponent(border);
        // Window focus is delivered by hand; with the border service current, this is what opens
        // BorderSettingsActivity with type NEW_BORDER.
        activity.onWindowFocusChanged(true);
        Intent settingsScreen = shadowOf(activity).getNextStartedActivity();
        assertEquals(BorderSettingsActivity.class.getName(), settingsScreen.getComponent().getClassName());
        assertEquals("NEW_BORDER", settingsScreen.getStringExtra("type"));
        comeBack();

        View stopBorder = page(activity, 0).findViewById(R.id.txtSettingsStopBorderLight);
        assertEquals(View.VISIBLE, stopBorder.getVisibility());
        // Stopping border light shows border_animation_msg, writes NO to border_animation_status
        // and hides its stop control.
        stopBorder.performClick();
        assertEquals(activity.getString(R.string.border_animation_msg), ShadowToast.getTextOfLatestToast());
        assertEquals("NO", prefs().getString("border_animation_status", ""));
        assertEquals(View.GONE, page(activity, 0).findViewById(R.id.txtSettingsStopBorderLight).getVisibility());

        // With the category auto-change service current, the return shows both the duration panel
        // and its stop control; stopping shows awc_disable and hides the panel.
        wallpaperManager.setWallpaperComponent(new ComponentName(activity, CategoryAwcWallpaperService.class));
        comeBack();
        assertEquals(View.VISIBLE, activity.awcDurationLayout.getVisibility());
        View stopAwc = page(activity, 0).findViewById(R.id.txtSettingsStopAutoChange);
        assertEquals(View.VISIBLE, stopAwc.getVisibility());
        stopAwc.performClick();
        assertEquals(activity.getString(R.string.awc_disable), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.awcDurationLayout.getVisibility());
    }

    @Test
    public void autoChangeReplacingBorderLightHidesItsStopControl() {
        MainActivity activity = launch(TestSupport.splashIntent());
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(activity);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SET_WALLPAPER_COMPONENT);
        // Border light is chosen and confirmed through focus first, so border_animation_status is
        // YES before auto-change replaces it.
        page(activity, 0).findViewById(R.id.txtSettingsBorderLight).performClick();
        wallpaperManager.setWallpaperComponent(new ComponentName(activity, BorderlightWallpaperService.class));
        activity.onWindowFocusChanged(true);

        wallpaperManager.setWallpaperComponent(new ComponentName(activity, CategoryAwcWallpaperService.class));
        comeBack();
        // The stored status alone does not show the stop control: it stays YES, yet the control is
        // hidden once another service is current.
        assertEquals("YES", prefs().getString("border_animation_status", ""));
        assertEquals(View.GONE, page(activity, 0).findViewById(R.id.txtSettingsStopBorderLight).getVisibility());
    }

    @Test
    public void categoryAutoChangeDownloadsTheCategoryAndAppliesTheChosenHours() {
        MainActivity activity = launch(TestSupport.splashIntent());
        View topPics = page(activity, 1);

        // Choosing by hand opens the picker for this category.
        topPics.findViewById(R.id.txtCategoryAutoChange).performClick();
        Dialog chooser = latestDialog();
        // Choosing by hand closes the dialog and opens the picker limited to TOP PICS.
        chooser.findViewById(R.id.txtManuallyChooseAwc).performClick();
        assertFalse(chooser.isShowing());
        Intent manual = shadowOf(activity).getNextStartedActivity();
        assertEquals(AutoChangeWallpaperActivity.class.getName(), manual.getComponent().getClassName());
        assertEquals("TOP PICS", manual.getStringExtra("strCategoryAwcName"));

        topPics.findViewById(R.id.txtCategoryAutoChange).performClick();
        // Processing shows the download dialog; once the hour panel appears the dialog is closed,
        // and the cache folder holds one file per TOP PICS wallpaper id, 101 to 104.
        latestDialog().findViewById(R.id.lvProcessCategoryAwc).performClick();
        assertTrue(activity.downloadDialog.isShowing());
        TestSupport.pumpUntil(() -> activity.downloadSuccessLayout.getVisibility() == View.VISIBLE);
        assertFalse(activity.downloadDialog.isShowing());
        File folder = new File(activity.getCacheDir(), "awc_category_wallpaper");
        String[] saved = folder.list();
        // File.list gives no order, so the names are sorted before they are compared.
        Arrays.sort(saved);
        assertEquals(Arrays.asList("101.jpg", "102.jpg", "103.jpg", "104.jpg"), Arrays.asList(saved));
        // Decoding shows that the saved file is a readable image, not just a name.
        assertNotNull(BitmapFactory.decodeFile(new File(folder, "101.jpg").getPath()));

        // Back while the hour panel is open asks first; No keeps the panel.
        activity.onBackPressed();
        Dialog warning = latestDialog();
        assertEquals(activity.getString(R.string.awc_desc), text(warning, R.id.txtWarningMessage));
        warning.findViewById(R.id.txtCancel).performClick();
        assertEquals(View.VISIBLE, activity.downloadSuccessLayout.getVisibility());

        // Six hours then apply hides the panel, stores 6, and starts the chooser for the category
        // service with awcRequestCode, so its result comes back to this activity.
        activity.findViewById(R.id.txtSelect6hour).performClick();
        activity.findViewById(R.id.txtApplyAutoWallpaper).performClick();
        assertEquals(View.GONE, activity.downloadSuccessLayout.getVisibility());
        assertEquals(6, prefs().getInt("awc_user_selected_duration", 0));
        ShadowActivity.IntentForResult service = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(activity.awcRequestCode, service.requestCode);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, service.intent.getAction());
        assertEquals(new ComponentName(activity, CategoryAwcWallpaperService.class),
                service.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }

    @Test
    public void ratingDialogFromTheFourthLaunchAndTheExitPopup() {
        Intent intent = TestSupport.splashIntent();
        // The counter is set to 3 before the launch, and the rating dialog then shows as soon as
        // the screen opens.
        prefs().edit().putInt("RATING_POPUP_COUNTER", 3).commit();
        MainActivity activity = launch(intent);
        Dialog rating = latestDialog();
        assertTrue(rating.isShowing());

        // Confirming with no star chosen only shows rating_error and leaves the dialog open.
        rating.findViewById(R.id.txtExitYes).performClick();
        assertEquals(activity.getString(R.string.rating_error), ShadowToast.getTextOfLatestToast());
        assertTrue(rating.isShowing());

        // Two stars turn the button into feed_back, whose tap closes the dialog and opens a
        // chooser around a SENDTO mail intent.
        rating.findViewById(R.id.imgStarTwo).performClick();
        assertEquals(activity.getString(R.string.feed_back), text(rating, R.id.txtExitYes));
        rating.findViewById(R.id.txtExitYes).performClick();
        assertFalse(rating.isShowing());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@studio.example", mail.getDataString());

        // A second launch with the same intent replaces controller; the rating dialog appears
        // again and this time gets five stars, which turn the button into rate_us and open the
        // store link.
        MainActivity fifth = launch(intent);
        Dialog again = latestDialog();
        again.findViewById(R.id.imgStarFive).performClick();
        assertEquals(fifth.getString(R.string.rate_us), text(again, R.id.txtExitYes));
        again.findViewById(R.id.txtExitYes).performClick();
        Intent store = shadowOf(fifth).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(fifth.getString(R.string.str_play_store_link), store.getDataString());

        // From the fourth launch on, back shows the plain exit popup.
        fifth.onBackPressed();
        Dialog exit = latestDialog();
        // The exit popup's image opens the store link; No closes the popup and leaves the activity
        // running, and a second back followed by Yes finishes it.
        exit.findViewById(R.id.imgAdImage).performClick();
        assertEquals(fifth.getString(R.string.str_play_store_link), shadowOf(fifth).getNextStartedActivity().getDataString());
        exit.findViewById(R.id.txtExitNo).performClick();
        assertFalse(exit.isShowing());
        assertFalse(fifth.isFinishing());
        fifth.onBackPressed();
        latestDialog().findViewById(R.id.txtExitYes).performClick();
        assertTrue(fifth.isFinishing());
    }

    @Test
    public void backOnEarlyLaunchesShowsTheRatingLayoutAsTheExitDialog() {
        // With no preset counter, back reuses the rating layout as the exit dialog, and its No
        // button reads Exit App.
        MainActivity activity = launch(TestSupport.splashIntent());
        activity.onBackPressed();
        Dialog exit = latestDialog();
        assertEquals("Exit App", text(exit, R.id.txtExitNo));

        // Four stars give rate_us and three give feed_back, so the switch lies between them; the
        // last star tapped decides what Yes does.
        exit.findViewById(R.id.imgStarFour).performClick();
        assertEquals(activity.getString(R.string.rate_us), text(exit, R.id.txtExitYes));
        exit.findViewById(R.id.imgStarThree).performClick();
        assertEquals(activity.getString(R.string.feed_back), text(exit, R.id.txtExitYes));
        exit.findViewById(R.id.txtExitYes).performClick();
        assertFalse(exit.isShowing());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        activity.onBackPressed();
        // Exit App closes the dialog and finishes the activity.
        latestDialog().findViewById(R.id.txtExitNo).performClick();
        assertFalse(latestDialog().isShowing());
        assertTrue(activity.isFinishing());
    }
}
