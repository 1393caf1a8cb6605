/*
 * Binds each WallpaperItem to a row that shows its small image through Glide and a tick for the
 * saved selection. The tick is worked out again at every bind by comparing the saved preference
 * string with the item's imageUrl, so it changes only when rows are rebound. Taps go to
 * clickListener. The constructor leaves clickListener null, so it must be set from outside.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dorridex.hdlivewp.R;
import com.dorridex.hdlivewp.borderlight.BorderSettingsActivity;

import app.wallpaper.AppConstants;
import app.wallpaper.core.model.WallpaperItem;

import java.util.ArrayList;

/**
 * The border images of BorderSettingsActivity. The row whose imageUrl is saved as
 * lastSelectedWallpaper carries the selected tick.
 */
public class BorderAdapter extends RecyclerView.Adapter<BorderAdapter.BorderViewHolder> {
    public BorderSettingsActivity activity;
    public ArrayList<WallpaperItem> items;
    /**
     * Null until assigned; while it is null, row taps do nothing.
     */
    public AdapterClickListener clickListener;

    public BorderAdapter(BorderSettingsActivity activity, ArrayList<WallpaperItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public BorderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_border_item, parent, false);
        return new BorderViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(BorderViewHolder holder, int position) {
        final WallpaperItem item = items.get(position);
        // Shows a tenth-size thumbnail first, and the default image while loading and on failure.
        Glide.with(activity).load(item.imageSmall).thumbnail(0.1f).apply(new RequestOptions().placeholder(R.drawable.ic_default_image).error(R.drawable.ic_default_image)).into(holder.borderImage);

        String lastSelected = activity.utils.getPrefString(AppConstants.lastSelectedWallpaper);
        // Both branches set an image, so a recycled holder never keeps the tick of the row it
        // showed before.
        if (lastSelected.equals(item.imageUrl)) {
            holder.selectionIcon.setImageResource(R.drawable.ic_selected);
        } else {
            holder.selectionIcon.setImageResource(R.drawable.tick_transparent);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so a listener set after binding still gets taps.
                if (clickListener != null) {
                    clickListener.onItemClick(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class BorderViewHolder extends RecyclerView.ViewHolder {
        public ImageView borderImage;
        public ImageView selectionIcon;

        public BorderViewHolder(View itemView) {
            super(itemView);
            borderImage = itemView.findViewById(R.id.imgBorderItem);
            selectionIcon = itemView.findViewById(R.id.imgBorderSelected);
        }
    }
}
