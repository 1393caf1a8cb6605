/*
 * Draws a live wallpaper in which a stroke with a rotating blue-red-green sweep gradient follows
 * the screen outline, with rounded corners and an optional top notch, and everything outside that
 * outline is painted black over an optional centered image. onSurfaceChanged builds the paints,
 * gradient, outline paths and image, and registers a preferences listener that rebuilds the path
 * or reloads the image. onVisibilityChanged stamps the time and keyguard state and posts
 * drawRunnable. drawFrame renders a frame and reposts itself while visible. Keyguard timestamps in
 * the engine fields let computeProgress blend lock-screen settings into unlocked ones.
 */
package com.dorridex.hdlivewp.borderlight;

import android.app.KeyguardManager;
import android.app.WallpaperColors;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.SweepGradient;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.animation.OvershootInterpolator;

import com.dorridex.hdlivewp.R;

import java.io.File;

public class BorderlightWallpaperService extends WallpaperService {
    @Override
    public Engine onCreateEngine() {
        return new BorderlightEngine();
    }

    public class BorderlightEngine extends Engine {
        /**
         * drawFrame reposts drawRunnable here after each frame, so removing its callbacks is what
         * stops the loop.
         */
        public Handler handler = new Handler();
        public boolean visible;
        /**
         * System.nanoTime() of the latest show; drawFrame times the grow-in and rotation from 300
         * ms after it, and computeProgress compares it with unlockTime.
         */
        public long visibleSince = 0L;
        /**
         * nanoTime of the latest locked-to-unlocked transition seen by updateKeyguardState; zeroed
         * when shown already unlocked.
         */
        public long unlockTime = 0L;
        public SurfaceHolder holder;
        public SharedPreferences prefs;
        public SharedPreferences.OnSharedPreferenceChangeListener listener;

        public Path borderPath;
        public Path clipPath;
        /**
         * Always portrait dimensions, because onSurfaceChanged swaps them in landscape.
         */
        public int width;
        public int height;
        /**
         * When true, drawFrame rotates the canvas and buildBorderPath leaves out the notch.
         */
        public boolean landscape;
        public SweepGradient gradient;
        public Paint fillPaint;
        public Paint strokePaint;
        public Bitmap borderImage;

        /**
         * keyguardLocked is true while the keyguard restricts input; unlocked is true when the
         * wallpaper became visible with no keyguard, which pins computeProgress at 1.
         */
        public boolean keyguardLocked;
        public boolean unlocked;

        public Paint imagePaint;
        /**
         * saturationMatrix is rebuilt each frame that draws the image, with scaleMatrix
         * concatenated onto it.
         */
        public ColorMatrix saturationMatrix;
        public ColorMatrix scaleMatrix;
        public ColorMatrixColorFilter colorFilter;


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

        /**
         * Linear blend, e.g. interpolate(20, 40, 0.25) = 25; callers pass t in 0..1.
         */
        public final float interpolate(float v0, float v1, float t) {
            return v0 + (v1 - v0) * t;
        }

        /**
         * Reads the image at full size from the app's files directory; a missing file clears
         * borderImage, and decodeFile yields null for an unreadable one, which drawFrame skips.
         */
        public void loadBorderImage() {
            Context mContext = getApplicationContext();

            File file = new File(mContext.getFilesDir() + File.separator + "pixelkraftborder.png");
            if (!file.exists()) {
                borderImage = null;
            } else {
                String imgUri = mContext.getFilesDir() + File.separator + "pixelkraftborder.png";
                Log.e("Selected_Image_111", imgUri + "_");
                borderImage = BitmapFactory.decodeFile(imgUri);
            }
        }

        /**
         * Builds the outline from pixel values in preferences, going from the right edge just
         * below the top-right corner across the top (with or without notch), down the left, along
         * the bottom and up the right. It sits one pixel outside each screen edge, from -1 to
         * width + 1 and -1 to height + 1. Exceptions are printed, not rethrown.
         */
        public void buildBorderPath() {
                try {
                    float radiusTop = prefs.getInt("com.dorridex.hdlivewp.radiustop", 0);
                    float radiusBottom = prefs.getInt("com.dorridex.hdlivewp.radiusbottom", 0);
                    float notchHeight = prefs.getInt("com.dorridex.hdlivewp.notchheight", 0);
                    float notchWidth = prefs.getInt("com.dorridex.hdlivewp.notchwidth", 0) * 2; // two sides
                    float notchRadiusTop = prefs.getInt("com.dorridex.hdlivewp.notchradiustop", 0);
                    float notchRadiusBottom = prefs.getInt("com.dorridex.hdlivewp.notchradiusbottom", 0);
                    // Fullness 100 gives round lower notch corners, 50 a straight chamfer, 0 a
                    // curve bowed the other way.
                    float notchFullness = prefs.getInt("com.dorridex.hdlivewp.notchfullnessbottom", 0) / 100f;

                    float top = -1;
                    float right = width + 1;
                    float bottom = height + 1;

                    float fill = 1;
                    // fillRight and fillBottom equal the outline's full span, e.g. width 1080
                    // gives 1082.
                    float fillRight = right + fill;
                    float fillBottom = bottom + fill;

                    // Width 1080 with radiusTop 100 leaves 1082 - 200 = 882, so the top edge runs
                    // from x = 981 to x = 99.
                    float availableWidthForFlatLine = fillRight - (radiusTop + radiusTop);
                    float availableHeightForFlatLine = fillBottom - (radiusTop + radiusBottom);

                    // With 882 available and notchwidth 150 (notchWidth 300), each straight piece
                    // beside the notch is 291.
                    float extraWidthForFlatLine = (availableWidthForFlatLine - notchWidth) / 2f;

                    float notchCircleBottomInnerStepSize = 1 - notchFullness;
                    // The lower-corner control point sits at (-offset, radius - offset) from the
                    // corner's start; radius 40 at fullness 0.5 gives offset 20 and control (-20,
                    // 20), the chord's midpoint, so the corner is straight.
                    float notchCircleBottomInnerOffset = notchRadiusBottom * notchCircleBottomInnerStepSize;

                    borderPath = new Path();
                    borderPath.moveTo(right, top + radiusTop);
                    borderPath.rQuadTo(0, -radiusTop, -radiusTop, -radiusTop);
                    // Notch
                    if (!landscape && prefs.getBoolean("com.dorridex.hdlivewp.enablenotch", false)) {
                        // Portrait only. The notch's horizontal steps total -(2 *
                        // extraWidthForFlatLine + notchWidth), the same as the plain edge, so the
                        // rest of the outline lines up either way; its vertical sides are
                        // notchWidth apart and notchHeight deep.
                        borderPath.rLineTo(-extraWidthForFlatLine + notchRadiusTop, 0);
                        borderPath.rQuadTo(-notchRadiusTop, 0, -notchRadiusTop, notchRadiusTop);
                        borderPath.rLineTo(0, notchHeight - notchRadiusTop - notchRadiusBottom);
                        borderPath.rQuadTo(-notchCircleBottomInnerOffset, notchRadiusBottom - notchCircleBottomInnerOffset, -notchRadiusBottom, notchRadiusBottom);
                        borderPath.rLineTo(-notchWidth + notchRadiusBottom + notchRadiusBottom, 0);
                        borderPath.rQuadTo(-notchRadiusBottom + notchCircleBottomInnerOffset, -notchCircleBottomInnerOffset, -notchRadiusBottom, -notchRadiusBottom);
                        borderPath.rLineTo(0, -notchHeight + notchRadiusTop + notchRadiusBottom);
                        borderPath.rQuadTo(0, -notchRadiusTop, -notchRadiusTop, -notchRadiusTop);
                        borderPath.rLineTo(-extraWidthForFlatLine + notchRadiusTop, 0);
                    } else {
                        borderPath.rLineTo(-availableWidthForFlatLine, 0);
                    }
                    // The bottom corners use radiusBottom, so availableHeightForFlatLine subtracts
                    // one radius of each kind.
                    borderPath.rQuadTo(-radiusTop, 0, -radiusTop, radiusTop);
                    borderPath.rLineTo(0, availableHeightForFlatLine);
                    borderPath.rQuadTo(0, radiusBottom, radiusBottom, radiusBottom);
                    borderPath.rLineTo(fillRight - (radiusBottom + radiusBottom), 0);
                    borderPath.rQuadTo(radiusBottom, 0, radiusBottom, -radiusBottom);
                    borderPath.rLineTo(0, -availableHeightForFlatLine);
                    borderPath.close();

                    // Filling this inverse copy paints everything outside the outline; drawFrame
                    // fills it black after the stroke, hiding the stroke's outer half and any
                    // image beyond the outline.
                    clipPath = new Path(borderPath);
                    clipPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);
                } catch (Exception e) {
                    e.printStackTrace();
                }

        }

        /**
         * Returns 0 while locked and 1 when shown unlocked; after an unlock it ramps over 120 ms
         * if the lock screen showed under 200 ms, else over 500 ms. Elapsed time is cut to whole
         * milliseconds first; e.g. 250 ms after a long lock gives 0.5, capped at 1.
         */
        public final float computeProgress() {
            if (keyguardLocked) return 0f;
            else if (unlocked) return 1f;
            else {
                long lockDuration = unlockTime - visibleSince;
                float f = (System.nanoTime() - unlockTime) / 1_000_000L;
                if (lockDuration < 200_000_000) f /= 120f;
                else f /= 500f;
                f = Math.min(1f, f);
                return f;
            }
        }

        /**
         * Only a locked-to-unlocked transition stamps unlockTime, so later polls while unlocked
         * keep the ramp's start. Failures are printed and keep the previous state.
         */
        @SuppressWarnings("deprecation")
        public final void updateKeyguardState() {
            try {
                KeyguardManager km = (KeyguardManager) getApplicationContext()
                        .getSystemService(Context.KEYGUARD_SERVICE);
                boolean keyguardLockedNow = km.inKeyguardRestrictedInputMode();
                if (keyguardLockedNow) keyguardLocked = true;
                else if (keyguardLocked) {
                    keyguardLocked = false;
                    unlockTime = System.nanoTime();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public WallpaperColors onComputeColors() {
            // Colors come from the bundled bg_black drawable, decoded on each call, not from what
            // is drawn.
            return WallpaperColors.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_black));
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            holder = surfaceHolder;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // listener is non-null only after onSurfaceChanged set prefs, so prefs is assigned
            // whenever it is unregistered.
            handler.removeCallbacks(drawRunnable);
            if (listener != null) prefs.unregisterOnSharedPreferenceChangeListener(listener);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            if (visible) {
                visibleSince = System.nanoTime();
                // Keyguard state must be read before unlocked is derived; showing on the lock
                // screen leaves unlocked false so a later unlock animates.
                updateKeyguardState();
                unlocked = !keyguardLocked;
                if (unlocked) unlockTime = 0;
                handler.post(drawRunnable);
            } else {
                handler.removeCallbacks(drawRunnable);
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            try{
                super.onSurfaceChanged(holder, format, width, height);
                // Swapping keeps the path in portrait coordinates; drawFrame rotates the canvas to
                // match.
                int orientation = getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    this.width = height;
                    this.height = width;
                    landscape = true;
                } else {
                    this.width = width;
                    this.height = height;
                    landscape = false;
                }


                // Paints, matrices and gradient are recreated on every surface change.
                fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                fillPaint.setStyle(Paint.Style.FILL);
                fillPaint.setColor(Color.BLACK);

                strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                strokePaint.setStyle(Paint.Style.STROKE);
                strokePaint.setColor(Color.WHITE);

                imagePaint = new Paint();
                imagePaint.setColor(Color.WHITE);
                saturationMatrix = new ColorMatrix();
                scaleMatrix = new ColorMatrix();
                saturationMatrix.postConcat(scaleMatrix);
                colorFilter = new ColorMatrixColorFilter(saturationMatrix);
                imagePaint.setColorFilter(colorFilter);
                // Null positions space the colors evenly; starting and ending on blue leaves no
                // seam. drawFrame rotates it through its local matrix.
                gradient = new SweepGradient(this.width / 2, this.height / 2 /* centre */,
                        new int[]{Color.BLUE, Color.RED, Color.GREEN, Color.BLUE},
                        null);
                strokePaint.setShader(gradient);

                prefs = getSharedPreferences("com.dorridex.hdlivewp", 0);
                // The listener of an earlier surface change is replaced, not kept beside the new one.
                if (listener != null) prefs.unregisterOnSharedPreferenceChangeListener(listener);

                // Geometry keys rebuild the outline; any other key clears hasnewimage and rereads
                // the image file. Border size, speed and tint need no handling, since drawFrame
                // reads them each frame.
                listener = new SharedPreferences.OnSharedPreferenceChangeListener() {
                    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
                        Log.e("this.listener", "this.listener" + key + "_" + prefs.getBoolean("com.dorridex.hdlivewp.hasnewimage", false));
                        if (key.equals("com.dorridex.hdlivewp.enablenotch") ||
                                key.equals("com.dorridex.hdlivewp.radiustop") ||
                                key.equals("com.dorridex.hdlivewp.radiusbottom") ||
                                key.equals("com.dorridex.hdlivewp.notchwidth") ||
                                key.equals("com.dorridex.hdlivewp.notchheight") ||
                                key.equals("com.dorridex.hdlivewp.notchradiustop") ||
                                key.equals("com.dorridex.hdlivewp.notchradiusbottom") ||
                                key.equals("com.dorridex.hdlivewp.notchfullnessbottom")) {
                            synchronized (this) {
                                buildBorderPath();
                            }
                        }else{
                            Log.e("May be", key.equals("com.dorridex.hdlivewp.hasnewimage")&&  prefs.getBoolean("com.dorridex.hdlivewp.hasnewimage", false)?"hhhaha":"hhhaha11111");
                            prefs.edit().putBoolean("com.dorridex.hdlivewp.hasnewimage", false).apply();

                            loadBorderImage();
                        }
                    }
                };
                prefs.registerOnSharedPreferenceChangeListener(listener);
                // Built after the listener is registered, using the new dimensions.
                buildBorderPath();

                // load image if exist
                loadBorderImage();

            }catch (Exception e){
                e.printStackTrace();
            }
        }

        /**
         * Repost is the last step, so frames run back to back while visible; an exception before
         * it is printed and stops the loop until the next show. The black inverse fill goes last
         * so it covers the stroke and the image.
         */
        private void drawFrame() {
            try {
                if (visible) {
                    updateKeyguardState();
                    Canvas c = holder.getSurface().lockHardwareCanvas();
                    // Rotating -90 then translating by width sends portrait (x, y) to (y, width -
                    // x); e.g. portrait top-left (0, 0) lands at the landscape bottom-left (0,
                    // width).
                    if (landscape) {
                        Matrix m = new Matrix();
                        m.preRotate(-90);
                        m.postTranslate(0, width);
                        c.setMatrix(m);
                    }
                    // Negative during the first 300 ms, so clamped stays 0 and the border has zero
                    // width.
                    int t = (int) ((System.nanoTime() - (visibleSince + 300_000_000)) / 1_000_000);
                    // clamped time drives the grow-in animation, raw time drives the rotation
                    int clamped = Math.max(Math.min(t, 1_000), 0);
                    // Blends lock-screen into unlocked size, e.g. 20 and 30 at progress 0.5 give
                    // 25; the overshoot curve then grows it from 0, past full size, back to it at
                    // clamped = 1000.
                    float b = interpolate(prefs.getInt("com.dorridex.hdlivewp.bordersizelockscreen", 20), prefs.getInt("com.dorridex.hdlivewp.bordersize", 20), computeProgress());
                    b *= new OvershootInterpolator().getInterpolation(((float) clamped) / 1_000);
                    c.drawColor(0, PorterDuff.Mode.CLEAR);

                    if (borderImage != null && prefs.getBoolean("com.dorridex.hdlivewp.enableimage", false)) {
                        float left = (width - borderImage.getWidth()) / 2;
                        float top = (height - borderImage.getHeight()) / 2;
                        // Desaturation 50 gives saturation 0.5 and 100 gives gray; visibility
                        // scales red, green and blue toward black, leaving alpha at 1.
                        float i1 = 1 - prefs.getInt("com.dorridex.hdlivewp.imagedesaturationlocked", 50) / 100f;
                        float i2 = 1 - prefs.getInt("com.dorridex.hdlivewp.imagedesaturationunlocked", 50) / 100f;
                        float a1 = prefs.getInt("com.dorridex.hdlivewp.imagevisibilitylocked", 50) / 100f;
                        float a2 = prefs.getInt("com.dorridex.hdlivewp.imagevisibilityunlocked", 50) / 100f;
                        float a = interpolate(a1, a2, computeProgress());
                        // setSaturation overwrites the whole matrix, so the previous frame's scale
                        // does not build up.
                        saturationMatrix.setSaturation(interpolate(i1, i2, computeProgress()));
                        scaleMatrix.setScale(a, a, a, 1);
                        saturationMatrix.postConcat(new ColorMatrix(scaleMatrix));
                        imagePaint.setColorFilter(new ColorMatrixColorFilter(saturationMatrix));
                        c.drawBitmap(borderImage, left, top, imagePaint);
                    }

                    // Degrees grow with raw time over (21 - cyclespeed)^1.3: cyclespeed 10 gives
                    // about 44 degrees per second, 20 gives 1000.
                    float rotation = (float) (t / Math.pow(21 - prefs.getInt("com.dorridex.hdlivewp.cyclespeed", 10), 1.3));
                    Matrix m = new Matrix();
                    m.preRotate(rotation, width / 2, height / 2 /* centre */);
                    gradient.setLocalMatrix(m);

                    strokePaint.setStrokeWidth(b);
                    // Skipping near-zero widths avoids the hairline Paint draws at width 0.
                    if (b > 0.001f) c.drawPath(borderPath, strokePaint);
                    c.drawPath(clipPath, fillPaint);
                    holder.getSurface().unlockCanvasAndPost(c);

                    handler.post(drawRunnable);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
