/*
 * Holds app-wide constants: mostly key names and values for the default SharedPreferences, plus
 * file extensions, fixed storage paths and default numbers. In the shown code,
 * lastSelectedBorderWallpaperMusic is read as an int key, and typeRipple is read as a string key
 * whose stored value is compared against the other type constants. Every field except
 * defaultCounterLimit is non-final, so any code can reassign it and every later reader sees the
 * new value.
 */
package app.wallpaper;

public class AppConstants {
    public static String placeholder = "";
    public static String lastSelectedWallpaper = "last_selected_wallpaper";
    public static String lastSelectedBorderWallpaper = "LAST_SELECTED_BORDER_WALLPAPER";
    public static String lastSelectedBorderWallpaperMusic = "LAST_SELECTED_BORDER_WALLPAPER_MUSIC";
    public static String borderEdgeCategoryWallpaper = "border_edge_category_wallpaper";
    public static String liveWallpaperCategory = "live_wallpaper_category";
    public static String parallexWallpaperCategory = "parallex_wallpaper_category";
    public static String staticWallpaperCategory = "static_wallpaper_category";
    public static String seaWorldWallpapers = "sea_world_wallpapers";
    public static String doubleWallpaperCategory = "double_wallpaper_category";
    public static String awcUserSelectedDuration = "awc_user_selected_duration";
    public static String featureCategoryAwc = "FEATURE_CATEGORY_AWC";
    public static String featureAwc = "FEATURE_AWC";
    public static String featureMagicTouch = "FEATURE_MAGIC_TOUCH";
    public static String featureBorderlight = "FEATURE_BORDERLIGHT";
    public static String ratingPopupCounterKey = "RATING_POPUP_COUNTER";
    public static final Integer defaultCounterLimit = 72;

    public static String appWallsPath = "/data/user/0/com.samplestudio.hdlivewp/app_Sample Walls";
    public static String awcCachePath = "/data/user/0/com.samplestudio.hdlivewp/cache/awc_category_wallpaper/";
    public static String seaWorldName = "SEA WORLD";
    public static String jpgExtension = ".jpg";
    public static String mp4Extension = ".mp4";

    public static String awcCategoryWallpaper = "awc_category_wallpaper";
    public static String awcWallpaperId = "1025";
    public static String rippleWallpaperSaveId = "RIPPLE_WALLPAPER_SAVE_ID";
    public static String myWallpaperZoneStatus = "MY_WALLPAPER_ZONE_STATUS";
    public static String cropTypeKey = "CROP_TYPE";
    public static String cropTypeGallery = "CROP_TYPE_GALLERY";

    public static int defaultMode = 1;
    public static int defaultDelay = 15;

    // Ripple Current Activity Types.
    public static String typeMainActivity = "TYPE_MAINACTIVITY";
    public static String typeStaticWallpaperActivity = "TYPE_STATICWALLPAPERACTIVITY";
    public static String typeWallpaperList = "TYPE_WALLPAPERLIST";
    /**
     * typeRipple is the preference key itself. The other three constants are the values stored
     * under it, and InterstitialListener maps each one to the activity it reopens. MainActivity is
     * also the fallback for any other value.
     */
    public static String typeRipple = "TYPE_RIPPLE";

}
