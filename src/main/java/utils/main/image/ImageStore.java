/*
 * Caches images as files and downloads them over HTTP on a miss. getBitmap encodes the URL, tries
 * the cache file under PATH, and on a miss downloads with an optional cookie. It writes the body
 * to the cache file and decodes it back from disk. Cache files are named by the MD5 of the source
 * string, so one URL always maps to one file. getInputStream follows the same cache-then-network
 * order for raw streams, and the constructor fixes PATH once.
 */
package utils.main.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import elearning.base.course.bookshelf.ELearningManager;
import elearning.common.cookie.manager.ICookieCache;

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

import utils.main.util.LogUtil;
import utils.main.util.cryption.MD5Util;

public class ImageStore
{

	/**
	 * Returns true when the directory already exists or was created along with any missing
	 * parents.
	 */
	private boolean mkdir(String path)
	{
		File file = new File(path);
		if (file.exists())
		{
			return true;
		}
		if (file.mkdirs())
		{
			return true;
		}
		return false;
	}

	/**
	 * PATH switches to PATH_ON_SDCARD when the preferred root is absent and cannot be created, or
	 * when a probe subdirectory cannot be created inside it.
	 */
	private ImageStore()
	{
		File rootFile = new File(PATH_ON_EXSDCARD);
		if (! rootFile.exists())
		{
			if (!rootFile.mkdirs())
			{
				PATH = PATH_ON_SDCARD;
				mkdir(PATH);
			}
		}
		if(rootFile.exists())
		{
			// check that the cache directory is writable
			File newFile    = new File(rootFile.getAbsolutePath()+"/testFolder");
			if (!newFile.mkdirs())
			{
				PATH = PATH_ON_SDCARD;
				mkdir(PATH);
			}
			else
			{
				newFile.delete();
			}
		}
	}

	/**
	 * Lazily created single instance; every caller shares PATH and the cookie cache.
	 */
	public static ImageStore getInstance()
	{
		if (imgStore == null)
		{
			imgStore = new ImageStore();
		}
		return imgStore;
	}

	/**
	 * Decodes an image from decimal strings, one byte each; values above 127 wrap in the cast,
	 * e.g. "200" becomes -56, bit pattern 0xC8. Any parse or decode failure returns null.
	 */
	public Bitmap getImg(String[] value)
	{
		Bitmap bitmap = null;
		try
		{
			byte[] b1 = new byte[value.length];
			for (int i = 0; i < value.length; ++ i)
			{
				String s2 = value[i];
				b1[i] = (byte) Integer.parseInt(s2);
			}
			bitmap = BitmapFactory.decodeByteArray(b1, 0, b1.length);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * The result is a BitmapDrawable object even when getBitmap returns null.
	 */
	public Drawable getImg(String src) throws Exception
	{
		return new BitmapDrawable(getBitmap(src));
	}

	public Bitmap getBitmap(String src) throws Exception
	{
		// The encoded string serves as both download URL and cache key, so the encoded and
		// unencoded forms of a URL share one file.
		src = encode(src);
		Bitmap bitmap = getBitMapFromSDCard(src);
		if (bitmap == null)
		{
			bitmap = getBitMapFromUrl(src);
		}
		return bitmap;
	}

	/**
	 * Unlike getBitmap, this method does not encode the source.
	 */
	public InputStream getInputStream(String src) throws Exception
	{
		InputStream is = getInputStreamFromSDCard(src);
		if (is == null)
		{
			is = getInputStreamFromUrl(src);
			writeInputStream2SDCard(is, src);
			// the downloaded stream is closed after caching, read it back from the cache
			is = getInputStreamFromSDCard(src);
		}
		return is;
	}

	/**
	 * Connects with an 8-second timeout, sending the cookie from mCookieCache when one is set. The
	 * bitmap is decoded from the written cache file, so it goes through the same inSampleSize as a
	 * cache hit.
	 */
	private Bitmap getBitMapFromUrl(String src)
	{
		Bitmap bitmap = null;
		try
		{
			URL u = new URL(src);
			HttpURLConnection conn = (HttpURLConnection) u.openConnection();
			if (mCookieCache != null)
			{
				String cookie = mCookieCache.getNewCookie();
				conn.setRequestProperty("Cookie", cookie);
			}
			conn.setConnectTimeout(8000);
			conn.connect();
			InputStream is = conn.getInputStream();
			writeInputStream2SDCard(is, src);
			bitmap = getBitMapFromSDCard(src);
			is.close();
			conn.disconnect();
		}
		catch (Exception e)
		{
			// Removes any partly written file so the next call downloads again instead of decoding
			// a truncated image.
			getFile(src).delete();
			LogUtil.e("getBitMapFromUrl Exception",src.toString());
		}
		return bitmap;
	}

	/**
	 * Encodes as PNG; the quality value 100 has no effect because PNG is lossless.
	 */
	public static byte[] Bitmap2Byte(Bitmap bm)
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * Percent-encodes each run of characters in U+4E00 to U+9FA5 with the one-argument
	 * URLEncoder.encode, which uses the platform default charset; all other characters pass
	 * through unchanged.
	 */
	public String encode(String str)
	{
		String zhPattern = "[\\u4e00-\\u9fa5]+";
		Pattern p = Pattern.compile(zhPattern);
		Matcher m = p.matcher(str);
		StringBuffer b = new StringBuffer();
		while (m.find())
		{
			m.appendReplacement(b, URLEncoder.encode(m.group(0)));
		}
		m.appendTail(b);
		return b.toString();
	}

	private InputStream getInputStreamFromUrl(String src)
	{
		InputStream is = null;
		try
		{
			URL u = new URL(src);
			HttpURLConnection conn = (HttpURLConnection) u.openConnection();
			is = conn.getInputStream();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return is;
	}

	/**
	 * Returns null when the file is missing or unreadable, since the exception is swallowed; a
	 * file that exists but fails to decode is deleted so it is fetched again.
	 */
	private Bitmap getBitMapFromSDCard(String src) throws Exception
	{
		Bitmap bitmap = null;
		try
		{
			FileInputStream fis = new FileInputStream(getFile(src));
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = zoomSize;
			bitmap = BitmapFactory.decodeStream(fis, null, options);
			if (bitmap == null)
			{
				getFile(src).delete();
			}
			fis.close();
		}
		catch (Exception e)
		{
		}
		return bitmap;
	}

	private InputStream getInputStreamFromSDCard(String src) throws Exception
	{
		InputStream is = null;
		try
		{
			is = new FileInputStream(getFile(src));
		}
		catch (Exception e)
		{
		}
		return is;
	}

	/**
	 * The buffer is sized by available() when non-zero, otherwise 1 MiB; the file is overwritten
	 * rather than appended, and both streams are closed at the end.
	 */
	private void writeInputStream2SDCard(InputStream is, String src) throws Exception
	{
		int length = 1024 * 1024;
		if (is.available() != 0)
		{
			length = is.available();
		}
		FileOutputStream fos = new FileOutputStream(getFile(src), false);
		byte[] b = new byte[length];
		int len;
		while ((len = is.read(b)) != -1)
		{
			fos.write(b, 0, len);
		}

		if (is != null)
		{
			is.close();
		}

		if (fos != null)
		{
			fos.close();
		}
	}

	/**
	 * Creates PATH if needed and maps the source to PATH/MD5(src), so any string, even one with
	 * slashes, becomes one flat file name.
	 */
	public File getFile(String src)
	{
		File file = null;
		try
		{
			File dir = new File(PATH);
			if (!dir.exists())
			{
				dir.mkdirs();
			}
			file = new File(PATH + "/" + MD5Util.getMD5String(src));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return file;
	}

	/**
	 * Only the first cookie cache is kept; later calls leave it unchanged.
	 */
	public void setCookieCache(ICookieCache cookieCache)
	{
		if (mCookieCache == null)
		{
			mCookieCache = cookieCache;
		}
	}

	public ICookieCache				mCookieCache;
	/**
	 * Used as BitmapFactory inSampleSize; values below 1 are treated as 1, so images decode at
	 * full size.
	 */
	private final int				zoomSize		= 0;
	private static final String		PATH_ON_SDCARD	= ELearningManager.BASE_PATH_ON_SDCARD + "/ImgCache";
	private static final String		PATH_ON_EXSDCARD = ELearningManager.BASE_PATH_ON_SDCARD + "/ImgCache";
	private String					PATH			= PATH_ON_EXSDCARD;
	private static ImageStore		imgStore;

}
