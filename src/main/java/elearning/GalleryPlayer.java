/*
 * Player screen that shows a resource's images in a gallery view with an "n/total" counter.
 * onCreate closes with an error dialog when there is no resource. Otherwise it binds an inline
 * adapter that decodes each image file through ResourceFactory when the gallery asks for that
 * position. AnimationControler fades views in and out over 400 ms.
 */
package elearning;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import utils.main.localserver.msf.config.ResourceFactory;
import utils.main.player.CustomPlayerFrame;
import utils.main.player.component.GalleryPlayerContent;

public class GalleryPlayer extends CustomPlayerFrame {
	private GalleryPlayerContent gallery;
	private TextView tips;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// resource is inherited from CustomPlayerFrame; without it the screen shows a close dialog
		// and skips the layout setup.
		if ( this.resource == null) {
			this.showCloseDialog("文件格式不正确！");
			return;
		}
		this.setContentView(R.layout.player_gallery);

		gallery =  (GalleryPlayerContent) this.findViewById(R.id.gallery_player_content);
		this.updateTitleBarStyle(resource.title);
		this.tips = (TextView) findViewById(R.id.gallery_player_tips);
		
		BaseAdapter adapter = new BaseAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A view is built only when none is recycled; a recycled convertView is returned
				// unchanged and keeps its earlier image.
				if (convertView == null) {
					ImageView v = new ImageView(GalleryPlayer.this);
					v.setLayoutParams(new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.MATCH_PARENT));
					Bitmap bitmap = null;
					try {
						bitmap = BitmapFactory.decodeStream(ResourceFactory
								.loadFile(getPath(resource.resources[position].content)));
					} catch (Exception e) {
						e.printStackTrace();
					}
					// A failed load leaves bitmap null, so the cell shows no image.
					v.setImageBitmap(bitmap);
					// The counter is 1-based: position 0 of 5 images shows "1/5".
					tips.setText((position + 1) + "/"
							+ resource.resources.length);
					convertView = v;
				}
				return convertView;
			}
			@Override
			public long getItemId(int position) {
				return 0;
			}
			@Override
			public Object getItem(int position) {
				return null;
			}
			@Override
			public int getCount() {
				// No resources means an empty gallery rather than a null dereference.
				return resource.resources == null ? 0 : resource.resources.length;
			}
		};
		gallery.setAdapter(adapter);
		
	}

	class AnimationControler {
		private long ANIMATION_DURATION = 400;
		private Animation showAnimation;
		private Animation hideAnimation;

		AnimationControler() {
			this.showAnimation = new AlphaAnimation(0, 1);
			this.showAnimation.setDuration(ANIMATION_DURATION);
			this.hideAnimation = new AlphaAnimation(1, 0);
			this.hideAnimation.setDuration(ANIMATION_DURATION);
		}

		/**
		 * Only a change of state animates; calling show on an already visible view does nothing.
		 */
		void show(View v) {
			if (v.getVisibility() != View.VISIBLE) {
				v.startAnimation(showAnimation);
				v.setVisibility(View.VISIBLE);
			}
		}

		void hide(View v) {
			if (v.getVisibility() == View.VISIBLE) {
				v.startAnimation(hideAnimation);
				// INVISIBLE keeps the view's layout space, so the views around it do not shift.
				v.setVisibility(View.INVISIBLE);
			}
		}
	}
}
