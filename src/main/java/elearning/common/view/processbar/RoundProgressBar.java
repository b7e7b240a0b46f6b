/*
 * Circular progress control with a play and pause state. The constructors read colours, ring
 * width, max, text size and colour, text display and style from XML attributes, with defaults.
 * onDraw paints a translucent backdrop, a filled disc, a faint ring, and then a progress arc from
 * the top, either stroked or as a pie. It also draws a percentage in stroke style and a pause
 * image while paused. A click toggles the paused state through changeProgressState, which tells
 * the listener; setProgress clamps the value and clears the pause without telling the listener.
 */
package elearning.common.view.processbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.feifanuniv.elearningmain.R;

import java.io.InputStream;

/**
 * 播放特效
 */
public class RoundProgressBar extends View implements android.view.View.OnClickListener {
    private Paint paint = new Paint();
    private int roundColor;
    private int roundProgressColor;
    private int textColor = Color.BLACK;
    private float textSize;
    private float roundWidth;
    private int max;
    private int progress;
    private boolean textIsDisplayable;
    private int style;
    private Bitmap bitmap;
    private OnProgressStateChangedLinster onProgressStateChangedLinster;
    /**
     * Starts true, so the pause image is drawn until progress is set or the view is clicked.
     */
    private boolean isPause = true;
    /**
     * Match the style attribute: 0 draws a stroked arc and 1 a filled pie.
     */
    public static final int STROKE = 0;
    public static final int FILL = 1;

    public interface OnProgressStateChangedLinster {
        void pause();

        void progressing();
    }

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                R.styleable.RoundProgressBar);
        roundColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundColor,
                Color.WHITE);
        roundProgressColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundProgressColor,
                0xFF619FDE);
        roundWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_roundWidth, 6);
        max = mTypedArray.getInteger(R.styleable.RoundProgressBar_max, 100);
        textSize = mTypedArray.getInteger(R.styleable.RoundProgressBar_roundprogress_text, 20);
        textColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundProgress_text_color, 0xFF619FDE);
        textIsDisplayable = mTypedArray.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
        style = mTypedArray.getInt(R.styleable.RoundProgressBar_style, 0);
        mTypedArray.recycle();
        
        setOnClickListener(this);
        setMaxAndOriginal(100, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawColor(0x80AAAAAA);
        
        // Sizes follow the view height. Example: a height of 300 gives a disc radius of 50.
        int centreY = getHeight() / 2;
        int centreX = getWidth() / 2;
        int radius = getHeight() / 6;

        paint.setColor(roundColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        canvas.drawCircle(centreX, centreY, radius, paint);
        // The stroke is centred on its radius, so placing it half the ring width outside the disc
        // puts its inner edge on the disc's rim. Example: radius 50 and roundWidth 6 give a ring
        // centred at 53 that covers 50 to 56.
        int radiusC = (int) (radius + roundWidth / 2f);
        paint.setAlpha(150);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        canvas.drawCircle(centreX, centreY, radiusC, paint);

        paint.setAlpha(255);
        paint.setStrokeWidth(roundWidth + 1);
        paint.setColor(roundProgressColor);
        // Bounds of the ring circle, so the progress arc lies on top of the ring.
        RectF oval = new RectF(centreX - radius - roundWidth / 2, centreY - radius - roundWidth / 2,
                centreX + radius + roundWidth / 2, centreY + radius + roundWidth / 2);

            switch (style) {
            case STROKE:
                paint.setStyle(Paint.Style.STROKE);
                // Starts at 270 degrees, which is the top, and sweeps clockwise in proportion to
                // progress. Example: 25 of 100 sweeps 90 degrees, one quarter.
                canvas.drawArc(oval, 270, 360.0F * progress / max, false, paint); //根据进度画圆弧
                break;

            case FILL:
    			paint.setStyle(Paint.Style.FILL_AND_STROKE);
    			// No pie is drawn at zero progress.
    			if (progress != 0)
    				canvas.drawArc(oval, 270, 360 * progress / max, true, paint); // 根据进度画圆弧
    			break;
            }

        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(radius);
        // Example: progress 1 of max 3 gives 0.333, which becomes 33.
        int percent = (int) (((float) progress / (float) max) * 100); //中间的进度百分比，先转换成float在进行除法运算，不然都为0
        float textWidth = paint.measureText(percent + "");

        // The percentage appears only in stroke style, only when text is enabled, and not at 0. It
        // is centred horizontally by its measured width, and its vertical offset uses the textSize
        // attribute, not the paint size of radius.
        if (textIsDisplayable && percent != 0 && style == STROKE) {
            canvas.drawText(percent + "", centreX - textWidth / 2, centreY + textSize / 2, paint); //画出进度百分比
        }
        if (isPause) {
            // The pause image is scaled to the disc's diameter and drawn over it, centred on the
            // view.
            Bitmap bitmap = Bitmap.createScaledBitmap(getBitmap(), radius * 2, radius * 2, true);
            canvas.drawBitmap(bitmap, centreX - radius, centreY - radius, paint);
        }
    }

    /**
     * Decodes the image from the raw resource on each call and keeps the latest result in the
     * bitmap field.
     */
    protected Bitmap getBitmap() {
        InputStream is;
        is = getResources().openRawResource(R.drawable.progress_stop1);
        BitmapDrawable bmpDraw = new BitmapDrawable(getResources(), is);
        this.bitmap = bmpDraw.getBitmap();

        return bitmap;

    }

    public void setMaxAndOriginal(int max, int original) {
        // Applies only when max is positive and original lies between 1 and max inclusive; any
        // other pair leaves every field unchanged. When it applies, the control is also put into
        // the paused state.
        if (max > 0 && original > 0 && original <= max) {

            this.max = max;
            progress = original;
            isPause = true;

            postInvalidate();
        }

    }

    /**
     * Sets the state, calls the matching listener method if a listener is set, and asks for a
     * redraw. postInvalidate can be called from a non-UI thread.
     */
    public void changeProgressState(boolean isPause) {

        if (isPause) {

            this.isPause = true;
            if (onProgressStateChangedLinster != null) {
                onProgressStateChangedLinster.pause();
            }

        } else {
            this.isPause = false;
            if (onProgressStateChangedLinster != null) {
                onProgressStateChangedLinster.progressing();
            }

        }
        postInvalidate();

    }

    public synchronized void setProgress(int progress) {
        // Clamps into 0..max. Example: -5 becomes 0, and 150 with max 100 becomes 100.
        if (progress < 0) {
            progress = 0;
        }
        this.progress = progress > max ? max : progress;
        // New progress resumes a paused control, which hides the pause image without calling the
        // listener.
        if (isPause) {
            isPause = false;

        }

        postInvalidate();

    }

    @Override
    public void onClick(View v) {
        // Each click flips the state and notifies the listener through changeProgressState.
        if (isPause) {
            changeProgressState(false);
        } else {
            changeProgressState(true);
        }
    }

    /**
     * Holds one listener, replacing any earlier one; null is allowed because changeProgressState
     * checks for it.
     */
    public void setOnProgressStateChangedLinster(OnProgressStateChangedLinster onProgressStateChangedLinster) {
        this.onProgressStateChangedLinster = onProgressStateChangedLinster;
    }

}
