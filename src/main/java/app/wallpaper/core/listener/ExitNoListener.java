/*
 * The exit dialog's no button dismisses the dialog and leaves the activity running, unlike
 * ExitYesListener, which also finishes it.
 */
package app.wallpaper.core.listener;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.dorridex.hdlivewp.activity.MainActivity;

public class ExitNoListener implements View.OnClickListener {
    public final MainActivity activity;
    public final AlertDialog dialog;

    public ExitNoListener(MainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
