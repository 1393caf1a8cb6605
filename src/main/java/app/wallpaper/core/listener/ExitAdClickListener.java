/*
 * Opens the str_play_store_link string resource with an ACTION_VIEW intent when the exit popup's
 * ad image is tapped.
 */
package app.wallpaper.core.listener;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dorridex.hdlivewp.R;
import com.dorridex.hdlivewp.activity.MainActivity;

/**
 * The exit popup's ad image opens the store link.
 */
public class ExitAdClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public ExitAdClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(activity.getResources().getString(R.string.str_play_store_link)));
            activity.startActivity(intent);
        } catch (Exception e) {
            // If no app can handle the link, startActivity throws ActivityNotFoundException; it is
            // printed here and the tap does nothing.
            e.printStackTrace();
        }
    }
}
