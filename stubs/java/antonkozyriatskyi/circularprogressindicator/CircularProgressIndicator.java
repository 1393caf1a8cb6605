package antonkozyriatskyi.circularprogressindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the CircularProgressIndicator library (not served here): draws the progress as an
 * arc over a faint ring with "current/max" in the middle.
 */
public class CircularProgressIndicator extends View {
    public double progress;
    public double maxProgress = 100;
    public Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircularProgressIndicator(Context context) {
        this(context, null);
    }

    /**
     * XML attributes are ignored and fixed paints are used, unlike the library, which reads its
     * colours, stroke widths and text size from them.
     */
    public CircularProgressIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(6 * density);
        ringPaint.setColor(Color.LTGRAY);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(6 * density);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.rgb(0x3F, 0x51, 0xB5));
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * density);
    }

    /**
     * The new value is drawn at once, unlike the library, which animates from the old progress by
     * default.
     */
    public void setProgress(double current, double max) {
        progress = current;
        maxProgress = max;
        invalidate();
    }

    public double getProgress() {
        return progress;
    }

    public double getMaxProgress() {
        return maxProgress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = ringPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight()) - 2 * inset;
        if (size <= 0) {
            return;
        }
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        RectF oval = new RectF(left, top, left + size, top + size);
        canvas.drawOval(oval, ringPaint);
        float sweep = maxProgress > 0 ? (float) (360 * Math.min(1, progress / maxProgress)) : 0;
        canvas.drawArc(oval, -90, sweep, false, arcPaint);
        String text = (long) progress + "/" + (long) maxProgress;
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, getWidth() / 2f, y, textPaint);
    }
}
