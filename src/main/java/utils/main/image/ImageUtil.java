/*
 * Cuts a circle from the middle of a bitmap. It first draws a filled circle, then draws the source
 * with SRC_IN, which keeps source pixels only where the circle was drawn.
 */
package utils.main.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

public class ImageUtil {

	/**
	 * A diameter x diameter bitmap showing the middle of the source inside a circle; the rest is
	 * transparent.
	 */
	public static Bitmap createCircleImage(Bitmap source, int diameter) {
		Bitmap output = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawCircle(diameter / 2f, diameter / 2f, diameter / 2f, paint);
		// keep only the part of the bitmap inside the circle
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// Centers the crop: a source 300 wide with diameter 200 gives left 50, and a source
		// smaller than the diameter gives a negative offset.
		int left = (source.getWidth() - diameter) / 2;
		int top = (source.getHeight() - diameter) / 2;
		canvas.drawBitmap(source, new Rect(left, top, left + diameter, top + diameter),
				new Rect(0, 0, diameter, diameter), paint);
		return output;
	}
}
