/*
 * Binds wallpapers for the auto-change library picker: each row shows a thumbnail, a new badge and
 * a selection tick, read from FavoriteStore's library table on each bind. Tapping the image area
 * toggles membership. A stored item is removed; otherwise a row is inserted into
 * "user_library_wallpaper", unless 20 or more entries are already stored, in which case a toast is
 * shown instead. After each tap, when a listener is set, the matching entry of
 * AutoChangeWallpaperActivity's wallpaperList goes to handleWallpaperSelection with "1".
 */
package app.wallpaper.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dorridex.hdlivewp.R;
import com.dorridex.hdlivewp.activity.AutoChangeWallpaperActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import app.wallpaper.AppUtils;
import app.wallpaper.core.db.FavoriteStore;
import app.wallpaper.live.model.WallpaperItem;

import java.util.ArrayList;
import java.util.List;

public class LibraryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public List<WallpaperItem> items = new ArrayList<>();
    /**
     * Holds only the most recent count cursor, which is closed right after its count is read.
     */
    public Cursor cursor;
    /**
     * Used only to show the short toast when the 20-item limit is reached.
     */
    public AppUtils toaster;
    public FavoriteStore dbHelper;
    public LibraryClickListener listener;

    public LibraryAdapter(Context context, List<WallpaperItem> items) {
        this.context = context;
        this.items = items;
        this.toaster = new AppUtils(context);
        // The store is opened once here and serves both the bind-time tick lookups and the
        // tap-time toggle.
        this.dbHelper = new FavoriteStore(context);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int i) {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_library, parent, false);
        return new LibraryViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        try {
            LibraryViewHolder libraryViewHolder = (LibraryViewHolder) holder;
            final WallpaperItem item = items.get(holder.getAdapterPosition());

            Glide.with(context).load(item.smallImageUrl).thumbnail(0.1f).apply(new RequestOptions().placeholder(R.drawable.ic_default_image).error(R.drawable.ic_default_image)).into(libraryViewHolder.wallpaperImage);

            if (item.isNew == 1) {
                libraryViewHolder.newIcon.setVisibility(View.VISIBLE);
            } else {
                libraryViewHolder.newIcon.setVisibility(View.GONE);
            }

            // A debug log at error level that queries the store a second time on every bind.
            Log.e("Check..", dbHelper.isInLibrary(item.id) + "_" + item.id);

            // The tick is reset on every bind from the stored state, so a recycled holder never
            // keeps the previous row's tick.
            if (dbHelper.isInLibrary(item.id)) {
                libraryViewHolder.selectionIcon.setImageResource(R.drawable.ic_selected);
            } else {
                libraryViewHolder.selectionIcon.setImageResource(R.drawable.tick_transparent);
            }

            libraryViewHolder.imageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Membership is read again from the store at tap time, not from the icon, so
                    // the toggle follows the database even if the icon is stale.
                    if (dbHelper.isInLibrary(item.id)) {
                        dbHelper.removeFromLibrary(item.id);
                        libraryViewHolder.selectionIcon.setImageResource(R.drawable.tick_transparent);
                    } else if (!dbHelper.isInLibrary(item.id)) {
                        cursor = dbHelper.getLibraryCursor();
                        // storedCount counts every library row, not just this item. For example,
                        // with 19 stored the insert goes ahead and makes 20, and with 20 stored
                        // the toast is shown and nothing is inserted.
                        int storedCount = cursor.getCount();
                        cursor.close();

                        if (storedCount >= 20) {
                            toaster.showShortToast("You can not select more then 20 wallpapers");
                        } else {
                            try {
                                // The inserted columns copy the item's fields one to one, so a
                                // reader of this table gets back the same values the item carried.
                                SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
                                ContentValues values = new ContentValues();
                                values.put("hd_image_id", item.id);
                                values.put("hd_image_type", item.type);
                                values.put("hd_image_title", item.title);
                                values.put("hd_image_new", item.isNew);
                                values.put("hd_image_hd", item.hd);
                                values.put("hd_image_4k", item.fourK);
                                values.put("hd_image_type_music", item.musicType);
                                values.put("hd_image_music_yes_no", item.hasMusic);
                                values.put("hd_image_small", item.smallImageUrl);
                                values.put("hd_image_url", item.imageUrl);
                                values.put("hd_image_video_url", item.videoUrl);
                                values.put("hd_image_tags", item.tags);
                                values.put("hd_image_color_tags", item.colorTags);
                                values.put("hd_image_category_name", item.categoryName);
                                // insert passes null as the null-column hack, and
                                // SQLiteDatabase.insert returns the new row id, or -1 on a
                                // constraint or write error, instead of throwing.
                                writableDatabase.insert("user_library_wallpaper", null, values);
                                Log.e("addtoLibrary", item.id + "_");
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            // The tick is set only on the insert path; when the limit blocks the
                            // insert, the tick stays transparent.
                            libraryViewHolder.selectionIcon.setImageResource(R.drawable.ic_selected);
                        }
                    }

                    // The activity is told after every tap, whether the item was added, removed or
                    // blocked by the limit.
                    if (listener != null) {
                        // The listener is the activity's handler, so the activity is told directly.
                        AutoChangeWallpaperActivity activity = ((AutoChangeWallpaperActivity.LibraryClickHandler) listener).activity;
                        // The item is looked up in the activity's own wallpaperList at the
                        // bind-time position, so that list must match this adapter's items in
                        // order.
                        WallpaperItem selectedItem = activity.wallpaperList.get(position);
                        AutoChangeWallpaperActivity.handleWallpaperSelection(activity, selectedItem, position, "1");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The count comes from the list passed to the constructor, which must be non-null.
        return items.size();
    }

    public interface LibraryClickListener {
    }

    public class LibraryViewHolder extends RecyclerView.ViewHolder {
        public ImageView wallpaperImage;
        public ImageView wallpaperIcon;
        public ImageView newIcon;
        public ImageView selectionIcon;
        public RelativeLayout imageLayout;
        public CardView cardRoot;

        public LibraryViewHolder(View itemView) {
            super(itemView);
            this.wallpaperImage = (ImageView) itemView.findViewById(R.id.imgWallpaper);
            this.wallpaperIcon = (ImageView) itemView.findViewById(R.id.ivWallpaper);
            this.newIcon = (ImageView) itemView.findViewById(R.id.ivNewIcon);
            this.selectionIcon = (ImageView) itemView.findViewById(R.id.imgSelectionStatus);
            this.imageLayout = (RelativeLayout) itemView.findViewById(R.id.relImageLayout);
            this.cardRoot = (CardView) itemView.findViewById(R.id.cardLibraryRoot);
        }
    }
}
