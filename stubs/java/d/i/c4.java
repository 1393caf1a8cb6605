package d.i;

import android.app.Activity;
import android.graphics.Color;
import android.view.Window;
import android.view.WindowManager;

/**
 * Stand-in for a status-bar helper library (not served here): q gives the status bar the default
 * black, p the given colour (e.g. "#505050").
 */
public class c4 {

    public static void q(Activity activity) {
        p(activity, "#000000");
    }

    public static void p(Activity activity, String colour) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(Color.parseColor(colour));
    }
}
