/*
 * Wraps Android services for the rest of the app: default SharedPreferences reads and writes,
 * network checks, toasts, a check of whether this app's wallpaper service is active, and the hours
 * elapsed since a stored timestamp. All instance methods use the static appContext, so the context
 * from the most recently constructed AppUtils serves every instance. The static overloads take the
 * context as an argument instead. Preference getters return 0 or an empty string for missing keys,
 * and writes use apply, which saves asynchronously.
 */
package app.wallpaper;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.dorridex.hdlivewp.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppUtils {

    /**
     * Shared by all instances; each constructor call overwrites it.
     */
    public static Context appContext = null;

    public AppUtils(Context context) {
        this.appContext = context;
    }

    public synchronized boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(appContext.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // Only a null active NetworkInfo counts as no network; its connection state is not
        // checked.
        boolean isAvailable = networkInfo != null;
        if (!isAvailable)
            Log.d("", "No network available!");
        return isAvailable;
    }

    public int hoursSinceLastToast() {

        int diffInHours = 0;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // The stored time must use the same yyyy-MM-dd HH:mm:ss pattern. If it is missing or does
        // not parse, the exception is caught and the method returns 0.
        String savedTime = getPrefString("TOAST_MESSAGE_LAST_TIME");
        String currentTime = format.format(new Date());
        String date1 = savedTime;
        String date2 = currentTime;

        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d1 = null;
        Date d2 = null;
        try {
            d1 = format1.parse(date1);
            d2 = format1.parse(date2);
            //in milliseconds
            long diff = d2.getTime() - d1.getTime();
            long diffSeconds = diff / 1000 % 60;
            long diffMinutes = diff / (60 * 1000) % 60;
            // Only whole days and the remaining hours feed the result; minutes and seconds are
            // only logged. Example: a gap of 51 h 40 min gives diffDays 2 and diffHours 3, so the
            // result is 2*24+3 = 51.
            long diffHours = diff / (60 * 60 * 1000) % 24;
            long diffDays = diff / (24 * 60 * 60 * 1000);
            diffInHours = (int) ((diffDays * 24) + diffHours);
            Log.e("Hiii", diffDays + "_" + diffInHours + "_" + diffMinutes + "_" + diffSeconds + "_");
            System.out.print(diffDays + " days, ");
            System.out.print(diffHours + " hours, ");
            System.out.print(diffMinutes + " minutes, ");
            System.out.print(diffSeconds + " seconds.");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return diffInHours;
    }

    /**
     * True only when a live wallpaper is set, it comes from this app's package, and its service
     * name matches either of two string resources, ignoring case. A static wallpaper gives null
     * info and so false.
     */
    public boolean isAwcWallpaperSet() {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(appContext);
        return wallpaperManager.getWallpaperInfo() != null
                && ((wallpaperManager.getWallpaperInfo().getPackageName().equals(appContext.getPackageName())
                && wallpaperManager.getWallpaperInfo().getServiceName().equalsIgnoreCase(appContext.getResources().getString(R.string.awc_service)))
                || (wallpaperManager.getWallpaperInfo().getPackageName().equals(appContext.getPackageName())
                && wallpaperManager.getWallpaperInfo().getServiceName().equalsIgnoreCase(appContext.getResources().getString(R.string.category_awc_service))));
    }

    public Integer getPrefInt(String prefName) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        return prefs.getInt(prefName, 0);
    }

    public String getPrefString(String prefName) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        return prefs.getString(prefName, "");
    }

    public void putPrefInt(String prefName, Integer val) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(prefName, val);
        editor.apply();
    }

    public void putPrefString(String prefName, String val) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(prefName, val).apply();
    }

    public void showShortToast(String message) {
        Toast toast = Toast.makeText(appContext, message, Toast.LENGTH_SHORT);
        toast.show();
    }

    public void showLongToast(String message) {
        Toast toast = Toast.makeText(appContext, message, Toast.LENGTH_LONG);
        toast.show();
    }

    // Static forms of the helpers above, on the same default SharedPreferences.

    public static void putPrefString(Context context, String prefName, String val) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(prefName, val).apply();
    }

    public static void putPrefInt(Context context, String prefName, Integer val) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(prefName, val).apply();
    }

    public static Integer getPrefInteger(Context context, String prefName) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(prefName, 0);
    }

    /**
     * Reads a string stored from the server's config, such as "app_name"; a missing key gives "".
     */
    public static String getConfigString(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }

    /**
     * Uses the same null-only test as the instance form, but without logging.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
