/*
 * Draws a two-state toggle as a rounded track with a white knob, and flips the state on each
 * click. A click goes through setChecked and then notifies the listener with the new state. A
 * direct setChecked call only stores the state and requests a redraw; it never notifies the
 * listener.
 */
package elearning.common.view.btn;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关按钮：点击切换开/关，并回调OnChangeListener
 */
public class SwitchButton extends View implements View.OnClickListener {
    private boolean checked = false;
    private OnChangeListener onChangeListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setOnChangeListener(OnChangeListener listener) {
        onChangeListener = listener;
    }

    @Override
    public void onClick(View v) {
        setChecked(!checked);
        if (onChangeListener != null) {
            onChangeListener.onChange(this, checked);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The wanted size is 52×28 dp, and resolveSize lets an exact or smaller at-most spec
        // override it. At density 2 the wanted size is 104×56 px.
        setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float r = h / 2;
        paint.setColor(checked ? Color.rgb(0x2e, 0x9b, 0xe6) : Color.LTGRAY);
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.WHITE);
        // r is half the height, so the track ends are semicircles. The knob radius is r−2, which
        // leaves a 2 px ring, and its centre sits r in from the right edge when on and r from the
        // left edge when off.
        canvas.drawCircle(checked ? w - r : r, r, r - 2, paint);
    }

    public interface OnChangeListener {
        void onChange(SwitchButton sb, boolean state);
    }
}
