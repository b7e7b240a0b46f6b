/*
 * Rebuilds an image from an int array by keeping each element's low 8 bits as one byte and
 * decoding the bytes with BitmapFactory; a null array or a failed decode yields null.
 */
package utils.main.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class PhotoUtil {

	/**
	 * 将整型数组转换为图片
	 * @param photodata
	 * @return
	 */
	public static Bitmap getMyPhoto(Context cont,int[] photodata){
		
		byte[] b1 = null;
		Bitmap my_photo = null;

		try {
			b1 = new byte[photodata.length];
			for (int i = 0; i < photodata.length; i++) {
				b1[i] = (byte) photodata[i];
			}

			my_photo = BitmapFactory.decodeByteArray(b1, 0, b1.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return my_photo;
	}
}
