/*
 * Loads images for display and caches each one as a file named by the MD5 of its URL, in a
 * directory chosen once when the singleton is built. getBitmap checks that cache first. Otherwise
 * it downloads with the cookie cache's cookie, writes the bytes to the cache file and decodes from
 * that file, so every bitmap is read from disk. getInputStream follows the same
 * cache-then-download path for raw streams. Without a prior setCookieCache call, downloads send no
 * Cookie header.
 */
package elearning.base.course.homework.base.manager.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import elearning.base.course.bookshelf.ELearningManager;
import elearning.base.framework.common.connection.cookie.manager.ICookieCache;
import utils.main.util.LogUtil;
import utils.main.util.cryption.MD5Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageStore {
	private static ImageStore imgStore;
	private static final String PATH_ON_SDCARD = ELearningManager.BASE_PATH_ON_SDCARD + "/ImgCache";
	private static final String PATH_ON_EXSDCARD = ELearningManager.BASE_PATH_ON_SDCARD + "/ImgCache";
	private String PATH = PATH_ON_EXSDCARD;
	private final int zoomSize = 0;
	/**
	 * Only the first non-null cache is kept; later calls are ignored once mCookieCache is set.
	 */
	public void setCookieCache(ICookieCache cookieCache) {
		if (mCookieCache == null) {
			mCookieCache = cookieCache;
		} 
	}
	
	public ICookieCache mCookieCache;
	
	/**
	 * Tests whether the directory is writable by creating and then removing a testFolder inside
	 * it. If either mkdirs fails, PATH switches to PATH_ON_SDCARD and that directory is created.
	 */
	private ImageStore() {
		File rootFile = new File(PATH_ON_EXSDCARD);
		if (!rootFile.exists()) {
			if (!rootFile.mkdirs()) {
				this.PATH = PATH_ON_SDCARD;
				mkdir(PATH);
			}
		}
		if (rootFile.exists()) {
			File newFile = new File(rootFile.getAbsolutePath() + "/" + "testFolder");
			if (!newFile.mkdirs()) {
				this.PATH = PATH_ON_SDCARD;
				mkdir(PATH);
			} else {
				newFile.delete();
			}
		}
	}

	public static ImageStore getInstance() {
		if (imgStore == null) {
			imgStore = new ImageStore();
		}
		return imgStore;
	}

	private boolean mkdir(String path) {
		File file = new File(path);
		return file.exists() || file.mkdirs();
	}
	
	/**
	 * Each string is parsed as a decimal integer and narrowed to a byte, so "255" becomes -1. A
	 * non-numeric entry or undecodable data returns null instead of throwing.
	 */
	public  Bitmap getImg(String[] data){
		Bitmap bitmap = null;
		try {
			byte[] b1 = new byte[ data.length ];
			for (int i = 0; i < data.length; i++) {
				 b1[i] = (byte) Integer.parseInt( data[i] ); 
			}
			bitmap = BitmapFactory.decodeByteArray(b1, 0, b1.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	public Drawable getImg(String url) throws Exception {
		return new BitmapDrawable(getBitmap(url));
	}

	/**
	 * The URL is encoded first, so the cache key and the request both use the encoded form.
	 */
	public Bitmap getBitmap(String url) throws Exception {
		String s = encode(url);
		Bitmap	bitmap = getBitMapFromSDCard(s);
		if (bitmap == null) {
			bitmap = getBitMapFromUrl(s);
		}
		return bitmap;
	}


	public InputStream getInputStream(String url) throws Exception {
		InputStream is = getInputStreamFromSDCard(url);
		if (is == null) {
			is = getInputStreamFromUrl(url);
			writeInputStream2SDCard(is, url);
			// the downloaded stream is closed after caching, so reopen the cached file
			is = getInputStreamFromSDCard(url);
		}
		return is;
	}
	

	/**
	 * A failed connect, read or write deletes the partly written cache file so a broken image is
	 * not served later, and null is returned.
	 */
	private Bitmap getBitMapFromUrl(String url) {
		Bitmap bitmap = null;
		try {
			URL u = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) u.openConnection();
			if(mCookieCache!= null){
				String cookie = mCookieCache.getNewCookie();
				conn.setRequestProperty("Cookie", cookie);
			}
			conn.setConnectTimeout(8000);
			conn.connect();
			InputStream is = conn.getInputStream();
			writeInputStream2SDCard(is, url);
			bitmap = getBitMapFromSDCard(url);
			is.close();
			conn.disconnect();
		} catch (Exception e) {
			getFile(url).delete();
			LogUtil.e("getBitMapFromUrl Exception", url);
		}
		return bitmap;
	}

	/**
	 * URL-encodes each run of Chinese characters, leaving the rest of the string unchanged.
	 */
	public String encode(String str) {
		// Matches runs of characters in U+4E00 to U+9FA5. For "img/图.png" only the middle
		// character is percent-encoded, and slashes and ASCII stay intact.
		String zhPattern = "[\u4e00-\u9fa5]+";
		Pattern p = Pattern.compile(zhPattern);
		Matcher m = p.matcher(str);
		StringBuffer b = new StringBuffer();
		while (m.find()) {
			m.appendReplacement(b, URLEncoder.encode(m.group(0)));
		}
		m.appendTail(b);
		return b.toString();
	}
	
	private InputStream getInputStreamFromUrl(String url) {
		InputStream is = null;
		try {
			URL u = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) u.openConnection();
			is = conn.getInputStream();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return is;
	}

	/**
	 * A missing file throws inside the try and yields null, which getBitmap treats as a cache
	 * miss. A file that will not decode is deleted so the next call downloads again. An
	 * inSampleSize of 0 acts as 1, giving full-size images.
	 */
	private Bitmap getBitMapFromSDCard(String url) throws Exception {
		Bitmap bitmap = null;
		try {
			FileInputStream fis = new FileInputStream(getFile(url));
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = zoomSize;
			bitmap = BitmapFactory.decodeStream(fis, null, options);
			if (bitmap == null) {
				getFile(url).delete();
			}
			fis.close();
		} catch (Exception e) {
		}
		return bitmap;
	}

	private InputStream getInputStreamFromSDCard(String url) throws Exception {
		InputStream is = null;
		try {
			is = new FileInputStream(getFile(url));
		} catch (Exception e) {
		}
		return is;
	}

	/**
	 * The buffer is available() bytes when that is non-zero, else 1 MiB. Any existing file is
	 * overwritten, and the input stream is closed here.
	 */
	private void writeInputStream2SDCard(InputStream is, String url) throws Exception {
		FileOutputStream fos = null;
		byte[] b = null;
		int length = 0; // 读取的数据长度
		int len = 1024 * 1024; // 读数据的缓存
		if (is.available() != 0) {
			len = is.available();
		}
		fos = new FileOutputStream(getFile(url), false);

		b = new byte[len];
		while ((length = is.read(b)) != -1) {
			fos.write(b, 0, length);
		}

		if (is != null)
			is.close();
		if (fos != null)
			fos.close();
	}

	/**
	 * Recreates the cache directory if it was removed, and hashes the exact string passed, so
	 * differently encoded forms of one URL map to different files.
	 */
	public File getFile(String url) {
		File file = null;
		try {
			File dir = new File(PATH);
			if (!dir.exists())
				dir.mkdirs();
			file = new File(PATH + "/" + MD5Util.getMD5String(url));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return file;
	}

	public static byte[] Bitmap2Byte(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

}
