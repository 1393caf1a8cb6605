package app.wallpaper.core.listener;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.dorridex.hdlivewp.activity.MainActivity;

/**
 * The "Exit App" button of the rating layout when it serves as the exit dialog.
 */
public class RatingCancelListener implements View.OnClickListener {
    public final MainActivity activity;
    public final AlertDialog dialog;

    public RatingCancelListener(MainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.finish();
    }
}
