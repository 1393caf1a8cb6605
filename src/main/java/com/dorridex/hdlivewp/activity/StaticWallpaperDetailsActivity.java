package com.dorridex.hdlivewp.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.dorridex.hdlivewp.R;

import app.wallpaper.AppUtils;

/**
 * Full view of one wallpaper. Opened with an "imageUrl" extra it shows that image; without one (as
 * InterstitialListener reopens it) it shows the magic-touch image saved under
 * ripple_image_url_default.
 */
public class StaticWallpaperDetailsActivity extends AppCompatActivity {
    public ImageView wallpaperImage, backImage;
    public String imageUrl = "";

    public static void openWallpaper(Context context, String imageUrl) {
        Intent intent = new Intent(context, StaticWallpaperDetailsActivity.class);
        intent.putExtra("imageUrl", imageUrl);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_static_wallpaper_details);

        wallpaperImage = findViewById(R.id.imgWallpaperDetails);
        backImage = findViewById(R.id.imgBack);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        if (getIntent().getStringExtra("imageUrl") != null) {
            imageUrl = getIntent().getStringExtra("imageUrl");
        }

        try {
            if (!imageUrl.isEmpty()) {
                Glide.with(this).load(imageUrl).into(wallpaperImage);
            } else {
                // A missing or unreadable file decodes to null and leaves the placeholder.
                Bitmap bitmap = BitmapFactory.decodeFile(new AppUtils(this).getPrefString("ripple_image_url_default"));
                if (bitmap != null) {
                    wallpaperImage.setImageBitmap(bitmap);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
