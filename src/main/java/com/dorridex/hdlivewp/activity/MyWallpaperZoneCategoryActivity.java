/*
 * Lists the category names for the zone's category screen in a single-column list through
 * StaticNameAdapter, reading the names once in onCreate.
 */
package com.dorridex.hdlivewp.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dorridex.hdlivewp.R;

import app.wallpaper.AppConstants;
import app.wallpaper.AppUtils;
import app.wallpaper.adapter.StaticNameAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The category names from the categories JSON SplashActivity stored, without the first entry (the
 * settings page, which MainActivity's drawer leaves out too).
 */
public class MyWallpaperZoneCategoryActivity extends ScreenListActivity {
    public ArrayList<String> categoryNames = new ArrayList<>();
    public StaticNameAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpScreen(R.string.screens_categories);

        // A JSON failure is only logged, so the names read before it are still shown.
        try {
            JSONArray categories = new JSONArray(new AppUtils(this).getPrefString(AppConstants.staticWallpaperCategory));
            // Starting at index 1 skips the first entry. With four categories stored, three names
            // are shown.
            for (int i = 1; i < categories.length(); i++) {
                categoryNames.add(categories.getJSONObject(i).optString("Name"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new StaticNameAdapter(this, categoryNames);
        recyclerView.setAdapter(adapter);
    }
}
