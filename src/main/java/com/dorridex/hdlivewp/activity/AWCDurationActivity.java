/*
 * Lets the user pick how many hours (24, 12, 6, 3 or 1) pass between automatic wallpaper changes,
 * then opens the system live wallpaper chooser for one of two services. onCreate restores the
 * saved duration from preferences and shows its check mark. The set...Duration methods keep the
 * current pick in durationHours. Tapping the change-duration label saves that pick and starts the
 * chooser with requestCode. onActivityResult then asks WallpaperManager which live wallpaper is
 * active and, if it is one of this app's services, shows a confirmation dialog.
 */
package com.dorridex.hdlivewp.activity;

import android.annotation.SuppressLint;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dorridex.hdlivewp.R;
import com.dorridex.hdlivewp.utils.CategoryAwcWallpaperService;
import com.dorridex.hdlivewp.utils.MyRandomWallpaperService;

import app.ui.StatusBarTinter;
import app.wallpaper.AppConstants;
import app.wallpaper.AppUtils;
import app.wallpaper.WallpaperContext;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class AWCDurationActivity extends AppCompatActivity implements View.OnClickListener {

    public RelativeLayout select24HourLayout, select12HourLayout, select6HourLayout, select3HourLayout, select1HourLayout;
    public ImageView every24HourIcon, every12HourIcon, every6HourIcon, every3HourIcon, every1HourIcon, backButton;
    public TextView changeDurationLabel, categoryNameText, categoryDescText;
    /**
     * Hours currently picked on screen. onCreate overwrites it with the stored preference, so the
     * initial 24 only holds until then.
     */
    public Integer durationHours = 24;
    public Context activityContext;
    public WallpaperContext helper;

    /**
     * Passed to startActivityForResult when the chooser opens; onActivityResult acts only when the
     * returning code equals it.
     */
    public int requestCode = 1001;


    /**
     * Set from the awcType extra. The value AWC_TYPE_NORMAL, compared ignoring case, selects the
     * random wallpaper service; any other value selects the category service.
     */
    public String awcType = "";

    /**
     * Runs AdManager.onBackNavigation, applies the slide-right exit animation, then finishes. The
     * on-screen back icon also routes here.
     */
    @Override
    public void onBackPressed() {
        AdManager.onBackNavigation();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
        new AppUtils(this);

        StatusBarTinter.setDefaultStatusBarColor(this);

        setContentView(R.layout.activity_awc_duration);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            awcType = extras.getString("awcType");

        }

        Log.e("awcType", awcType + "_");



        // Seeds durationHours from the saved choice. If the stored value is none of 24, 12, 6, 3
        // or 1, durationHours keeps that value while the else branch below hides every check icon.
        durationHours = AppUtils.getPrefInteger(this, AppConstants.awcUserSelectedDuration);

        helper = new WallpaperContext(this);

        backButton = findViewById(R.id.imgBack);
        backButton.setOnClickListener(this);

        categoryDescText = findViewById(R.id.txtCategoryDesc);
        changeDurationLabel = findViewById(R.id.txtChangeDuration);
        categoryNameText = findViewById(R.id.txtCategoryName);

        select24HourLayout = findViewById(R.id.relSelect24hour);
        select12HourLayout = findViewById(R.id.relSelect12hour);
        select6HourLayout = findViewById(R.id.relSelect6hour);
        select3HourLayout = findViewById(R.id.relSelect3hour);
        select1HourLayout = findViewById(R.id.relSelect1hour);

        every24HourIcon = findViewById(R.id.imgEvey24hour);
        every12HourIcon = findViewById(R.id.imgEvey12hour);
        every6HourIcon = findViewById(R.id.imgEvey6hour);
        every3HourIcon = findViewById(R.id.imgEvey3hour);
        every1HourIcon = findViewById(R.id.imgEvey1hour);

        select24HourLayout.setOnClickListener(this);
        select12HourLayout.setOnClickListener(this);
        select6HourLayout.setOnClickListener(this);
        select3HourLayout.setOnClickListener(this);
        select1HourLayout.setOnClickListener(this);
        changeDurationLabel.setOnClickListener(this);

        // This replaces the listener set on backButton above, so a tap calls onBackPressed
        // directly instead of going through onClick.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Restores the check mark for the saved duration. For example, a stored 6 fails the 24 and
        // 12 tests and calls setSixHourDuration, which shows only the 6-hour icon.
        if (AppUtils.getPrefInteger(this, AppConstants.awcUserSelectedDuration) == 24) {
            setTwentyFourHourDuration();

        } else if (AppUtils.getPrefInteger(this, AppConstants.awcUserSelectedDuration) == 12) {
            setTwelveHourDuration();
        } else if (AppUtils.getPrefInteger(this, AppConstants.awcUserSelectedDuration) == 6) {
            setSixHourDuration();
        } else if (AppUtils.getPrefInteger(this, AppConstants.awcUserSelectedDuration) == 3) {
            setThreeHourDuration();
        } else if (AppUtils.getPrefInteger(this, AppConstants.awcUserSelectedDuration) == 1) {
            setOneHourDuration();
        } else {
            every24HourIcon.setVisibility(View.GONE);
            every12HourIcon.setVisibility(View.GONE);
            every6HourIcon.setVisibility(View.GONE);
            every3HourIcon.setVisibility(View.GONE);
            every1HourIcon.setVisibility(View.GONE);
        }


    }

    /**
     * Each set...Duration method records its hour count and shows only the matching check icon,
     * hiding the other four. The pick stays in memory and is written to preferences only when the
     * change-duration label is tapped.
     */
    public final void setSixHourDuration() {
        durationHours = 6;
        every24HourIcon.setVisibility(View.GONE);
        every12HourIcon.setVisibility(View.GONE);
        every6HourIcon.setVisibility(View.VISIBLE);
        every3HourIcon.setVisibility(View.GONE);
        every1HourIcon.setVisibility(View.GONE);
    }

    /**
     * Shows a confirmation with the change_durations message. Touching outside does not close it,
     * and Back does not either, because the key listener returns true for KEYCODE_BACK and so
     * consumes it. Both buttons only dismiss the dialog. Any exception while building it is
     * printed and no dialog appears.
     */
    public final void showSuccessDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            @SuppressLint("InflateParams") View view = getLayoutInflater().inflate(R.layout.dialog_success_popup, null);
            builder.setView(view);
            AlertDialog dialog = builder.show();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> keyCode == KeyEvent.KEYCODE_BACK);
            TextView cancel, continueText;
           TextView dialogMsg;
            cancel = view.findViewById(R.id.txtCancel);
            continueText = view.findViewById(R.id.txtContinue);
            dialogMsg = view.findViewById(R.id.txtWarningMessage);
            dialogMsg.setText(getString(R.string.change_durations));

              cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            continueText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {

            // resultCode is not consulted. Success is judged by which live wallpaper is active
            // now: it must belong to this package, and its service name must match the awc_service
            // or the category_awc_service string resource, ignoring case.
            if (this.requestCode == requestCode) {
                WallpaperManager wm = WallpaperManager.getInstance(this);

                WallpaperInfo info = wm.getWallpaperInfo();
                if ((info != null) && ((info.getPackageName().equals(getPackageName()) && wm.getWallpaperInfo().getServiceName().equalsIgnoreCase((getResources().getString(R.string.awc_service)))) || (info.getPackageName().equals(getPackageName()) && wm.getWallpaperInfo().getServiceName().equalsIgnoreCase((getResources().getString(R.string.category_awc_service)))))) {
                    showSuccessDialog();
                }
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches taps from the five duration rows and the change-duration label. The imgBack case
     * runs only while the activity itself is backButton's listener.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.imgBack:
                onBackPressed();
                break;

            case R.id.relSelect24hour:
                setTwentyFourHourDuration();
                break;

            case R.id.relSelect12hour:
                setTwelveHourDuration();
                break;

            case R.id.relSelect6hour:
                setSixHourDuration();
                break;

            case R.id.relSelect3hour:
                setThreeHourDuration();
                break;

            case R.id.relSelect1hour:
                setOneHourDuration();
                break;

            case R.id.txtChangeDuration:
                // The pick is saved before the chooser opens, so it stays stored even if the user
                // leaves the chooser without applying a wallpaper.
                AppUtils.putPrefInt(this, AppConstants.awcUserSelectedDuration, durationHours);
                Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);

                if (awcType.equalsIgnoreCase("AWC_TYPE_NORMAL")) {
                    intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                            new ComponentName(getPackageName(), MyRandomWallpaperService.class.getCanonicalName())
                    );
                } else {
                    // The component here is built from a fixed package string, whereas the normal
                    // branch uses getPackageName().
                    intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                            new ComponentName("com.dorridex.hdlivewp", CategoryAwcWallpaperService.class.getCanonicalName())
                    );
                }

                // When the chooser closes, control returns to onActivityResult with this
                // requestCode.
                startActivityForResult(intent, requestCode);
                break;
        }
    }

    public final void setTwelveHourDuration() {

        durationHours = 12;
        every24HourIcon.setVisibility(View.GONE);
        every12HourIcon.setVisibility(View.VISIBLE);
        every6HourIcon.setVisibility(View.GONE);
        every3HourIcon.setVisibility(View.GONE);
        every1HourIcon.setVisibility(View.GONE);
    }

  
  

    public final void setOneHourDuration() {
      
        durationHours = 1;
        every24HourIcon.setVisibility(View.GONE);
        every12HourIcon.setVisibility(View.GONE);
        every6HourIcon.setVisibility(View.GONE);
        every3HourIcon.setVisibility(View.GONE);
        every1HourIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Also called from onCreate when the stored duration is 24.
     */
    public final void setTwentyFourHourDuration() {
      
        durationHours = 24;
        every24HourIcon.setVisibility(View.VISIBLE);
        every12HourIcon.setVisibility(View.GONE);
        every6HourIcon.setVisibility(View.GONE);
        every3HourIcon.setVisibility(View.GONE);
        every1HourIcon.setVisibility(View.GONE);
    }

    /**
     * For example, choosing 3 after 12 leaves durationHours at 3 with only the 3-hour icon
     * visible.
     */
    public final void setThreeHourDuration() {
        
        durationHours = 3;
        every24HourIcon.setVisibility(View.GONE);
        every12HourIcon.setVisibility(View.GONE);
        every6HourIcon.setVisibility(View.GONE);
        every3HourIcon.setVisibility(View.VISIBLE);
        every1HourIcon.setVisibility(View.GONE);
    }

}
