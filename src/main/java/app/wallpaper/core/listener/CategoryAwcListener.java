package app.wallpaper.core.listener;

import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;

import com.dorridex.hdlivewp.R;
import com.dorridex.hdlivewp.activity.MainActivity;

import app.wallpaper.AppConstants;

import java.io.File;

/**
 * "Process" of the category auto-change chooser: shows the download dialog, whose progress
 * ImageDownloadTask updates and closes, and downloads the selected category's wallpapers. The
 * previous category's pictures and CategoryAwcWallpaperService's position go first, so the service
 * starts on the new category's first picture.
 */
public class CategoryAwcListener implements View.OnClickListener {
    public final MainActivity activity;
    public final AlertDialog dialog;

    public CategoryAwcListener(MainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        File[] oldFiles = new File(activity.getCacheDir(), AppConstants.awcCategoryWallpaper).listFiles();
        for (int i = 0; oldFiles != null && i < oldFiles.length; i++) {
            oldFiles[i].delete();
        }
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .remove("awc_category_index").remove("awc_category_last_change").apply();
        try {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
            View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_download_progress, null);
            dialogBuilder.setView(dialogView);
            activity.downloadProgress = (CircularProgressIndicator) dialogView.findViewById(R.id.circularProgressDownload);
            activity.downloadDialog = dialogBuilder.show();
            activity.downloadDialog.setCanceledOnTouchOutside(false);
            activity.downloadDialog.setCancelable(false);

            activity.new WallpaperJsonTask(activity.selectedCategory.wallpaperList).execute();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
