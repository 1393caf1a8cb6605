/*
 * Click handler that dismisses the dialog it was built with and does nothing else, leaving the
 * activity as it is.
 */
package app.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.dorridex.hdlivewp.borderlight.BorderSettingsActivity;

public class CancelClickListener implements View.OnClickListener {
    public BorderSettingsActivity activity;
    public AlertDialog dialog;

    public CancelClickListener(BorderSettingsActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
