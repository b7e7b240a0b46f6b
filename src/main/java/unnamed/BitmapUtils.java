/*
 * Decodes bitmaps from bytes and saves them as JPEG files.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapUtils {

	public static Bitmap decodeBitmap(byte[] data) {
		// Returns null for bytes that are not a decodable image; a null array throws.
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/**
	 * Saves the bitmap as a JPEG named name in folder dir (made when missing); false on failure.
	 */
	public static boolean saveBitmap(File dir, String name, Bitmap bitmap) {
		try {
			// The result of mkdirs is ignored; if the folder cannot be made, opening the stream
			// throws and the method returns false.
			dir.mkdirs();
			FileOutputStream out = new FileOutputStream(new File(dir, name));
			// Quality is 90 of 100, and the file is JPEG whatever extension name has.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
