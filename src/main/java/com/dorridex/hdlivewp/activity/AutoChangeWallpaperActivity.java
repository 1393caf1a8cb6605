/*
 * Builds the auto changer's wallpaper grid from the stored categories JSON, records library
 * membership through FavoriteStore, and shows the library's size. onCreate reads the optional
 * category filter from the intent. readWallpapers then fills wallpaperList, and LibraryAdapter
 * receives that same list. After each tap, LibraryAdapter calls handleWallpaperSelection, which
 * refreshes the count and stores a flag that tells whether the library is non-empty.
 */
package com.dorridex.hdlivewp.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorridex.hdlivewp.R;

import app.wallpaper.AppConstants;
import app.wallpaper.AppUtils;
import app.wallpaper.adapter.LibraryAdapter;
import app.wallpaper.core.db.FavoriteStore;
import app.wallpaper.live.model.WallpaperItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Picker for the auto wallpaper changer. "strCategoryAwcName" is "" for the wallpapers of every
 * category, or a category name for that category's wallpapers, read from the categories JSON
 * SplashActivity stored. A tap on a row puts it in the library or takes it out (LibraryAdapter);
 * continue goes on to the duration screen.
 */
public class AutoChangeWallpaperActivity extends AppCompatActivity {
    /**
     * Filled once by readWallpapers, then handed to LibraryAdapter as the same list object.
     */
    public ArrayList<WallpaperItem> wallpaperList = new ArrayList<>();
    public String categoryAwcName = "";
    public LibraryAdapter adapter;
    public FavoriteStore favoriteStore;
    public RecyclerView recyclerView;
    public ImageView backImage;
    public TextView titleText, selectedCountText, continueText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_change_wallpaper);

        // A missing extra leaves categoryAwcName as "", which selects every category.
        if (getIntent().getStringExtra("strCategoryAwcName") != null) {
            categoryAwcName = getIntent().getStringExtra("strCategoryAwcName");
        }

        favoriteStore = new FavoriteStore(this);
        backImage = findViewById(R.id.imgBack);
        titleText = findViewById(R.id.txtScreenTitle);
        selectedCountText = findViewById(R.id.txtAwcSelectedCount);
        continueText = findViewById(R.id.txtAwcContinue);
        recyclerView = findViewById(R.id.rvLibraryList);

        // With no filter, the screen shows the generic pick-wallpapers title; otherwise it shows
        // the chosen category's name.
        titleText.setText(categoryAwcName.isEmpty() ? getString(R.string.screens_pick_wallpapers) : categoryAwcName);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        continueText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AutoChangeWallpaperActivity.this, AWCDurationActivity.class);
                intent.putExtra("awcType", "AWC_TYPE_NORMAL");
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        // The list is filled before the adapter is built, so the first layout already shows every
        // item and no change notification is needed.
        readWallpapers();
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new LibraryAdapter(this, wallpaperList);
        adapter.listener = new LibraryClickHandler(this);
        recyclerView.setAdapter(adapter);
        // The count is read at start so it matches the library before any tap.
        showSelectedCount();
    }

    public void readWallpapers() {
        try {
            // An absent or malformed stored string raises a JSONException, caught below, and
            // leaves the list empty. A failure partway through keeps the wallpapers read before
            // it.
            JSONArray categories = new JSONArray(new AppUtils(this).getPrefString(AppConstants.staticWallpaperCategory));
            for (int i = 0; i < categories.length(); i++) {
                JSONObject category = categories.getJSONObject(i);
                String name = category.optString("Name");
                JSONArray wallpapers = category.optJSONArray("wallpapers");
                // Skips any category without a wallpapers array. When a filter is set, it also
                // skips every category whose Name differs. With the filter "Nature", only the
                // category named "Nature" passes; with "", every category that has wallpapers
                // passes.
                if (wallpapers == null || !(categoryAwcName.isEmpty() || categoryAwcName.equals(name))) {
                    continue;
                }
                for (int j = 0; j < wallpapers.length(); j++) {
                    JSONObject object = wallpapers.getJSONObject(j);
                    // Every column LibraryAdapter stores in user_library_wallpaper.
                    WallpaperItem item = new WallpaperItem();
                    item.id = object.optString("image_id");
                    item.type = object.optString("type");
                    item.title = object.optString("image_title");
                    item.isNew = object.optInt("type_new");
                    item.hd = object.optInt("type_hd");
                    item.fourK = object.optInt("type_4k");
                    item.musicType = object.optInt("type_music");
                    item.hasMusic = object.optInt("music_yes_no");
                    item.smallImageUrl = object.optString("image_small");
                    item.imageUrl = object.optString("image_url");
                    item.videoUrl = object.optString("video_url");
                    item.tags = object.optString("image_tags");
                    item.colorTags = object.optString("color_tags");
                    // The category name comes from the enclosing category entry, not from the
                    // wallpaper object.
                    item.categoryName = name;
                    wallpaperList.add(item);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows how many wallpapers the library holds.
     */
    public void showSelectedCount() {
        // The library's size is the cursor's row count. The cursor is closed right after counting
        // so it is not left open.
        Cursor cursor = favoriteStore.getLibraryCursor();
        selectedCountText.setText(getString(R.string.screens_selected_count, cursor.getCount()));
        cursor.close();
    }

    /**
     * LibraryAdapter calls this after each tap, once the row is stored or removed. The home
     * screen opens My Wallpaper Zone while the library holds a wallpaper.
     */
    public static void handleWallpaperSelection(AutoChangeWallpaperActivity activity, WallpaperItem item, int position, String s) {
        // The count is refreshed first; the library is then queried again for the zone flag.
        activity.showSelectedCount();
        Cursor cursor = activity.favoriteStore.getLibraryCursor();
        // Stores defaultMode while the library has at least one row and 0 once it is empty. For
        // example, removing the last wallpaper writes 0.
        new AppUtils(activity).putPrefInt(AppConstants.myWallpaperZoneStatus, cursor.getCount() > 0 ? AppConstants.defaultMode : 0);
        cursor.close();
    }

    /**
     * LibraryAdapter reads the activity from its activity field.
     */
    public static class LibraryClickHandler implements LibraryAdapter.LibraryClickListener {
        public AutoChangeWallpaperActivity activity;

        public LibraryClickHandler(AutoChangeWallpaperActivity activity) {
            this.activity = activity;
        }
    }
}
