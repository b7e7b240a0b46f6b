/*
 * Loading overlay that spins an image without end, with optional caption text below it. Without
 * text, it fills its background and centres the spinner. With text, it places the spinner a
 * quarter of the screen height from the top and the caption 30 px below it. show and hide pass
 * through show(boolean), which acts only when the state changes and records it in lastShowState.
 * showTemp toggles the display without changing that record, and only while the overlay is
 * recorded as shown.
 */
package elearning.common.view.processbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.common.App;

/**
 * 等待动画
 */
public class RollProgressBar extends RelativeLayout {
    
    /**
     * Id given to the image so the caption can be placed BELOW it.
     */
    private static final int ROLLID = 1;

    private ImageView rollIv;

    private Animation mAnimation;

    /**
     * Shown state as last set by show or hide; showTemp neither reads a new value into it nor
     * changes it.
     */
    private boolean lastShowState = false;

    private TextView textView;

    public RollProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(null);
    }

    public RollProgressBar(Context context) {
        super(context);
        init(null);
    }

    public RollProgressBar(Context context, String text) {
        super(context);
        init(text);
    }

    public void show() {
        show(true);
    }

    public void hide() {
        show(false);
    }
    
    /**
     * Example: after show(), showTemp(false) hides the overlay and showTemp(true) brings it back;
     * after hide(), both calls do nothing, because lastShowState is false.
     */
    public void showTemp(boolean isShow){
        synchronized (this){
            if(lastShowState){
                controlAnimation(isShow);
            }
        }
    }

    private void init(String text) {

        rollIv = new ImageView(getContext());
        rollIv.setMaxWidth(64);
        rollIv.setMaxHeight(64);
        rollIv.setId(ROLLID);
        rollIv.setImageResource(R.drawable.roll_progressbar_fg);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // A null or empty text gives the plain layout, which is the one both text-less
        // constructors use.
        if (text == null || text.equals("")) {
            setBackgroundColor(getResources().getColor(R.color.bg));
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(rollIv, params);
        } else {
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.setMargins(0, App.getScreenParams().getHeight() / 4, 0, 0);
            addView(rollIv, params);

            textView = new TextView(getContext());
            textView.setMinHeight(50);
            textView.setMinWidth(100);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(18);
            textView.setTextColor(getResources().getColor(R.color.loading_text_green));
            textView.setText(text);
            RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            textParams.addRule(RelativeLayout.BELOW, ROLLID);
            textParams.setMargins(0, 30, 0, 0);
            addView(textView, textParams);
        }

        // A clickable view consumes touches, so taps do not reach the views behind the overlay.
        setClickable(true);
        initAnimation();
    }

    private void initAnimation() {
        // Turns about the image's own centre, one turn per 1000 ms, repeating forever at constant
        // speed because the interpolator is linear.
        mAnimation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mAnimation.setDuration(1000);
        mAnimation.setFillAfter(true);
        mAnimation.setRepeatMode(Animation.RESTART);
        mAnimation.setRepeatCount(Animation.INFINITE);
        mAnimation.setInterpolator(new LinearInterpolator());
    }

    private void show(boolean isShow) {
        synchronized (this) {
            // Repeated show() or hide() calls do nothing, so the animation is not restarted while
            // it is already running.
            if (isShow != lastShowState) {
                controlAnimation(isShow);
                lastShowState = isShow;
            }
        }
    }

    private void controlAnimation(boolean isShow) {
        if (isShow) {
            // The view is made visible before the animation starts, and the animation is cleared
            // before the view is set GONE.
            setVisibility(View.VISIBLE);
            rollIv.startAnimation(mAnimation);
        } else {
            rollIv.clearAnimation();
            setVisibility(View.GONE);
        }
    }

}
