/*
 * Shows the settings screen for the border live wallpaper and stores every choice in the shared
 * preferences file "com.dorridex.hdlivewp", which is the state all parts of the class share.
 * Switches and seek bars write their values to that file each time they change. A horizontal list
 * of border items is built from a JSON string kept in app preferences. An image picked from the
 * device comes back through onActivityResult with request code 1, while a downloaded image goes
 * from ImageDownloadTask to saveBitmap and then to applySelectedImage. Each time the screen
 * resumes, it hands control to MainActivity unless this package's live wallpaper is the active
 * one.
 */
package com.dorridex.hdlivewp.borderlight;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.InterstitialAd;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.dorridex.hdlivewp.R;
import com.dorridex.hdlivewp.activity.MainActivity;

import app.ui.AdapterClickListener;
import app.ui.BorderAdapter;
import app.ui.CancelClickListener;
import app.ui.ContinueClickListener;
import app.ui.WallpaperSetter;
import app.wallpaper.core.model.WallpaperItem;
import app.wallpaper.AppConstants;
import app.wallpaper.AppUtils;
import app.wallpaper.WallpaperContext;
import app.wallpaper.core.listener.AdDismissKeyListener;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BorderSettingsActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate before any listener is attached; every switch, seek bar and image path
     * writes here with apply, so writes are asynchronous and never report failure.
     */
    public SharedPreferences prefs;

    public BorderAdapter categoryAdapter;
    public TextView backButton;
    public AppUtils utils;
    public String borderType;
    public CircularProgressBar progressBar;
    public WallpaperItem currentItem;
    public RecyclerView categoryRecycler;
    public InterstitialAd interstitialAd;
    /**
     * The same list object is passed to categoryAdapter, so LoadBordersTask only has to change its
     * contents and call notifyDataSetChanged for the list on screen to follow.
     */
    public ArrayList<WallpaperItem> borderItems = new ArrayList<>();
    public WallpaperContext borderHelper;
    public String pendingName = "";
    public String selectedName = "";
    /**
     * Stored as the last selected wallpaper whenever applySelectedImage succeeds.
     */
    public String selectedPath = "";

    /**
     * Writes the bitmap as a full-quality PNG into a private app directory named after the
     * app_name string, which getDir creates if needed. It then passes the file's absolute path to
     * applySelectedImage. The return value is the directory path, not the file path.
     */
    public static String saveBitmap(BorderSettingsActivity borderactivity, Bitmap bitmapImage, String fileName) {
        FileOutputStream fileOutputStream = null;
        ContextWrapper contextWrapper = new ContextWrapper(borderactivity.getApplicationContext());
        File dir = contextWrapper.getDir(borderactivity.getString(R.string.app_name), Context.MODE_PRIVATE);

        File mypath = new File(dir, fileName);
        try {
            fileOutputStream = new FileOutputStream(mypath);
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);

            borderactivity.applySelectedImage(mypath.getAbsolutePath());

            Log.e("mypath", mypath.getAbsolutePath() + "_");
            try {
                fileOutputStream.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                fileOutputStream.close();

            } catch (IOException e1) {
                e1.printStackTrace();
            }
        } catch (Throwable th) {
            try {
                fileOutputStream.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
            throw th;
        }
        Log.e("Path....1111", dir.getAbsolutePath() + "_" + mypath.getAbsolutePath() + "_");
        // Callers get the folder; the file's own path has already gone to applySelectedImage.
        return dir.getAbsolutePath();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 1 is used by both picker launches in onCreate. A cancelled pick or a result
        // with no data changes nothing.
        if (requestCode == 1 && resultCode == RESULT_OK && intent != null) {
            try {
                Log.e("Dtaaaaa", intent.getData() + "_");
                // The preference writes come after setWallpaper, so if it throws, the catch skips
                // them and the image flag stays as it was.
                new WallpaperSetter().setWallpaper(intent.getData(), BorderSettingsActivity.this);
                prefs.edit().putBoolean("com.dorridex.hdlivewp.enableimage", true).apply();
                // The last-selected wallpaper entry is blanked because the picked image came from
                // the device, not from the border list.
                utils.putPrefString(AppConstants.lastSelectedWallpaper, "");
                categoryAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bordersettings);
        prefs = getSharedPreferences("com.dorridex.hdlivewp", Context.MODE_PRIVATE);
        utils = new AppUtils(BorderSettingsActivity.this);
        progressBar = findViewById(R.id.circularProgressBar);

        borderHelper = new WallpaperContext(this);
        // The "type" extra decides whether the success dialog is shown; other values skip it.
        Bundle active = getIntent().getExtras();
        if (active != null) {
            borderType = active.getString("type");
        }

        // The comparison ignores case, so "new_border" also opens the dialog and takes the
        // helper's interstitial ad.
        if (borderType.equalsIgnoreCase("NEW_BORDER")) {
            interstitialAd = borderHelper.interstitialAd;
            try {
                final AlertDialog.Builder builder = new AlertDialog.Builder(BorderSettingsActivity.this);
                View layout = getLayoutInflater().inflate(R.layout.dialog_success_popup, null);
                builder.setView(layout);
                AlertDialog dialog = builder.show();

                // With both flags off, neither an outside touch nor the back key dismisses the
                // dialog by default; it closes through its key listener or its Cancel and Continue
                // handlers.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.setOnKeyListener(new AdDismissKeyListener(this));

                TextView cancel = layout.findViewById(R.id.txtCancel);
                TextView continueText = layout.findViewById(R.id.txtContinue);
                TextView txtWarningMessage = layout.findViewById(R.id.txtWarningMessage);

                txtWarningMessage.setText(getString(R.string.border_success_msg));

                cancel.setOnClickListener(new CancelClickListener(BorderSettingsActivity.this, dialog));
                continueText.setOnClickListener(new ContinueClickListener(BorderSettingsActivity.this, dialog));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        backButton = findViewById(R.id.txtBack);

        categoryRecycler = findViewById(R.id.rvCategoryFirst);
        categoryRecycler.setLayoutManager(new LinearLayoutManager(BorderSettingsActivity.this, RecyclerView.HORIZONTAL, false));
        categoryRecycler.setNestedScrollingEnabled(false);
        categoryAdapter = new BorderAdapter(this, borderItems);

        categoryRecycler.setAdapter(categoryAdapter);
        // The adapter was created with this activity, and the click listener is attached after the
        // adapter is set on the RecyclerView.
        categoryAdapter.clickListener = new AdapterClickListener(this);

        Switch switchImage = findViewById(R.id.switchImage);
        switchImage.setChecked(prefs.getBoolean("com.dorridex.hdlivewp.enableimage", false));
        switchImage.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // When the switch is turned on and no pixelkraftborder.png exists in the files
                // directory, the picker opens and the method returns without saving. The flag is
                // then set to true only by a successful pick in onActivityResult. Turning the
                // switch off always stores false.
                if (isChecked) {
                    String strSelectedImagePath = getFilesDir() + File.separator +
                            "pixelkraftborder.png";
                    Log.e("Selected_Image", strSelectedImagePath + "_");

                    File file = new File(strSelectedImagePath);
                    if (!file.exists()) {
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(Intent.createChooser(intent, "Select image"), 1);

                        utils.showShortToast("Please select an image first.");
                        return;
                    }
                }
                prefs.edit().putBoolean("com.dorridex.hdlivewp.enableimage", isChecked).apply();
            }
        });

        // Every onCreate resets these two values to 100 and 0, overwriting anything stored
        // earlier.
        prefs.edit().putInt("com.dorridex.hdlivewp.imagevisibilityunlocked", 100).apply();
        prefs.edit().putInt("com.dorridex.hdlivewp.imagedesaturationunlocked", 0).apply();

        findViewById(R.id.setBgImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select image"), 1);
            }
        });

        Switch switchNotch = findViewById(R.id.switchNotch);
        // When the key is stored as false, it is rewritten as true. When the key is absent, this
        // read returns true and nothing is written; the read below then falls back to false, so
        // the switch starts unchecked while the key is still missing.
        if (!prefs.getBoolean("com.dorridex.hdlivewp.enablenotch", true)) {
            prefs.edit().putBoolean("com.dorridex.hdlivewp.enablenotch", true).apply();
            switchNotch.setChecked(true);
        }
        switchNotch.setChecked(prefs.getBoolean("com.dorridex.hdlivewp.enablenotch", false));
        switchNotch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                prefs.edit().putBoolean("com.dorridex.hdlivewp.enablenotch", isChecked).apply();

            }
        });

        // Each call pairs a seek bar id with its preference key, so progress is stored and
        // restored as a raw integer under that key.
        bindSeekBar(R.id.seekBarSpeed, "com.dorridex.hdlivewp.cyclespeed");
        bindSeekBar(R.id.seekBarBorderSize, "com.dorridex.hdlivewp.bordersize");
        bindSeekBar(R.id.seekBarBorderSizeLockscreen, "com.dorridex.hdlivewp.bordersizelockscreen");
        bindSeekBar(R.id.seekBarRadiusBottom, "com.dorridex.hdlivewp.radiusbottom");
        bindSeekBar(R.id.seekBarRadiusTop, "com.dorridex.hdlivewp.radiustop");
        bindSeekBar(R.id.seekBarNotchWidth, "com.dorridex.hdlivewp.notchwidth");
        bindSeekBar(R.id.seekBarNotchHeight, "com.dorridex.hdlivewp.notchheight");
        bindSeekBar(R.id.seekBarNotchRadiusTop, "com.dorridex.hdlivewp.notchradiustop");
        bindSeekBar(R.id.seekBarNotchRadiusBottom, "com.dorridex.hdlivewp.notchradiusbottom");
        bindSeekBar(R.id.seekBarNotchFullness, "com.dorridex.hdlivewp.notchfullnessbottom");

        // The list is loaded only when a network is reported; otherwise a toast appears and
        // borderItems stays empty.
        if (AppUtils.isNetworkAvailable(BorderSettingsActivity.this))
            new LoadBordersTask().execute();
        else
            utils.showShortToast(getResources().getString(R.string.internet_error));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Let the window extend beyond the screen edges
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }


	
    /**
     * Sets the wallpaper from a file path turned into a file Uri, turns the image flag on, shows a
     * success toast, records selectedPath and redraws the list. An exception at any step skips the
     * steps after it.
     */
    public final void applySelectedImage(String path) {
        try {
            Log.e("strSelectedImagePath", path + "_");
            Log.e("Selected Uri Path", Uri.fromFile(new File(path)) + "_");
            new WallpaperSetter().setWallpaper(Uri.fromFile(new File(path)), BorderSettingsActivity.this);
            prefs.edit().putBoolean("com.dorridex.hdlivewp.enableimage", true).apply();
            utils.showShortToast(getResources().getString(R.string.wallpaper_successfully_set));
            utils.putPrefString(AppConstants.lastSelectedWallpaper, selectedPath);
            categoryAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // getWallpaperInfo is null when a static wallpaper is set. In that case, or when another
        // package's live wallpaper is active, the screen closes in favour of MainActivity. This
        // check runs on every resume, including the return from the image picker.
        final WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
        if (wallpaperManager.getWallpaperInfo() == null ||
                !wallpaperManager.getWallpaperInfo().getPackageName().equals(getPackageName())) {

            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    /**
     * The progress is set from the stored value (default 0) before the listener is attached, so
     * restoring the position does not write it straight back.
     */
    public final void bindSeekBar(int resId, final String key) {
        SeekBar seekBar = findViewById(resId);
        seekBar.setProgress(prefs.getInt(key, 0));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Every change is saved, whether it comes from the user or from code, because fromUser
            // is not checked.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                prefs.edit().putInt(key, progress).apply();
            }
        });
    }


    /**
     * Downloads one image and saves it under fileName plus the jpg extension constant, showing the
     * progress bar while it works. Call execute once for each instance, as AsyncTask requires.
     */
    public class ImageDownloadTask extends AsyncTask<Void, Void, Bitmap> {
        public String fileName = "";
        public String imageUrl = "";

        public ImageDownloadTask(String file, String image) {
            fileName = file;
            imageUrl = image;
        }

        public void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        public Bitmap doInBackground(Void... unused) {
            Bitmap myBitmap = null;
            try {
                URL url = new URL(imageUrl);
                // The whole response is read and decoded from this first stream; any exception
                // leaves myBitmap null, and onPostExecute handles that case.
                InputStream input = FirebasePerfUrlConnection.openStream(url);
                // decodeStream returns null when the data is not a decodable image.
                myBitmap = BitmapFactory.decodeStream(input);
                input.close();

                try {
                    URL url3 = new URL(imageUrl);

                    URLConnection urlConnection =
                            FirebasePerfUrlConnection.instrument(url3.openConnection());
                    HttpURLConnection httpURLConnection = (HttpURLConnection) urlConnection;
                    httpURLConnection.setRequestProperty("Accept-Encoding", "identity");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return myBitmap;
        }

        public void onPostExecute(Bitmap bitmap) {
            progressBar.setVisibility(View.GONE);
            // A failed download or undecodable data leaves no file and tells the user.
            if (bitmap == null) {
                utils.showShortToast(getString(R.string.err_set_wall));
                return;
            }
            try {
                // Runs on the UI thread, so the PNG encode, the file write and the wallpaper
                // change all happen here.
                saveBitmap(BorderSettingsActivity.this, bitmap, fileName + AppConstants.jpgExtension);


            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Parses the border list from the JSON string stored under borderEdgeCategoryWallpaper; it
     * reads no network data. The String result is always null and is not used.
     */
    public class LoadBordersTask extends AsyncTask<String, Void, String> {
        // Filled off the UI thread; onPostExecute hands it to borderItems, the adapter's list.
        public ArrayList<WallpaperItem> loadedItems = new ArrayList<>();

        public void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            // The list is cleared on the UI thread before the load, so a reload does not
            // duplicate items.
            borderItems.clear();
        }

        public String doInBackground(String... strings) {
            try {
                // A JSONException ends parsing but keeps the items already added. For example, if
                // the third entry has "type_new":"x", getInt throws and only the first two items
                // are shown.
                JSONArray jsonArray = new JSONArray(utils.getPrefString(AppConstants.borderEdgeCategoryWallpaper));
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject object = jsonArray.optJSONObject(i);
                    WallpaperItem item = new WallpaperItem();
                    // Each field is copied only when its key is present, so a missing key leaves
                    // that WallpaperItem field at its default.
                    if (object.has("image_id")) {
                        item.imageId = object.getString("image_id");
                    }
                    if (object.has("type")) {
                        item.type = object.getString("type");
                    }
                    if (object.has("image_title")) {
                        item.title = object.getString("image_title");
                    }
                    if (object.has("type_new")) {
                        item.typeNew = object.getInt("type_new");
                    }
                    if (object.has("type_hd")) {
                        item.typeHd = object.getInt("type_hd");
                    }
                    if (object.has("type_4k")) {
                        item.type4k = object.getInt("type_4k");
                    }
                    if (object.has("type_music")) {
                        item.typeMusic = object.getInt("type_music");
                    }
                    if (object.has("music_yes_no")) {
                        item.musicYesNo = object.getInt("music_yes_no");
                    }

                    if (object.has("image_small")) {
                        item.imageSmall = object.getString("image_small");
                    }
                    if (object.has("image_url")) {
                        item.imageUrl = object.getString("image_url");
                    }
                    if (object.has("video_url")) {
                        item.videoUrl = object.getString("video_url");
                    }
                    if (object.has("image_tags")) {
                        item.imageTags = object.getString("image_tags");
                    }
                    if (object.has("color_tags")) {
                        item.colorTags = object.getString("color_tags");
                    }
                    // Every item gets an empty category here, whatever the JSON contains.
                    item.itemCategory = "";
                    loadedItems.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        public void onPostExecute(String s) {
            super.onPostExecute(s);
            progressBar.setVisibility(View.GONE);
            borderItems.addAll(loadedItems);
            // Shuffling after the add means the border order changes on every load.
            Collections.shuffle(borderItems);
            categoryAdapter.notifyDataSetChanged();

        }
    }
}
