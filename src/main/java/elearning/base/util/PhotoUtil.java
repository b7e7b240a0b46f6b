/*
 * Decodes an image from an int array by casting each element to a byte, which keeps only its low
 * eight bits.
 */
package elearning.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class PhotoUtil {
	public static Bitmap getMyPhoto(Context c, int[] photo) {
		Bitmap pic = null;
		try {
			byte[] b1 = new byte[photo.length];
			for (int i = 0; i < photo.length; i++) {
				b1[i] = (byte) photo[i];
			}
			// decodeByteArray returns null for data it cannot decode, and a thrown exception also
			// leaves pic null.
			pic = BitmapFactory.decodeByteArray(b1, 0, b1.length);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return pic;
	}
}
