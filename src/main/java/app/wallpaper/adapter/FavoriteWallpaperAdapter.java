/*
 * Binds WallpaperItem entries to favorite rows, each showing a thumbnail, a type icon chosen by
 * whether the item has a video URL, a new badge and a like button. The like button's state is read
 * from FavoriteStore on each bind. An image tap sends action code 1 and a like sends code 2, both
 * with the position captured at bind time, to
 * FavoriteWallpaperActivity.FavoriteClickHandler.onItemClick. Unliking sends nothing.
 */
package app.wallpaper.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.like.LikeButton;
import com.like.OnLikeListener;
import com.dorridex.hdlivewp.R;
import com.dorridex.hdlivewp.activity.FavoriteWallpaperActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import app.wallpaper.core.db.FavoriteStore;
import app.wallpaper.live.model.WallpaperItem;

import java.util.ArrayList;
import java.util.List;

public class FavoriteWallpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public List<WallpaperItem> items = new ArrayList<>();
    public FavoriteClickListener listener;
    /**
     * Created once in the constructor from the given context and queried on every bind for the
     * row's favorite state.
     */
    public FavoriteStore dbHelper;

    public FavoriteWallpaperAdapter(Context context, List<WallpaperItem> items) {
        this.context = context;
        this.items = items;
        this.dbHelper = new FavoriteStore(context);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int i) {
        // Every row uses the same single view type, 1, so all holders come from row_favorite.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_favorite, parent, false);
        return new FavoriteViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        try {
            FavoriteViewHolder favoriteViewHolder = (FavoriteViewHolder) holder;
            final WallpaperItem item = items.get(holder.getAdapterPosition());
            favoriteViewHolder.imageLayout.setVisibility(View.VISIBLE);

            // Logs the category name at error level on every bind. The trailing underscore makes a
            // null or empty name visible in the log.
            Log.e("Cat_Name33", item.categoryName + "_");

            // An empty video URL selects the static icon and any other value selects the live
            // icon. A null videoUrl throws here, the catch swallows it, and the row is left partly
            // bound.
            if (item.videoUrl.isEmpty()) {
                // The drawable resource itself is handed to Glide, with the default image used
                // both as placeholder and on error.
                Glide.with(context).load(context.getResources().getDrawable(R.drawable.bg_static_white)).thumbnail(0.1f).apply(new RequestOptions().placeholder(R.drawable.ic_default_image).error(R.drawable.ic_default_image)).into(favoriteViewHolder.typeIcon);
            } else {
                Glide.with(context).load(context.getResources().getDrawable(R.drawable.bg_live_white)).thumbnail(0.1f).apply(new RequestOptions().placeholder(R.drawable.ic_default_image).error(R.drawable.ic_default_image)).into(favoriteViewHolder.typeIcon);
            }

            // thumbnail(0.1f) first shows a copy at a tenth of the full size while the full image
            // from smallImageUrl loads.
            Glide.with(context).load(item.smallImageUrl).thumbnail(0.1f).apply(new RequestOptions().placeholder(R.drawable.ic_default_image).error(R.drawable.ic_default_image)).into(favoriteViewHolder.wallpaperImage);

            // Only isNew == 1 shows the badge; any other value, including 0, hides it with GONE.
            if (item.isNew == 1) {
                favoriteViewHolder.newIcon.setVisibility(View.VISIBLE);
            } else {
                favoriteViewHolder.newIcon.setVisibility(View.GONE);
            }

            // The liked state comes from the store rather than the item, so it reflects favorites
            // saved or removed elsewhere each time the row is bound.
            favoriteViewHolder.likeButton.setLiked(this.dbHelper.isFavorite(this.items.get(position).id));
            favoriteViewHolder.wallpaperImage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // The position passed is the one captured at bind time, and action code 1
                    // marks an image tap.
                    if (FavoriteWallpaperAdapter.this.listener != null) {
                        ((FavoriteWallpaperActivity.FavoriteClickHandler) FavoriteWallpaperAdapter.this.listener).onItemClick(position, v, 1);
                    }
                }
            });
            // Only liking is reported, with code 2; unliked is empty, so un-liking changes only
            // the button's own look here.
            favoriteViewHolder.likeButton.setOnLikeListener(new OnLikeListener() {
                public void liked(LikeButton likeButton) {
                    if (FavoriteWallpaperAdapter.this.listener != null) {
                        ((FavoriteWallpaperActivity.FavoriteClickHandler) FavoriteWallpaperAdapter.this.listener).onItemClick(position, likeButton, 2);
                    }
                }

                public void unliked(LikeButton likeButton) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The count comes from the list handed to the constructor, so the list must be non-null.
        return items.size();
    }

    public interface FavoriteClickListener {
    }

    public class FavoriteViewHolder extends RecyclerView.ViewHolder {
        public ImageView wallpaperImage;
        public ImageView wallpaperIcon;
        public ImageView typeIcon;
        public ImageView newIcon;
        public LikeButton likeButton;
        public RelativeLayout imageLayout;

        public FavoriteViewHolder(View itemView) {
            super(itemView);
            this.typeIcon = (ImageView) itemView.findViewById(R.id.imgWallpaerType);
            this.wallpaperImage = (ImageView) itemView.findViewById(R.id.imgWallpaper);
            this.wallpaperIcon = (ImageView) itemView.findViewById(R.id.ivWallpaper);
            this.newIcon = (ImageView) itemView.findViewById(R.id.ivNewIcon);
            this.likeButton = (LikeButton) itemView.findViewById(R.id.button_home_fav);
            this.imageLayout = (RelativeLayout) itemView.findViewById(R.id.relImageLayout);
        }
    }
}
