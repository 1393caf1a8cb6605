package app.wallpaper.core.listener;

import android.util.Log;

import com.dorridex.hdlivewp.activity.SplashActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Completion of SplashActivity's remote-config fetch and activate. It only logs: the category
 * fetch started in onResume retries until the config's URL can be read.
 */
public class SplashCompleteListener implements OnCompleteListener<Boolean> {
    public final SplashActivity activity;

    public SplashCompleteListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<Boolean> task) {
        if (task.isSuccessful()) {
            Log.e("RemoteConfig", "Config params updated: " + task.getResult());
        } else {
            Log.e("RemoteConfig", "Fetch failed", task.getException());
        }
    }
}
