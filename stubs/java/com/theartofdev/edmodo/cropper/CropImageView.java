package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the image-cropper library's CropImageView (not served here): shows a bitmap with
 * a frame over the centred crop area; getCroppedImage() cuts that area out at the fixed aspect
 * ratio and scales it into the min..max result size.
 */
public class CropImageView extends ImageView {
    public Bitmap bitmap;
    public boolean showCropOverlay;
    public boolean fixedAspectRatio;
    public int aspectX = 1;
    public int aspectY = 1;
    public int minWidth;
    public int minHeight;
    public int maxWidth = Integer.MAX_VALUE;
    public int maxHeight = Integer.MAX_VALUE;
    public Paint framePaint = new Paint();

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(4);
    }

    public void setShowCropOverlay(boolean show) {
        showCropOverlay = show;
        invalidate();
    }

    public void setAspectRatio(int x, int y) {
        aspectX = x;
        aspectY = y;
        invalidate();
    }

    public void setMaxCropResultSize(int width, int height) {
        maxWidth = width;
        maxHeight = height;
    }

    public void setMinCropResultSize(int width, int height) {
        minWidth = width;
        minHeight = height;
    }

    public void setFixedAspectRatio(boolean fixed) {
        fixedAspectRatio = fixed;
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
    }

    /** The largest centred area of the bitmap at the aspect ratio (the whole bitmap if not fixed). */
    public Rect cropRect() {
        // The area is always centred and never moved by touch, unlike the library, where the user
        // drags and resizes the crop window.
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (!fixedAspectRatio || aspectX <= 0 || aspectY <= 0) {
            return new Rect(0, 0, w, h);
        }
        int cropW = w;
        int cropH = (int) ((long) w * aspectY / aspectX);
        if (cropH > h) {
            cropH = h;
            cropW = (int) ((long) h * aspectX / aspectY);
        }
        cropW = Math.max(1, cropW);
        cropH = Math.max(1, cropH);
        int left = (w - cropW) / 2;
        int top = (h - cropH) / 2;
        return new Rect(left, top, left + cropW, top + cropH);
    }

    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        Rect crop = cropRect();
        float scale = 1f;
        if (crop.width() > maxWidth || crop.height() > maxHeight) {
            scale = Math.min((float) maxWidth / crop.width(), (float) maxHeight / crop.height());
        }
        if (crop.width() * scale < minWidth || crop.height() * scale < minHeight) {
            scale = Math.max((float) minWidth / crop.width(), (float) minHeight / crop.height());
        }
        int outW = Math.max(1, Math.min(maxWidth, Math.max(minWidth, Math.round(crop.width() * scale))));
        int outH = Math.max(1, Math.min(maxHeight, Math.max(minHeight, Math.round(crop.height() * scale))));
        Bitmap cut = Bitmap.createBitmap(bitmap, crop.left, crop.top, crop.width(), crop.height());
        return Bitmap.createScaledBitmap(cut, outW, outH, true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showCropOverlay && bitmap != null) {
            RectF frame = new RectF(cropRect());
            getImageMatrix().mapRect(frame);
            frame.offset(getPaddingLeft(), getPaddingTop());
            canvas.drawRect(frame, framePaint);
        }
    }
}
