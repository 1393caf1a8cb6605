package com.like;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import d.g.d_2;

/**
 * Stand-in for the like-button library's LikeButton (not served here): a star that a tap toggles
 * between liked and unliked, telling the listener (a = liked, b = unliked).
 */
public class LikeButton extends ImageView implements View.OnClickListener {
    public boolean liked;
    public d_2 likeListener;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        setLiked(false);
    }

    public void setLiked(Boolean liked) {
        this.liked = liked;
        setImageResource(liked ? android.R.drawable.star_big_on : android.R.drawable.star_big_off);
    }

    public boolean isLiked() {
        return liked;
    }

    public void setOnLikeListener(d_2 listener) {
        this.likeListener = listener;
    }

    @Override
    public void onClick(View view) {
        setLiked(!liked);
        if (likeListener != null) {
            if (liked) {
                likeListener.a(this);
            } else {
                likeListener.b(this);
            }
        }
    }
}
