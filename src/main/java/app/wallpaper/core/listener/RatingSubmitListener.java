/*
 * Acts on the star choice that RatingStarListener left in MainActivity's ratingChoice when the
 * rating dialog's submit is tapped. It closes the dialog and hands the user to another app through
 * an intent.
 */
package app.wallpaper.core.listener;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.dorridex.hdlivewp.R;
import com.dorridex.hdlivewp.activity.MainActivity;

/**
 * Submit of the rating layout: four or five stars open the store link, one to three an email
 * chooser for feedback; without a star it shows an error and the dialog stays.
 */
public class RatingSubmitListener implements View.OnClickListener {
    public final MainActivity activity;
    public final AlertDialog dialog;

    public RatingSubmitListener(MainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        try {
            // ratingChoice holds a value, "1" to "5", only after a star was tapped. While it is
            // empty, the toast shows and the dialog stays open for another try.
            if (activity.ratingChoice.isEmpty()) {
                activity.prefs.showShortToast(activity.getString(R.string.rating_error));
                return;
            }
            // The dialog is dismissed before the intent starts, so it is already gone when the
            // user returns.
            dialog.dismiss();

            Intent intent;
            // The choice is compared as a string. Any other value, such as "3", takes the feedback
            // branch.
            if (activity.ratingChoice.equals("4") || activity.ratingChoice.equals("5")) {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(activity.getResources().getString(R.string.str_play_store_link)));
            } else {
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:feedback@studio.example"));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.app_name) + "- App Feedback");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                // Wrapping the send intent in a chooser lets the user pick the mail app that
                // receives it.
                intent = Intent.createChooser(emailIntent, "Chooser Title");
            }
            activity.startActivity(intent);

        } catch (Exception e) {
            // A failure here, such as no app being able to handle the intent, is only logged. By
            // then the dialog has already been dismissed.
            e.printStackTrace();
        }
    }
}
