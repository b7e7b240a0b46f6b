/*
 * Holds the activity's content area: a layout, a media web view and an image view, all looked up
 * by id from the player screen, plus a helper that fades views in and out. The superclass
 * constructor runs first, so `context` is already set when the views are found. Subclasses fill in
 * the empty hooks for web view setup and drawer resizing.
 */
package utils.main.player.component;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.feifanuniv.elearningmain.R;

import utils.main.player.view.MediaWebView;

public abstract class AbstractContentPlayerFrame extends AbstractSlidePlayerFrame {
    public RelativeLayout layout;
    public MediaWebView webView;
    public ImageView imageView;
    public SlideNode slideNode;

    public AbstractContentPlayerFrame(Controler controler) {
        super(controler);
        layout = (RelativeLayout) context.findViewById(R.id.player_content);
        webView = (MediaWebView) context.findViewById(R.id.player_html);
        // Called from the constructor, so an override runs before the subclass's own field
        // initializers and constructor body, and imageView is still null at that point.
        setWebViewSettings();
        imageView = (ImageView) context.findViewById(R.id.player_imageView);
    }

    //variable
    public AnimationControler animationControler = new AnimationControler();

    //function
    public void changeSizeWhileDrawerChanged(int leftMargin) {
    }

    protected void setWebViewSettings() {
    }

    /**
     * One show and one hide alpha animation, 400 ms each, are built once and reused for every
     * view.
     */
    class AnimationControler {
        private long ANIMATION_DURATION = 400;
        private Animation showAnimation, hideAnimation;

        AnimationControler() {
            showAnimation = new AlphaAnimation(0, 1);
            showAnimation.setDuration(ANIMATION_DURATION);
            hideAnimation = new AlphaAnimation(1, 0);
            hideAnimation.setDuration(ANIMATION_DURATION);
        }

        void show(final View view) {
            // Animates only on a real change, so calling show on an already visible view does not
            // restart the fade.
            if (view.getVisibility() != View.VISIBLE) {
                view.startAnimation(showAnimation);
                view.setVisibility(View.VISIBLE);
            }
        }

        void hide(final View view) {
            if (view.getVisibility() == View.VISIBLE) {
                view.startAnimation(hideAnimation);
                // INVISIBLE keeps the view's layout space, unlike GONE, so surrounding views do
                // not shift when it hides.
                view.setVisibility(View.INVISIBLE);
            }
        }
    }
}
