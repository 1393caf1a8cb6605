/*
 * Click handler that dismisses the plain Dialog it was built with; unlike the exit listeners, it
 * is not limited to an AlertDialog.
 */
package app.wallpaper.core.listener;

import android.app.Dialog;
import android.view.View;

import com.dorridex.hdlivewp.activity.MainActivity;

public class PrivacyCloseListener implements View.OnClickListener {
    public final MainActivity activity;
    public final Dialog dialog;

    public PrivacyCloseListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
