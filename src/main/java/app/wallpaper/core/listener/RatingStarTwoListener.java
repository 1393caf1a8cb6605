/*
 * Fixes the rating at 2 for the second star. A tap fills the first two stars, empties the last
 * three, sets ratingChoice to "2" and labels submit as feedback.
 */
package app.wallpaper.core.listener;

import android.widget.ImageView;
import android.widget.TextView;

import com.dorridex.hdlivewp.activity.MainActivity;

public class RatingStarTwoListener extends RatingStarListener {

    public RatingStarTwoListener(MainActivity activity, TextView submitText, ImageView starOne, ImageView starTwo,
                              ImageView starThree, ImageView starFour, ImageView starFive) {
        super(activity, submitText, starOne, starTwo, starThree, starFour, starFive, 2);
    }
}
