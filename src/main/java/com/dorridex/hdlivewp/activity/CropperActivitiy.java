/*
 * Takes an image from the uriImage extra, lets the user crop it at the screen's shape, and sets it
 * as the image behind the ripple-effect live wallpaper. ImageLoadTask shows a progress bar and
 * then has Glide deliver the image as a bitmap to CropImageTarget. A tap on the crop button takes
 * the cropped bitmap and saveCroppedBitmap writes it to app-private storage. It then calls
 * setRippleWallpaper, which stores the path in preferences, clears the current wallpaper and opens
 * the system live wallpaper chooser. On return, onActivityResult shows a success dialog if this
 * app's matching service is active. That dialog's Continue button either starts the interstitial
 * ad flow or finishes the activity.
 */
package com.dorridex.hdlivewp.activity;

import android.annotation.SuppressLint;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.facebook.ads.InterstitialAd;
import com.dorridex.hdlivewp.R;
import com.dorridex.hdlivewp.ripple.RippleEffectWallpaperService;
import com.theartofdev.edmodo.cropper.CropImageView;

import app.ui.StatusBarTinter;
import app.wallpaper.core.helpers.CropImageTarget;
import app.wallpaper.core.listener.AdDismissKeyListener;
import app.wallpaper.core.listener.DelayedAdShowRunnable;
import app.wallpaper.AppConstants;
import app.wallpaper.AppUtils;
import app.wallpaper.WallpaperContext;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CropperActivitiy extends AppCompatActivity {

    public CropImageView cropImageView;
    public RelativeLayout backLayout, cropLayout;
    public AppUtils appHelper;
    /**
     * Crop output size in pixels, set in onCreate to the screen width and the screen height plus
     * 220.
     */
    public int cropWidth, cropHeight;
    public CircularProgressBar loadingProgressBar;
    public Context activityContext;
    /**
     * Holds the uriImage extra; Glide loads it in ImageLoadTask.onPostExecute.
     */
    public String imageUri = "";
    /**
     * Read once from WallpaperContext.interstitialAd in onCreate and checked for a loaded ad when
     * Continue is tapped.
     */
    public InterstitialAd interstitialAd;
    public WallpaperContext helper;

    /**
     * Request code for the chooser started in setRippleWallpaper; onActivityResult reacts only to
     * this value.
     */
    public int requestCode = 1001;

    /**
     * Writes the bitmap to a timestamped file and stores the file name under rippleWallpaperSaveId
     * before writing. The file goes in the directory that getDir creates, or reuses, for the
     * app_name string with MODE_PRIVATE. It then hands the absolute file path to
     * setRippleWallpaper.
     */
    public static String saveCroppedBitmap(CropperActivitiy context, Bitmap bitmap) {
        FileOutputStream fos = null;
        // The timestamp has one-second resolution, so two saves within the same second get the
        // same name and the second write replaces the first file.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mypath;
        String imageFileName = "Lumora-" + timeStamp + AppConstants.jpgExtension;
        context.appHelper.putPrefString(AppConstants.rippleWallpaperSaveId, imageFileName);
        ContextWrapper cw = new ContextWrapper(context.getApplicationContext());
        File directory = cw.getDir(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        mypath = new File(directory, imageFileName);
        try {
            fos = new FileOutputStream(mypath);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            // The chooser opens only after compress returns. An exception while opening or writing
            // the file skips it, and the wallpaper is left unchanged.
            context.setRippleWallpaper(mypath.getAbsolutePath());
            Log.e("mypath_crop", mypath.getAbsolutePath() + "_");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Log.e("Path....1111", directory.getAbsolutePath() + "_" + mypath.getAbsolutePath() + "_");
        // Returns the directory path, not the file path; the crop click handler does not use the
        // result.
        return directory.getAbsolutePath();

    }

    /**
     * Used only to bracket the image load with the progress bar. Its callbacks run on the main
     * thread and reach the activity's fields through the inner-class reference.
     */
    @SuppressLint("StaticFieldLeak")
    public class ImageLoadTask extends AsyncTask<String, Void, String> {

        @Override
        public String doInBackground(String... strings) {
            // No background work; the result is always null and the load starts in onPostExecute.
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loadingProgressBar.setVisibility(View.VISIBLE);
        }

        @Override    public void onPostExecute(String result) {
            super.onPostExecute(result);

            try {
                // Load imageUri as a bitmap into the crop target
                CropperActivitiy activity = CropperActivitiy.this;
                // CropImageTarget receives this activity so the bitmap Glide produces can be
                // placed into the crop view. The progress bar is hidden right after the request is
                // issued.
                Glide.with(activity).asBitmap().load(imageUri).into(new CropImageTarget(activity));

                loadingProgressBar.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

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
        appHelper = new AppUtils(this);

        StatusBarTinter.setStatusBarColor(this, "#505050");

        setContentView(R.layout.activity_imagecropper);


        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            imageUri = extras.getString("uriImage");
        }
        helper = new WallpaperContext(this);
        interstitialAd = WallpaperContext.interstitialAd;

        // For example, a 1080 x 2400 display gives cropWidth 1080 and cropHeight 2620.
        Display display = ((WindowManager) activityContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        cropWidth = metrics.widthPixels;
        cropHeight = metrics.heightPixels + 220;
        Log.e("Device Size...", cropWidth + "_" + cropHeight + "_");

        try {
            loadingProgressBar = findViewById(R.id.circularProgressBarSimple);

            cropLayout = findViewById(R.id.relCropImage);
            backLayout = findViewById(R.id.relBack);

            cropImageView = findViewById(R.id.cromImageView);
            cropImageView.setShowCropOverlay(true);
            // Setting both the minimum and maximum result size to the same values requests output
            // at exactly cropWidth x cropHeight. The fixed aspect ratio keeps the overlay at that
            // shape.
            cropImageView.setAspectRatio(cropWidth, cropHeight);
            cropImageView.setMaxCropResultSize(cropWidth, cropHeight);
            cropImageView.setMinCropResultSize(cropWidth, cropHeight);
            cropImageView.setFixedAspectRatio(true);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Started after the views are bound, because onPreExecute shows loadingProgressBar.
        new ImageLoadTask().execute();

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        cropLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Reads the region under the crop overlay. Any failure here or in saving is
                    // printed and the tap does nothing further.
                    Bitmap croppedImage = cropImageView.getCroppedImage();
                    Log.e("croppedImage..", croppedImage.getWidth() + "_" + croppedImage.getHeight() + "_");


                    saveCroppedBitmap(CropperActivitiy.this, croppedImage);


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            if (this.requestCode == requestCode) {
                WallpaperManager wm = WallpaperManager.getInstance(this);

                WallpaperInfo info = wm.getWallpaperInfo();
                // resultCode is ignored. The dialog appears only if the active live wallpaper
                // belongs to this package and its service name matches the magic_touch_service
                // string resource, ignoring case.
                if (info != null && info.getPackageName().equals(getPackageName()) && wm.getWallpaperInfo().getServiceName().equalsIgnoreCase((getResources().getString(R.string.magic_touch_service)))) {
                    showSuccessDialog();
                }


            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * The dialog cannot be closed by touching outside or by Back, because the key listener returns
     * true for KEYCODE_BACK and so consumes it.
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
            TextView cancel;
            TextView continueText;
            cancel = view.findViewById(R.id.txtCancel);
            continueText = view.findViewById(R.id.txtContinue);

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();


                }
            });
            // With a loaded interstitial, the ad dialog is handed to DelayedAdShowRunnable after
            // 2000 ms and the activity stays open. Otherwise the activity finishes. Cancel only
            // dismisses.
            continueText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();

                    if (interstitialAd != null && interstitialAd.isAdLoaded()) {

                        try {
                            AlertDialog.Builder adBuilder = new AlertDialog.Builder(CropperActivitiy.this);
                            adBuilder.setView(getLayoutInflater().inflate(R.layout.dialog_display_ads, null));
                            AlertDialog adDialog = adBuilder.show();
                            adDialog.setCanceledOnTouchOutside(false);
                            adDialog.setCancelable(false);
                            adDialog.setOnKeyListener(new AdDismissKeyListener(CropperActivitiy.this));
                            // After the 2000 ms delay, the ad dialog is handed to
                            // DelayedAdShowRunnable on the main looper.
                            new Handler(Looper.getMainLooper()).postDelayed(new DelayedAdShowRunnable(CropperActivitiy.this, adDialog), 2000L);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {


                        finish();
                    }


                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the ripple effect on and records the image path under ripple_image_url_default, then
     * requests the ripple service through the chooser. The preferences are written before the
     * chooser opens, so they remain set even if the user cancels.
     */
    public void setRippleWallpaper(String path) {
        try {
            AppUtils.putPrefString(this, "ENABLE_RIPPLE_EFFECT", "YES");
            AppUtils.putPrefString(this, "ripple_image_url_default", path);
            WallpaperManager wm = WallpaperManager.getInstance(this);

            try {
                // An IOException from clear is printed and the chooser still opens.
                wm.clear();
            } catch (IOException e) {
                e.printStackTrace();
            }

            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    new ComponentName(getPackageName(), RippleEffectWallpaperService.class.getCanonicalName())
            );
            // The result arrives in onActivityResult with requestCode 1001.
            startActivityForResult(intent, requestCode);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
