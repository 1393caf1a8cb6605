/*
 * Binds a list of CategoryItem to drawer rows, each showing the category name and, for some
 * categories, a live badge. Tapping a row's title works only once a listener is set; the listener
 * is cast to MainActivity's CategoryClickHandler, whose activity then has its drawer closed and
 * its selected category set. The category type then picks what opens: type 2 moves the activity's
 * pager to page index 5, type 4 opens DoubleWallpaperListActivity with a slide animation, and any
 * other type opens WallpaperListActivity. Any exception while binding is caught and printed, so a
 * failing row keeps whatever state it had reached.
 */
package app.wallpaper.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorridex.hdlivewp.R;
import com.dorridex.hdlivewp.activity.DoubleWallpaperListActivity;
import com.dorridex.hdlivewp.activity.MainActivity;
import com.dorridex.hdlivewp.activity.WallpaperListActivity;

import app.wallpaper.AppConstants;
import app.wallpaper.core.model.CategoryItem;

import java.util.ArrayList;
import java.util.List;

public class DrawerCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor replaces this empty list with the caller's list by reference, so the
     * caller's later changes show up here after a notify call.
     */
    public List<CategoryItem> items = new ArrayList<>();
    public final Context context;
    /**
     * Null until set from outside, and while null, taps do nothing. Once set, it must be a
     * MainActivity.CategoryClickHandler, or the cast in the click handler throws outside the
     * bind's try block.
     */
    public CategoryClickListener listener;

    public DrawerCategoryAdapter(Context context, List<CategoryItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids follow positions rather than categories when the
        // list changes.
        return i;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the row gets the right layout params.
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_drawer_category, parent, false);
        return new CategoryViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        try {
            CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
            // The holder's current adapter position can be NO_POSITION (-1) for a detached holder;
            // get then throws, and the catch below swallows it.
            final CategoryItem item = items.get(holder.getAdapterPosition());

            categoryViewHolder.titleView.setText(item.categoryName);

            // The live badge shows for type 1 or 2, or for a title equal to
            // AppConstants.seaWorldName in any letter case. A null title shows no badge.
            if (item.categoryType == 1 || item.categoryType == 2  || AppConstants.seaWorldName.equalsIgnoreCase(item.categoryName)){
                categoryViewHolder.liveIcon.setVisibility(View.VISIBLE);
            } else {
                categoryViewHolder.liveIcon.setVisibility(View.GONE);
            }

            // The listener is set again on every bind, so a recycled holder drops the previous
            // row's listener and captures this row's final item.
            categoryViewHolder.titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The listener is MainActivity's handler, so the activity's state is updated directly.
                        MainActivity activity = ((MainActivity.CategoryClickHandler) listener).activity;
                        // The drawer is closed only when it is open at the start edge, so a tap
                        // with the drawer already shut just navigates.
                        if (activity.drawerLayout.isDrawerOpen(Gravity.START)) {
                            activity.drawerLayout.closeDrawer(Gravity.START);
                        }
                        // The drawer lists categoryList without its first entry, so the row's own
                        // item is the category it opens.
                        activity.selectedCategory = item;
                        if (activity.selectedCategory.categoryType == 2) {
                            // Type 2 opens nothing new; it only switches the activity's category
                            // pager to page index 5, which must exist in that pager.
                            activity.categoryViewPager.setCurrentItem(5);
                        } else if (activity.selectedCategory.categoryType == 4) {
                            // Type 4 passes six extras: description, item count, wallpaper list,
                            // name, background and type. The receiving activity reads them by
                            // these exact key strings.
                            Intent intent = new Intent(activity, DoubleWallpaperListActivity.class);
                            intent.putExtra("cat_descrp", activity.selectedCategory.categoryDescription);
                            intent.putExtra("item_count", activity.selectedCategory.itemCount);
                            intent.putExtra("wallpaperList", activity.selectedCategory.wallpaperList);
                            intent.putExtra("categoryName", activity.selectedCategory.categoryName);
                            intent.putExtra("categoryBackGround", activity.selectedCategory.categoryBackground);
                            intent.putExtra("categoryType", activity.selectedCategory.categoryType);
                            activity.startActivity(intent);
                            // The slide transition is applied only on this type 4 path; the other
                            // path uses the default activity animation.
                            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        } else {
                            Intent intent = new Intent(activity, WallpaperListActivity.class);
                            intent.putExtra("cat_descrp", activity.selectedCategory.categoryDescription);
                            intent.putExtra("item_count", activity.selectedCategory.itemCount);
                            intent.putExtra("wallpaperList", activity.selectedCategory.wallpaperList);
                            intent.putExtra("categoryName", activity.selectedCategory.categoryName);
                            intent.putExtra("categoryBackGround", activity.selectedCategory.categoryBackground);
                            intent.putExtra("categoryType", activity.selectedCategory.categoryType);
                            // Only the WallpaperListActivity path also passes the activity's
                            // static wallpaper list, under this key spelled exactly as it stands.
                            intent.putExtra("staticWallpaerArraylist", activity.staticWallpaperList);
                            activity.startActivity(intent);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The count comes from the held list, so a null list passed to the constructor would throw
        // here.
        return items.size();
    }

    /**
     * An empty interface; the adapter calls nothing on it directly and instead casts it to
     * MainActivity's handler.
     */
    public interface CategoryClickListener {
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView liveIcon;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.txtDrawerCategoryName);
            this.liveIcon = (ImageView) itemView.findViewById(R.id.imgLiveStatus);
        }
    }
}
