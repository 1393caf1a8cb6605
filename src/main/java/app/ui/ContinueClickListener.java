/*
 * Always dismisses the confirm dialog first. Only when the activity's interstitial exists and
 * reports loaded does it show a waiting dialog and post DelayedAdShowRunnable to the main looper,
 * which later closes that dialog and shows the ad.
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.dorridex.hdlivewp.R;
import com.dorridex.hdlivewp.borderlight.BorderSettingsActivity;

import app.wallpaper.core.listener.AdDismissKeyListener;
import app.wallpaper.core.listener.DelayedAdShowRunnable;

/**
 * Closes the dialog and, with a loaded interstitial, shows the ad dialog for 2000 ms before the ad.
 */
public class ContinueClickListener implements View.OnClickListener {
    public BorderSettingsActivity activity;
    public AlertDialog dialog;

    public ContinueClickListener(BorderSettingsActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // With no ad loaded, the click only closes the dialog.
        if (activity.interstitialAd != null && activity.interstitialAd.isAdLoaded()) {
            try {
                AlertDialog.Builder adDialogBuilder = new AlertDialog.Builder(activity);
                adDialogBuilder.setView(activity.getLayoutInflater().inflate(R.layout.dialog_display_ads, null));
                AlertDialog adDialog = adDialogBuilder.show();
                // Touch, cancel and back (consumed by AdDismissKeyListener) can't close it, so it
                // stays up until the posted runnable dismisses it.
                adDialog.setCanceledOnTouchOutside(false);
                adDialog.setCancelable(false);
                adDialog.setOnKeyListener(new AdDismissKeyListener(activity));
                new Handler(Looper.getMainLooper()).postDelayed(new DelayedAdShowRunnable(activity, adDialog), 2000L);
            } catch (Exception e) {
                // A failure while building or showing the dialog is printed and the ad is skipped;
                // the confirm dialog is already gone.
                e.printStackTrace();
            }
        }
    }
}
