package app.wallpaper.core.listener;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Keeps the ad dialog up: back is consumed, other keys pass on.
 */
public class AdDismissKeyListener implements DialogInterface.OnKeyListener {
    public final Activity activity;

    public AdDismissKeyListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
