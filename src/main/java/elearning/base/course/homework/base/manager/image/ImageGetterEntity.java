/*
 * Pairs an image URL with a Handler that puts the loaded bitmap into an ImageView. The Handler is
 * created in the constructor, so it delivers on the Looper of the thread that built the entity.
 */
package elearning.base.course.homework.base.manager.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

public class ImageGetterEntity {
	public String imgUrl;
	public Handler callBackHandler;

	public ImageGetterEntity(final String url, final ImageView imageView) {
		this(url, imageView, 0);
	}

	public ImageGetterEntity(final String url, final ImageView imageView, final int drawableID) {
		super();
		imgUrl = url;
		callBackHandler = new Handler() {

			@Override
			public void dispatchMessage(Message msg) {
				super.dispatchMessage(msg);
				Bitmap bitmap = msg.obj == null ? null : (Bitmap) msg.obj;
				// A null bitmap shows the drawableID placeholder; with drawableID 0 there is no
				// placeholder, and the view is simply cleared.
				if ((null == bitmap) && (drawableID != 0)) {
					imageView.setImageBitmap(null);
					imageView.setImageResource(drawableID);
				} else {
					imageView.setImageDrawable(null);
					imageView.setImageBitmap(bitmap);
				}
			}

		};
	}
	
	public ImageGetterEntity(final String url, final ImageView imageView, final int drawableID, final boolean isCircle) {
		super();
		imgUrl = url;
		callBackHandler = new Handler() {

			@Override
			public void dispatchMessage(Message msg) {
				super.dispatchMessage(msg);
				Bitmap bitmap = msg.obj == null ? null : (Bitmap) msg.obj;
				if ((null == bitmap) && (drawableID != 0)) {
					imageView.setImageBitmap(null);
					imageView.setImageResource(drawableID);
				} else {
					// The shorter side is passed to ImageUtil.createCircleImage as the size; for
					// example, a 200x120 bitmap gives 120.
					if (isCircle && bitmap != null){
						bitmap = ImageUtil.createCircleImage(bitmap, Math.min(bitmap.getHeight(), bitmap.getWidth()));
					}
					imageView.setImageDrawable(null);
					imageView.setImageBitmap(bitmap);
				}
			}

		};
	}
}
