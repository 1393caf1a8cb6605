package com.dorridex.hdlivewp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
public class MyWallpaperZoneCategoryActivity extends AppCompatActivity {
    public ArrayList<String> categoryNames = new ArrayList<>();
    public StaticNameAdapter adapter;
    public RecyclerView recyclerView;
    public ImageView backImage;
    public TextView titleText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_list);

        backImage = findViewById(R.id.imgBack);
        titleText = findViewById(R.id.txtScreenTitle);
        recyclerView = findViewById(R.id.rvScreenList);

        titleText.setText(R.string.screens_categories);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        try {
            JSONArray categories = new JSONArray(new AppUtils(this).getPrefString(AppConstants.staticWallpaperCategory));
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
