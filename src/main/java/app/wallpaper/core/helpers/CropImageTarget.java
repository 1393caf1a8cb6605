package app.wallpaper.core.helpers;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dorridex.hdlivewp.activity.CropperActivitiy;

/**
 * Puts the image Glide loads for CropperActivitiy into its crop view.
 */
public class CropImageTarget extends CustomTarget<Bitmap> {
    public CropperActivitiy activity;

    public CropImageTarget(CropperActivitiy activity) {
        this.activity = activity;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        activity.cropImageView.setImageBitmap(resource);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        // Glide may reuse the bitmap after this, so the view lets go of it.
        activity.cropImageView.setImageDrawable(placeholder);
    }
}
