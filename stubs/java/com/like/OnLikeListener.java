package com.like;

/**
 * Stand-in for the like-button library's listener (not served here): liked is called when the
 * button becomes liked, unliked when it becomes unliked.
 */
public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unliked(LikeButton likeButton);
}
