package com.dorridex.hdlivewp.utils;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import app.wallpaper.AppConstants;

/**
 * Auto-change wallpaper: shows the images of getImageSources() in turn, the next one once
 * awc_user_selected_duration hours have passed since the last change. The two auto-change services
 * differ only in where their images come from.
 */
public abstract class AwcWallpaperService extends WallpaperService {

    public static final long HOUR_MILLIS = 3600000L;

    /**
     * File paths or URLs of the images to show, in order.
     */
    public abstract List<String> getImageSources();

    /**
     * Prefix of the default-prefs keys holding this service's index and time of the last change.
     */
    public abstract String getPrefPrefix();

    @Override
    public Engine onCreateEngine() {
        return new AwcEngine();
    }

    /**
     * Draws the bitmap centred over the whole width x height area, keeping its aspect ratio and
     * cropping what overflows.
     */
    public static void drawScaled(Canvas canvas, Bitmap bitmap, int width, int height, Paint paint) {
        float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        float left = (width - w) / 2f;
        float top = (height - h) / 2f;
        canvas.drawBitmap(bitmap, null, new RectF(left, top, left + w, top + h), paint);
    }

    public class AwcEngine extends Engine {
        public Handler handler = new Handler();
        public SurfaceHolder holder;
        public SharedPreferences prefs;
        public boolean visible;
        public int width;
        public int height;
        public Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        public Bitmap currentImage;
        public String currentSource;
        public ImageLoadTask loadTask;

        /**
         * Checks for a change and redraws every minute while visible.
         */
        public Runnable drawRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    checkForChange();
                    drawFrame();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.removeCallbacks(drawRunnable);
                if (visible) {
                    handler.postDelayed(drawRunnable, 60000);
                }
            }
        };

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            holder = surfaceHolder;
            prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            visible = false;
            handler.removeCallbacks(drawRunnable);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            this.holder = holder;
            this.width = width;
            this.height = height;
            drawFrame();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            if (visible) {
                handler.post(drawRunnable);
            } else {
                handler.removeCallbacks(drawRunnable);
            }
        }

        /**
         * Moves to the next image when now - last change >= hours * 3600000, and starts loading
         * the image at the stored index when it is not the one shown. The first run only stores
         * the current time, so the first image stays for a full period. A stored duration of 0
         * (never chosen) counts as 24 hours, the duration AWCDurationActivity starts with.
         */
        public void checkForChange() {
            List<String> sources = getImageSources();
            if (sources.isEmpty()) {
                currentImage = null;
                currentSource = null;
                return;
            }
            int hours = prefs.getInt(AppConstants.awcUserSelectedDuration, 0);
            if (hours <= 0) {
                hours = 24;
            }
            long now = System.currentTimeMillis();
            long lastChange = prefs.getLong(getPrefPrefix() + "_last_change", 0L);
            int index = prefs.getInt(getPrefPrefix() + "_index", 0);
            if (lastChange == 0L) {
                prefs.edit().putLong(getPrefPrefix() + "_last_change", now).apply();
            } else if (now - lastChange >= hours * HOUR_MILLIS) {
                index++;
                prefs.edit().putInt(getPrefPrefix() + "_index", index % sources.size())
                        .putLong(getPrefPrefix() + "_last_change", now).apply();
            }
            // The list may have shrunk since the index was stored.
            index = index % sources.size();
            String source = sources.get(index);
            if (!source.equals(currentSource)) {
                Log.e("AWC_Change", index + "_" + source);
                currentSource = source;
                if (loadTask != null) {
                    loadTask.cancel(false);
                }
                loadTask = new ImageLoadTask(source);
                loadTask.execute();
            }
        }

        public void drawFrame() {
            if (holder == null || width == 0 || height == 0) {
                return;
            }
            Canvas c = null;
            try {
                c = holder.lockCanvas();
                if (c != null) {
                    c.drawColor(Color.BLACK);
                    if (currentImage != null) {
                        drawScaled(c, currentImage, width, height, paint);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (c != null) {
                    holder.unlockCanvasAndPost(c);
                }
            }
        }

        /**
         * Reads a file path from disk and anything else as a URL, on a background thread. A
         * result for a source no longer current is dropped; a failed one is tried again on the
         * next check.
         */
        public class ImageLoadTask extends AsyncTask<String, String, Bitmap> {
            public String source;

            public ImageLoadTask(String source) {
                this.source = source;
            }

            @Override
            public Bitmap doInBackground(String[] args) {
                Bitmap bitmap = null;
                try {
                    InputStream in = source.startsWith("/") ? new FileInputStream(source)
                            : FirebasePerfUrlConnection.openStream(new URL(source));
                    try {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return bitmap;
            }

            @Override
            public void onPostExecute(Bitmap bitmap) {
                if (source.equals(currentSource)) {
                    currentImage = bitmap;
                    if (bitmap == null) {
                        // Loaded again on the next check.
                        currentSource = null;
                    }
                    drawFrame();
                }
            }
        }
    }
}
