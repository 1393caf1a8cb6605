package d.g;

import com.like.LikeButton;

/**
 * Stand-in for the like-button library's listener (not served here): a is called when the button
 * becomes liked, b when it becomes unliked.
 */
public interface d_2 {
    void a(LikeButton likeButton);

    void b(LikeButton likeButton);
}
