/*
 * Base for list screens that share one layout. A subclass calls setUpScreen with a title string at
 * the start of onCreate, then fills recyclerView. The back control goes through onBackPressed.
 */
package com.dorridex.hdlivewp.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dorridex.hdlivewp.R;

/**
 * The favourites, zone and zone-category screens share one layout: a back control, a title and a
 * list.
 */
public class ScreenListActivity extends AppCompatActivity {
    public RecyclerView recyclerView;
    public ImageView backImage;
    public TextView titleText;

    /**
     * This must run before a subclass touches recyclerView, backImage or titleText, because they
     * stay null until the layout is set here.
     */
    public void setUpScreen(int titleRes) {
        setContentView(R.layout.activity_screen_list);
        backImage = findViewById(R.id.imgBack);
        titleText = findViewById(R.id.txtScreenTitle);
        recyclerView = findViewById(R.id.rvScreenList);

        titleText.setText(titleRes);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}
