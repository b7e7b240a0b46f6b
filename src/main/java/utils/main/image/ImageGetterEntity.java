/*
 * Pairs an image URL with a Handler that writes the loaded bitmap into an ImageView; the
 * no-argument Handler binds to the constructing thread's Looper, so the view is updated on that
 * thread.
 */
package utils.main.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

public class ImageGetterEntity
{
	public Handler	callBackHandler;
	public String	imgUrl;

	public ImageGetterEntity(String url, final ImageView imageView)
	{
		this(url, imageView, 0);
	}

	public ImageGetterEntity(String url, final ImageView imageView, final int drawableID)
	{
		imgUrl = url;
		// dispatchMessage is overridden instead of handleMessage, so the view update runs for
		// every message after the default dispatch.
		callBackHandler = new Handler()
		{
			@Override
			public void dispatchMessage(Message msg)
			{
				super.dispatchMessage(msg);
				Bitmap mbBitmap = (msg.obj == null)?null:(Bitmap) msg.obj;
				// A null bitmap shows the drawableID resource when one was given; with drawableID
				// 0 the view is set to a null bitmap.
				if(mbBitmap == null && drawableID != 0)
				{
					imageView.setImageBitmap(null);
					imageView.setImageResource(drawableID);
				}
				else
				{
					imageView.setImageDrawable(null);
					imageView.setImageBitmap(mbBitmap);
				}

			}
		};
	}

	/**
	 * Same as the three-argument form, except that with isCircle a non-null bitmap is cropped to a
	 * circle sized by its shorter side, e.g. 80 for a 120 by 80 bitmap.
	 */
	public ImageGetterEntity(String url, final ImageView imageView, final int drawableID, final boolean isCircle)
	{
		imgUrl = url;
		callBackHandler = new Handler()
		{
			@Override
			public void dispatchMessage(Message msg)
			{
				super.dispatchMessage(msg);
				Bitmap bitmap;
				bitmap = (msg.obj == null)?null:(Bitmap) msg.obj;
				if(bitmap == null && drawableID != 0)
				{
					imageView.setImageBitmap(null);
					imageView.setImageResource(drawableID);
				}
				else
				{
					if(isCircle && bitmap != null)
					{
						bitmap = ImageUtil.createCircleImage(bitmap, Math.min(bitmap.getHeight(), bitmap.getWidth()));
					}
					imageView.setImageDrawable(null);
					imageView.setImageBitmap(bitmap);
				}
			}
		};
	}
}
