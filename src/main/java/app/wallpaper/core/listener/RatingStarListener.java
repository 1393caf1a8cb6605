package app.wallpaper.core.listener;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorridex.hdlivewp.R;
import com.dorridex.hdlivewp.activity.MainActivity;

/**
 * A star of the rating layout: the stars up to this one fill, the rest empty. One to three stars
 * label submit as feedback, four and five as rate us.
 */
public class RatingStarListener implements View.OnClickListener {
    public final MainActivity activity;
    public final TextView submitText;
    public final ImageView[] stars;
    public final int rating;

    public RatingStarListener(MainActivity activity, TextView submitText, ImageView starOne, ImageView starTwo,
                              ImageView starThree, ImageView starFour, ImageView starFive, int rating) {
        this.activity = activity;
        this.submitText = submitText;
        this.stars = new ImageView[]{starOne, starTwo, starThree, starFour, starFive};
        this.rating = rating;
    }

    @Override
    public void onClick(View view) {
        activity.ratingChoice = String.valueOf(rating);
        submitText.setText(activity.getResources().getString(rating <= 3 ? R.string.feed_back : R.string.rate_us));
        for (int i = 0; i < stars.length; i++) {
            stars[i].setImageDrawable(activity.getResources().getDrawable(i < rating ? R.drawable.ic_star_icon_fill : R.drawable.ic_star_icon_white));
        }
    }
}
