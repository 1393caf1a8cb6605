/*
 * Runs a wallpaper's drawing code against an in-memory ARGB_8888 bitmap: each lockCanvas call
 * wraps that same bitmap in a new Canvas, unlockCanvasAndPost just counts the frame, and
 * getSurfaceFrame reports the bitmap's size, so a test can check frames and pixels afterwards; the
 * callback, format and size calls do nothing.
 */
package com.dorridex.hdlivewp.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

/** A wallpaper surface whose canvas draws into a bitmap, so a frame can be checked by pixels. */
public class FakeSurfaceHolder implements SurfaceHolder {
    public final Bitmap bitmap;
    /**
     * Raised only by unlockCanvasAndPost, so it counts posted frames, not locked canvases.
     */
    public int frames;

    public FakeSurfaceHolder(int width, int height) {
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    /** Pixels of the last frame that differ from the colour. */
    public int countOther(int colour) {
        int n = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // Compares whole ARGB ints, so a pixel that differs only in alpha also counts.
                if (bitmap.getPixel(x, y) != colour) n++;
            }
        }
        return n;
    }

    /**
     * Nothing clears the bitmap between frames, so older pixels remain wherever new drawing does
     * not reach, and the dirty rectangle of the other overload is ignored.
     */
    @Override public Canvas lockCanvas() { return new Canvas(bitmap); }
    @Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
    @Override public void unlockCanvasAndPost(Canvas canvas) { frames++; }
    @Override public Rect getSurfaceFrame() { return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()); }
    @Override public Surface getSurface() { return new Surface(); }
    @Override public void addCallback(Callback callback) { }
    @Override public void removeCallback(Callback callback) { }
    @Override public boolean isCreating() { return false; }
    @Override public void setType(int type) { }
    @Override public void setFixedSize(int width, int height) { }
    @Override public void setSizeFromLayout() { }
    @Override public void setFormat(int format) { }
    @Override public void setKeepScreenOn(boolean screenOn) { }
}
