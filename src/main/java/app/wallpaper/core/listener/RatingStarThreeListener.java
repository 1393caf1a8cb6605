/*
 * Fixes the rating at 3 for the third star. A tap fills three stars and empties two; because 3 is
 * at most 3, it sets ratingChoice to "3" and labels submit as feedback.
 */
package app.wallpaper.core.listener;

import android.widget.ImageView;
import android.widget.TextView;

import com.dorridex.hdlivewp.activity.MainActivity;

public class RatingStarThreeListener extends RatingStarListener {

    public RatingStarThreeListener(MainActivity activity, TextView submitText, ImageView starOne, ImageView starTwo,
                              ImageView starThree, ImageView starFour, ImageView starFive) {
        super(activity, submitText, starOne, starTwo, starThree, starFour, starFive, 3);
    }
}
