/*
 * Shows one category from intent extras: a header with its drawable, name, description and item
 * count, then a two-column grid of its wallpapers. onCreate reads the extras into fields and fills
 * the header. It then parses the wallpapers JSON string with parseWallpapers and hands the
 * resulting list to WallpaperGridAdapter. Each cell loads its thumbnail with Glide and, when
 * tapped, opens StaticWallpaperDetailsActivity with the full image URL.
 */
package com.dorridex.hdlivewp.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorridex.hdlivewp.R;

import app.wallpaper.core.model.WallpaperItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One category: its picture, name, description and count, and its wallpapers in a grid, all from
 * the extras MainActivity and DrawerCategoryAdapter put. Opened without extras (as
 * InterstitialListener reopens it) the grid is empty.
 */
public class WallpaperListActivity extends AppCompatActivity {
    public ArrayList<WallpaperItem> wallpapers = new ArrayList<>();
    /**
     * These default to "", so text views and the parser get empty strings rather than null when
     * extras are missing.
     */
    public String categoryName = "", categoryDescription = "", itemCount = "", wallpaperList = "";
    public int categoryBackground, categoryType;
    public ImageView backImage, categoryImage;
    public TextView categoryNameText, categoryDescText, itemCountText;
    public RecyclerView recyclerView;
    public WallpaperGridAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_list);

        Bundle extras = getIntent().getExtras();
        // Without extras, every field keeps its default. The header shows empty text, and the
        // empty JSON string parses to no items.
        if (extras != null) {
            categoryName = extras.getString("categoryName", "");
            categoryDescription = extras.getString("cat_descrp", "");
            itemCount = extras.getString("item_count", "");
            wallpaperList = extras.getString("wallpaperList", "");
            // getInt gives 0 when the key is absent, which the check below treats as no drawable.
            categoryBackground = extras.getInt("categoryBackGround");
            categoryType = extras.getInt("categoryType");
        }

        backImage = findViewById(R.id.imgBack);
        categoryImage = findViewById(R.id.imgCategoryBackground);
        categoryNameText = findViewById(R.id.txtCategoryName);
        categoryDescText = findViewById(R.id.txtCategoryDesc);
        itemCountText = findViewById(R.id.txtItemCount);
        recyclerView = findViewById(R.id.rvWallpaperList);

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Resource id 0 is not a drawable, so the layout's own image is left in place.
        if (categoryBackground != 0) {
            categoryImage.setImageResource(categoryBackground);
        }
        categoryNameText.setText(categoryName);
        categoryDescText.setText(categoryDescription);
        // The count string is formatted into the screen's item-count text as is, without being
        // parsed as a number.
        itemCountText.setText(getString(R.string.screens_item_count, itemCount));

        // For example, [{"image_id":"7","image_title":"Sea"}] yields one item with imageId "7" and
        // title "Sea", and its other fields are "".
        wallpapers = parseWallpapers(wallpaperList);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new WallpaperGridAdapter(this, wallpapers);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Reads the category's wallpapers JSON array. Text that is not such an array gives the items
     * read before the failure.
     */
    public static ArrayList<WallpaperItem> parseWallpapers(String json) {
        ArrayList<WallpaperItem> items = new ArrayList<>();
        try {
            // Text that is not a JSON array, including "", throws here, and the list returns
            // empty.
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                // An element that is not an object throws and ends the loop, keeping the earlier
                // items.
                JSONObject object = array.getJSONObject(i);
                WallpaperItem item = new WallpaperItem();
                // Only the five fields that the grid and the full view need are read; the type
                // flags and tags stay at their defaults.
                item.imageId = object.optString("image_id");
                item.title = object.optString("image_title");
                item.imageSmall = object.optString("image_small");
                item.imageUrl = object.optString("image_url");
                item.videoUrl = object.optString("video_url");
                items.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Thumbnail and title per wallpaper; a tap opens the wallpaper's full view.
     */
    public static class WallpaperGridAdapter extends RecyclerView.Adapter<WallpaperGridAdapter.GridViewHolder> {
        public final Context context;
        /**
         * This is the activity's own list, not a copy, so a change to it needs a notify call to
         * show.
         */
        public List<WallpaperItem> items;

        public WallpaperGridAdapter(Context context, List<WallpaperItem> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row itself.
            View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_wallpaper_grid, parent, false);
            return new GridViewHolder(rowView);
        }

        @Override
        public void onBindViewHolder(GridViewHolder holder, int position) {
            // item is final so the click listener below can capture the wallpaper bound at this
            // position.
            final WallpaperItem item = items.get(position);
            holder.titleText.setText(item.title);
            Glide.with(context).load(item.imageSmall).into(holder.wallpaperImage);
            // Holders are reused, so each bind replaces the listener from the row's previous item.
            holder.wallpaperImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The full view gets imageUrl, while the cell itself showed imageSmall.
                    StaticWallpaperDetailsActivity.openWallpaper(context, item.imageUrl);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public static class GridViewHolder extends RecyclerView.ViewHolder {
            public ImageView wallpaperImage;
            public TextView titleText;

            public GridViewHolder(View itemView) {
                super(itemView);
                // The views are looked up once per holder, not on every bind.
                wallpaperImage = itemView.findViewById(R.id.imgGridWallpaper);
                titleText = itemView.findViewById(R.id.txtGridTitle);
            }
        }
    }
}
