package app.wallpaper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.widget.Toast;

/**
 * Static forms of AppUtils' helpers, on the same default SharedPreferences.
 */
public class AppUtils2 {

    public static void putPrefString(Context context, String prefName, String val) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(prefName, val).apply();
    }

    public static void putPrefInt(Context context, String prefName, Integer val) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(prefName, val).apply();
    }

    /**
     * A missing key gives 0.
     */
    public static Integer getPrefInteger(Context context, String prefName) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(prefName, 0);
    }

    /**
     * Reads a string stored from the server's config, such as "app_name"; a missing key gives "".
     */
    public static String getConfigString(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
