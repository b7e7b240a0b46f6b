/*
 * Draws a score gauge as two round-capped stroke arcs: a full light-grey track, and over it a
 * white arc whose sweep is proportional to the clamped value. Each call to setCurrentValue
 * triggers a redraw.
 */
package elearning.course.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Arc gauge of the course score header: a grey 270-degree track and, over it, the part that the
 * current value (a percentage, 0 to 100) fills.
 */
public class ColorArcProgressBar extends View {

    /**
     * Angles run clockwise from three o'clock, so starting at 135 and sweeping 270 leaves the
     * 90-degree gap at the bottom.
     */
    private static final float START_ANGLE = 135, SWEEP_ANGLE = 270, MAX_VALUE = 100;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float currentValue;

    public ColorArcProgressBar(Context context) {
        this(context, null);
    }

    public ColorArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setCurrentValue(float value) {
        // Clamps to 0..100, so 120 draws as a full arc and -5 as none.
        currentValue = Math.max(0, Math.min(MAX_VALUE, value));
        invalidate();
    }

    public float getCurrentValue() {
        return currentValue;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(stroke);
        // The stroke is a tenth of the smaller side, and the oval is inset by it so the stroke
        // stays inside the view: 200x200 gives stroke 20 and bounds 20..180.
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(bounds, START_ANGLE, SWEEP_ANGLE, false, paint);
        paint.setColor(Color.WHITE);
        // A value of 50 sweeps 135 degrees.
        canvas.drawArc(bounds, START_ANGLE, SWEEP_ANGLE * currentValue / MAX_VALUE, false, paint);
    }
}
