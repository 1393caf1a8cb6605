/*
 * Binds WallpaperItem entries to rows for MyWallpaperZoneActivity, each showing a thumbnail, a new
 * badge, a category icon driven by categoryFlag and a like button whose state is read from
 * FavoriteStore. An image tap reports action code 1, a like reports code 3 and an unlike reports
 * code 2, all to ZoneClickHandler.onItemClick with the bind-time position. The adapter-level
 * likeButton field is shared across rows: each holder's creation and each like or unlike overwrite
 * it, so it holds the button touched or created most recently.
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
import com.dorridex.hdlivewp.activity.MyWallpaperZoneActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import app.wallpaper.core.db.FavoriteStore;
import app.wallpaper.live.model.WallpaperItem;

import java.util.ArrayList;
import java.util.List;

public class MyWallpaperZoneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public List<WallpaperItem> items = new ArrayList<>();
    /**
     * Overwritten when each holder is created and on each like or unlike event, so it refers to
     * one button at a time and not to any particular row.
     */
    public LikeButton likeButton;
    public FavoriteStore dbHelper;
    public ZoneClickListener listener;

    public MyWallpaperZoneAdapter(Context context, List<WallpaperItem> items) {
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
        // One view type for all rows, so every holder is inflated from row_wallpaper_favorite.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_wallpaper_favorite, parent, false);
        return new ZoneViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        try {
            ZoneViewHolder zoneViewHolder = (ZoneViewHolder) holder;
            final WallpaperItem item = items.get(holder.getAdapterPosition());
            zoneViewHolder.imageLayout.setVisibility(View.VISIBLE);

            Glide.with(context).load(item.smallImageUrl).thumbnail(0.1f).apply(new RequestOptions().placeholder(R.drawable.ic_default_image).error(R.drawable.ic_default_image)).into(zoneViewHolder.wallpaperImage);

            // Only isNew == 1 shows the new badge; any other value hides it with GONE.
            if (item.isNew == 1) {
                zoneViewHolder.newIcon.setVisibility(View.VISIBLE);
            } else {
                zoneViewHolder.newIcon.setVisibility(View.GONE);
            }

            // The category icon uses INVISIBLE rather than GONE when hidden, so it keeps its space
            // and the row layout stays the same either way.
            if (item.categoryFlag == 1) {
                zoneViewHolder.categoryIcon.setVisibility(View.VISIBLE);
            } else {
                zoneViewHolder.categoryIcon.setVisibility(View.INVISIBLE);
            }

            // The liked state is taken from the store on every bind, so recycled holders show this
            // row's favorite status.
            zoneViewHolder.likeButton.setLiked(this.dbHelper.isFavorite(this.items.get(position).id));
            zoneViewHolder.wallpaperImage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (MyWallpaperZoneAdapter.this.listener != null) {
                        ((MyWallpaperZoneActivity.ZoneClickHandler) MyWallpaperZoneAdapter.this.listener).onItemClick(position, v, 1);
                    }
                }
            });
            zoneViewHolder.likeButton.setOnLikeListener(new OnLikeListener() {
                // The button is stored in the shared field before the listener is called, so the
                // handler can reach it through the adapter.
                public void liked(LikeButton likeButton) {
                    try {
                        MyWallpaperZoneAdapter.this.likeButton = likeButton;
                        if (MyWallpaperZoneAdapter.this.listener != null) {
                            ((MyWallpaperZoneActivity.ZoneClickHandler) MyWallpaperZoneAdapter.this.listener).onItemClick(position, likeButton, 3);
                        }
                        // For a detached holder, the adapter position is -1, and get throws; the
                        // surrounding try catches it after the listener has already been called.
                        Log.e("Unlike", items.get(holder.getAdapterPosition()).id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                public void unliked(LikeButton likeButton) {
                    try {
                        MyWallpaperZoneAdapter.this.likeButton = likeButton;
                        // The button is set to not liked explicitly before code 2 is reported, so
                        // the handler sees it already cleared.
                        MyWallpaperZoneAdapter.this.likeButton.setLiked(false);
                        if (MyWallpaperZoneAdapter.this.listener != null) {
                            ((MyWallpaperZoneActivity.ZoneClickHandler) MyWallpaperZoneAdapter.this.listener).onItemClick(position, MyWallpaperZoneAdapter.this.likeButton, 2);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The count comes from the constructor's list, which must be non-null.
        return items.size();
    }

    public interface ZoneClickListener {
    }

    public class ZoneViewHolder extends RecyclerView.ViewHolder {
        public ImageView wallpaperImage;
        public ImageView wallpaperIcon;
        public ImageView categoryIcon;
        public ImageView newIcon;
        public LikeButton likeButton;
        public RelativeLayout imageLayout;

        public ZoneViewHolder(View itemView) {
            super(itemView);
            this.categoryIcon = (ImageView) itemView.findViewById(R.id.imgCategoryType);
            this.wallpaperImage = (ImageView) itemView.findViewById(R.id.imgWallpaper);
            this.wallpaperIcon = (ImageView) itemView.findViewById(R.id.ivWallpaper);
            this.newIcon = (ImageView) itemView.findViewById(R.id.ivNewIcon);
            this.likeButton = (LikeButton) itemView.findViewById(R.id.button_home_fav);
            // Each new holder also replaces the adapter-wide likeButton with its own button.
            MyWallpaperZoneAdapter.this.likeButton = this.likeButton;
            this.imageLayout = (RelativeLayout) itemView.findViewById(R.id.relImageLayout);
        }
    }
}
