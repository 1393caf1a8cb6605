/*
 * Shows a saved image as the wallpaper and draws a fading ring at each touch point. Each touch
 * adds a Ripple to the shared ripples list and posts drawRunnable on the engine's Handler.
 * drawFrame drops expired ripples, paints the frame, and posts itself again every 16 ms while the
 * wallpaper is visible and any ripple remains. The image path is read again on create and each
 * time the wallpaper becomes visible, so a newly saved path shows up the next time the wallpaper
 * appears.
 */
package com.dorridex.hdlivewp.ripple;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.dorridex.hdlivewp.utils.AwcWallpaperService;

import java.io.FileInputStream;
import java.util.ArrayList;

/**
 * Magic touch wallpaper: draws the image whose path is saved under ripple_image_url_default,
 * scaled to the screen, and each touch starts a ring that grows from the touched point and fades
 * out over RIPPLE_MILLIS.
 */
public class RippleEffectWallpaperService extends WallpaperService {

    /**
     * Both the expiry test and the progress fraction in drawFrame divide by this, so changing it
     * changes the lifetime and the fade speed together.
     */
    public static final long RIPPLE_MILLIS = 1000L;

    @Override
    public Engine onCreateEngine() {
        return new RippleEngine();
    }

    public class RippleEngine extends Engine {
        public Handler handler = new Handler();
        public SurfaceHolder holder;
        public SharedPreferences prefs;
        /**
         * Gates the self-repost at the end of drawFrame, so a hidden wallpaper stops animating
         * even with ripples left.
         */
        public boolean visible;
        /**
         * Both stay 0 until onSurfaceChanged, and drawFrame does nothing while either is 0.
         */
        public int width;
        public int height;
        public Bitmap image;
        /**
         * Starts null, so the first loadImage call never matches the stored path and always tries
         * to decode.
         */
        public String imagePath;
        public Paint imagePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        public Paint ripplePaint;
        public ArrayList<Ripple> ripples = new ArrayList<>();

        /**
         * Catches here so an exception in drawFrame does not escape the Handler callback.
         */
        public Runnable drawRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    drawFrame();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            holder = surfaceHolder;
            prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            ripplePaint.setStyle(Paint.Style.STROKE);
            ripplePaint.setStrokeWidth(12f);
            ripplePaint.setColor(Color.WHITE);
            // Without this, onTouchEvent is not delivered and no ripple ever starts.
            setTouchEventsEnabled(true);
            // Runs before the surface has a size, so the image is first painted by the drawFrame
            // call in onSurfaceChanged.
            loadImage();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            visible = false;
            // Drops any frame still queued, so drawFrame does not run after the engine is gone.
            handler.removeCallbacks(drawRunnable);
        }

        /**
         * Decodes the saved image again only when its path changed. A missing or undecodable file
         * leaves a black screen.
         */
        public void loadImage() {
            String path = prefs.getString("ripple_image_url_default", "");
            if (!path.equals(imagePath)) {
                imagePath = path;
                // Cleared before decoding, so a failed decode shows black rather than the previous
                // image.
                image = null;
                try {
                    FileInputStream in = new FileInputStream(path);
                    try {
                        image = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("Ripple_Image", path + "_" + (image != null));
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            if (visible) {
                // Picks up a path saved while the wallpaper was hidden. The single posted frame
                // only keeps repeating if ripples are running.
                loadImage();
                handler.post(drawRunnable);
            } else {
                handler.removeCallbacks(drawRunnable);
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            this.holder = holder;
            this.width = width;
            this.height = height;
            // Repaints at once at the new size rather than waiting for a touch.
            drawFrame();
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            super.onTouchEvent(event);
            // Only the first finger down matches. Extra fingers report ACTION_POINTER_DOWN with
            // index bits, so they start no ripple.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                ripples.add(new Ripple(event.getX(), event.getY(), SystemClock.uptimeMillis()));
                // Removing first keeps at most one pending frame, so rapid taps do not stack
                // several draw loops.
                handler.removeCallbacks(drawRunnable);
                handler.post(drawRunnable);
            }
        }

        /**
         * Draws the image and the running ripples, and while any ripple runs draws again about 60
         * times a second. A ripple's radius grows to a third of the longer screen side while its
         * ring fades out.
         */
        public void drawFrame() {
            if (holder == null || width == 0 || height == 0) {
                return;
            }
            long now = SystemClock.uptimeMillis();
            // Walks backwards so that removing index i does not shift entries that are still to be
            // checked.
            for (int i = ripples.size() - 1; i >= 0; i--) {
                // A ripple started at 5000 ms is gone at 6000 ms, since 1000 >= 1000. Every ripple
                // that gets drawn therefore has a progress below 1 and a positive alpha.
                if (now - ripples.get(i).startTime >= RIPPLE_MILLIS) {
                    ripples.remove(i);
                }
            }
            Canvas c = null;
            try {
                c = holder.lockCanvas();
                if (c != null) {
                    c.drawColor(Color.BLACK);
                    if (image != null) {
                        AwcWallpaperService.drawScaled(c, image, width, height, imagePaint);
                    }
                    // On a 1080 x 1920 surface this is 1920 / 3 = 640 px.
                    float maxRadius = Math.max(width, height) / 3f;
                    for (int i = 0; i < ripples.size(); i++) {
                        Ripple ripple = ripples.get(i);
                        // 250 ms into a ripple, progress is 0.25. The alpha is then (int)(255 *
                        // 0.75) = 191 and the radius 0.25 * 640 = 160 px.
                        float progress = (now - ripple.startTime) / (float) RIPPLE_MILLIS;
                        ripplePaint.setAlpha((int) (255 * (1 - progress)));
                        c.drawCircle(ripple.x, ripple.y, maxRadius * progress, ripplePaint);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (c != null) {
                    holder.unlockCanvasAndPost(c);
                }
            }
            // Cancels any frame queued by a touch before deciding whether to continue. When the
            // last ripple has expired the loop stops, and the next touch restarts it.
            handler.removeCallbacks(drawRunnable);
            if (visible && !ripples.isEmpty()) {
                handler.postDelayed(drawRunnable, 16);
            }
        }
    }

    /**
     * One touch: where it was and when it started, in uptime millis.
     */
    public static class Ripple {
        public float x;
        public float y;
        /**
         * Uptime millis, the same clock drawFrame uses for now, so deep sleep does not age a
         * ripple.
         */
        public long startTime;

        public Ripple(float x, float y, long startTime) {
            this.x = x;
            this.y = y;
            this.startTime = startTime;
        }
    }
}
