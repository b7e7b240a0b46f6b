/*
 * Draws a light grey bar and fills it from the left in blue in proportion to the progress value.
 * setProgress clamps the value and redraws.
 */
package elearning.common.view.processbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 矩形下载进度条（0-100）
 */
public class RectProgressBar extends View {
    private int progress = 0;
    private final Paint paint = new Paint();

    public RectProgressBar(Context context) {
        this(context, null);
    }

    public RectProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        // Clamped to 0–100, so 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(Color.rgb(0x2e, 0x9b, 0xe6));
        // Dividing by 100f keeps the fill width fractional: progress 37 on a 250 px view fills
        // 92.5 px.
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
    }
}
