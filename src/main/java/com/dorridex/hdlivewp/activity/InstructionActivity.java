/*
 * Shows fixed troubleshooting steps for live wallpapers. Both the on-screen back text and the
 * system back key leave through onBackPressed, so they play the same closing animation.
 */
package com.dorridex.hdlivewp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dorridex.hdlivewp.R;

/**
 * "Live wallpaper not working": steps to try, and a way back.
 */
public class InstructionActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instruction);

        TextView backText = (TextView) findViewById(R.id.txtInstructionBack);
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routing through onBackPressed rather than finish makes the override below apply
                // here too.
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This runs after super.onBackPressed and plays the left-to-right slide, the reverse of
        // the slide_in_right/slide_out_left pair that AutoChangeWallpaperActivity uses when moving
        // forward.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
