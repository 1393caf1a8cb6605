/*
 * Fixes the rating at 1 for the first star. A tap fills only that star, empties the other four,
 * sets ratingChoice to "1" and labels submit as feedback.
 */
package app.wallpaper.core.listener;

import android.widget.ImageView;
import android.widget.TextView;

import com.dorridex.hdlivewp.activity.MainActivity;

public class RatingStarOneListener extends RatingStarListener {

    public RatingStarOneListener(MainActivity activity, TextView submitText, ImageView starOne, ImageView starTwo,
                              ImageView starThree, ImageView starFour, ImageView starFive) {
        super(activity, submitText, starOne, starTwo, starThree, starFour, starFive, 1);
    }
}
