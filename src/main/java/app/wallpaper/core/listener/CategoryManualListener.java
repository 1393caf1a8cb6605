package app.wallpaper.core.listener;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.dorridex.hdlivewp.activity.MainActivity;

/**
 * "Choose manually" of the category auto-change chooser: opens the wallpaper picker for the
 * selected category.
 */
public class CategoryManualListener implements View.OnClickListener {
    public final MainActivity activity;
    public final AlertDialog dialog;

    public CategoryManualListener(MainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        MainActivity.openAutoChangeWallpaper(activity, activity.selectedCategory.categoryName);
    }
}
