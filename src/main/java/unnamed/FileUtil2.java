/*
 * Static helpers that write a byte array to a file, creating missing parent directories first, and
 * read a whole regular file back into a byte array; both print errors instead of throwing.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil2 {
	public static void writeBytes(File saveFile, byte[] installContent) {
		// getParentFile gives null for a bare file name, so saveFile needs a parent path.
		File dir = saveFile.getParentFile();
		if (!dir.exists()) {
			dir.mkdirs();
		}

		FileOutputStream os = null;
		try {
			os = new FileOutputStream(saveFile);
			// On a write error the partial file is deleted, so callers find it missing rather than
			// reading a partial file.
			os.write(installContent);
		} catch (Exception e) {
			e.printStackTrace();
			saveFile.delete();
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public static byte[] readBytes(File file) {
		byte[] result = null;
		
		// The result is null for a missing file, a directory, or after any read error.
		if(file.isFile()) {
			result = new byte[(int)file.length()];
			FileInputStream input = null;
			
			try {
				input = new FileInputStream(file);
				input.read(result);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			} finally {
				if(input != null) {
					try {
						input.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}			
		}
		
		return result;
		
	}
}
