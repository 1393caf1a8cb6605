/*
 * Static helpers that set the status bar colour of an activity's window from a string parsed by
 * Color.parseColor.
 */
package app.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Gives the activity's status bar a colour such as "#575656".
 */
public class StatusBarTinter {

    /**
     * Gives the status bar the default black.
     */
    public static void setDefaultStatusBarColor(Activity activity) {
        setStatusBarColor(activity, "#000000");
    }

    public static void setStatusBarColor(Activity activity, String colour) {
        try {
            // Below API 21 the call does nothing.
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = activity.getWindow();
                // The window must draw system bar backgrounds and must not be translucent for
                // setStatusBarColor to take effect.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(Color.parseColor(colour));
            }
        } catch (Exception e) {
            // A string parseColor rejects, such as "575656" without '#', throws
            // IllegalArgumentException; it is printed here and the colour stays unchanged.
            e.printStackTrace();
        }
    }
}
