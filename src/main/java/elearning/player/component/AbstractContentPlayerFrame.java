/*
 * Base for slide content players: it looks up the shared content layout, HTML view and image view
 * from the activity, and holds the current slide node. An inner controller gives fade-in and
 * fade-out helpers. The drawer width hook does nothing here, and subclasses may override it.
 */
package elearning.player.component;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.feifanuniv.elearningmain.R;

public abstract class AbstractContentPlayerFrame extends AbstractSlidePlayerFrame {
	public SlideNode slideNode;
	public AnimationControler animationControler = new AnimationControler();
	
	/**
	 * These field initializers run right after the superclass constructor returns, so the
	 * inherited context must already be usable by then.
	 */
	public RelativeLayout layout = (RelativeLayout) context.findViewById(R.id.player_content);
	public WebView webView = (WebView) context.findViewById(R.id.player_html);
	public ImageView imageView = (ImageView) context.findViewById(R.id.player_imageView);
	
	public AbstractContentPlayerFrame(Controler controler) {
		super(controler);
	}
	
	public void changeSizeWhileDrawerChanged(int width) {
		
	}
	
	/**
	 * Each call reuses the same two 400 ms alpha animations. Show acts only on views that are not
	 * yet visible. Hide sets views to INVISIBLE, so they keep their layout space.
	 */
	class AnimationControler {
		private long ANIMATION_DURATION = 400;
		private Animation showAnimation = new AlphaAnimation(0, 1);
		private Animation hideAnimation;
		
		AnimationControler() {
			showAnimation.setDuration(ANIMATION_DURATION);
			hideAnimation = new AlphaAnimation(1, 0);
			hideAnimation.setDuration(ANIMATION_DURATION);
		}
		
		void show(View v) {
			if(v.getVisibility() != View.VISIBLE) {
				v.startAnimation(showAnimation);
				v.setVisibility(View.VISIBLE);
			}
		}
		
		void hide(View v) {
			if(v.getVisibility() == View.VISIBLE) {
				v.startAnimation(hideAnimation);
				v.setVisibility(View.INVISIBLE);
			}
		}
	}
}
