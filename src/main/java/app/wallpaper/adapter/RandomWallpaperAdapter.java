/*
 * Binds each WallpaperItem to a row with a Glide thumbnail and a LikeButton whose starting state
 * comes from FavoriteStore by imageId. The adapter writes no favourites itself. A like or unlike
 * only remembers the button and passes a code and the item to onItemClickListener, which decides
 * what to store and may set the remembered button's state. LiveWallpaperAdapter and
 * StaticWallpaperAdapter reuse it unchanged.
 */
package app.wallpaper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dorridex.hdlivewp.R;
import com.like.LikeButton;
import com.like.OnLikeListener;

import app.wallpaper.core.db.FavoriteStore;
import app.wallpaper.core.model.WallpaperItem;

import java.util.ArrayList;

/**
 * Grid of RandomWallpaperActivity's tabs: a thumbnail and a like button per row. A like sends "2"
 * and an unlike "1" to onItemClickListener, with the row's item.
 */
public class RandomWallpaperAdapter extends RecyclerView.Adapter<RandomWallpaperAdapter.RandomViewHolder> {
    public final Context context;
    public ArrayList<WallpaperItem> items;
    /**
     * One store per adapter, built from the constructor's context and queried once per bind.
     */
    public FavoriteStore dbHelper;
    /**
     * Null until set; likes made while it is null are not reported anywhere.
     */
    public LikeListener onItemClickListener;
    /**
     * The button of the last like event, whose state the activity sets.
     */
    public LikeButton likeButton;

    public RandomWallpaperAdapter(Context context, ArrayList<WallpaperItem> items) {
        this.context = context;
        this.items = items;
        this.dbHelper = new FavoriteStore(context);
    }

    @Override
    public RandomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_random_wallpaper, parent, false);
        return new RandomViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(RandomViewHolder holder, int position) {
        final WallpaperItem item = items.get(position);
        // Shows a tenth-size thumbnail first, and the default image while loading and on failure.
        Glide.with(context).load(item.imageSmall).thumbnail(0.1f).apply(new RequestOptions().placeholder(R.drawable.ic_default_image).error(R.drawable.ic_default_image)).into(holder.wallpaperImage);

        // Reread on every bind, so a recycled row does not keep the previous item's state.
        holder.likeButton.setLiked(dbHelper.isFavorite(item.imageId));
        // A new listener is made at each bind and captures this row's item, so a recycled holder
        // reports the item it now shows.
        holder.likeButton.setOnLikeListener(new OnLikeListener() {
            public void liked(LikeButton button) {
                sendLike(button, "2", item);
            }

            public void unliked(LikeButton button) {
                sendLike(button, "1", item);
            }
        });
    }

    public void sendLike(LikeButton button, String likeDislike, WallpaperItem item) {
        // Stored before the callback, so the listener can read likeButton during onLike.
        likeButton = button;
        if (onItemClickListener != null) {
            onItemClickListener.onLike(likeDislike, item);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface LikeListener {
        void onLike(String likeDislike, WallpaperItem item);
    }

    public static class RandomViewHolder extends RecyclerView.ViewHolder {
        public ImageView wallpaperImage;
        public LikeButton likeButton;

        public RandomViewHolder(View itemView) {
            super(itemView);
            wallpaperImage = itemView.findViewById(R.id.imgRandomWallpaper);
            likeButton = itemView.findViewById(R.id.likeRandomWallpaper);
        }
    }
}
