/*
 * Maps ids and URLs to file paths inside named cache directories from ProductResourceManager,
 * without touching the files. Each method returns null for an empty key. Otherwise it joins a
 * directory with a file name made from a fixed prefix and either the key itself or HashUtil.hash
 * of it.
 */
package unnamed;

import com.elnoren.core.util.StringUtils2;

import java.io.File;

public class CoverPaths {

	private static ProductResourceManager cacheManager;
	
	static {
		// Fetched once when the class loads and shared by all the static methods.
		cacheManager = ProductResourceManager.getInstance();
	}
	
	/**
	 * 不允许实例化
	 */
	private CoverPaths(){}
	
	/**
	 * Uses isBlank where the other methods use isEmpty; for example, ssid "42" gives
	 * opds_cover/cover_42.
	 */
	public static String getOpdsCoverPath(String ssid) {
		if (StringUtils2.isBlank(ssid)) return null;
		
		File dir = cacheManager.getDirectory("opds_cover");
		return new File(dir, "cover_" + ssid).toString();
	}
	
	public static String getResourceCoverPath(String dxid) {
		if (StringUtils2.isEmpty(dxid)) return null;

		File dir = cacheManager.getDirectory("resource_cover");
		return new File(dir, "resource_" + dxid).toString();
	}
	
	/**
	 * Hashing makes the file name depend only on the URL text, so the same URL always maps to the
	 * same cached file.
	 */
	public static String getImagePath(String url) {
		if (StringUtils2.isEmpty(url)) return null;

		File dir = cacheManager.getDirectory("images");
		return new File(dir, "img_" + HashUtil.hash(url)).toString();
	}
	
	public static String getElnorenImagePath(String url) {
		if (StringUtils2.isEmpty(url)) return null;

		File dir = cacheManager.getDirectory("chaoxingmobile_images");
		return new File(dir, "img_" + HashUtil.hash(url)).toString();
	}
	
	/**
	 * Normalizes before hashing, so URLs that normalize to the same string share one file; a URL
	 * that normalizes to empty yields null.
	 */
	public static String getImagePathFromUrl(String url) {
		if (StringUtils2.isEmpty(url)) return null;

		String realUrl = StringUtils2.normalizeUrl(url);
		if (StringUtils2.isEmpty(realUrl)) return null;

		File dir = cacheManager.getDirectory("images");
		return new File(dir, "img_" + HashUtil.hash(realUrl)).toString();
	}

	/**
	 * A null or empty prefix becomes "", which leaves the bare hash as the file name.
	 */
	public static String getPrefixedImagePath(String url, String prefix) {
		if (StringUtils2.isEmpty(url)) return null;
		File dir = cacheManager.getDirectory("images");
		if (StringUtils2.isEmpty(prefix)) {
			prefix = "";
		}
		return new File(dir, prefix + HashUtil.hash(url)).toString();
	}

	public static String getImagePathById(String id) {
		if (StringUtils2.isEmpty(id)) return null;

		File dir = cacheManager.getDirectory("images");
		return new File(dir, id).toString();
	}
	
	public static String getSiteCoverPath(String lid) {
		if (StringUtils2.isEmpty(lid)) return null;

		File dir = cacheManager.getDirectory("site_cover");
		return new File(dir, lid).toString();
	}
	
	public static String getIconPath(String url) {
		if (StringUtils2.isEmpty(url)) return null;
		
		File dir = cacheManager.getDirectory("icon");
		return new File(dir, HashUtil.hash(url)).toString();
	}

	public static String getIconPathById(String id) {
		if (StringUtils2.isEmpty(id)) return null;

		File dir = cacheManager.getDirectory("icon");
		return new File(dir, id).toString();
	}
	
}
