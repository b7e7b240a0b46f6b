/*
 * Builds DownloadTask objects from URLs and local paths, and stores known total sizes per key in
 * an in-memory map backed by UserReqCache. Each new task starts with hasDownloadSize taken from
 * the local file and totalSize from get(), so an interrupted download resumes where its file ends.
 * For an HLS playlist, reinit adds one child per distinct element URI plus a fixed key-file URL.
 * The single instance is created by getInstance(Context); getInstance() returns the stored field,
 * which is null before that.
 */
package utils.main.util.download;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import utils.main.player.parser.Element;
import utils.main.player.parser.Playlist;
import utils.main.player.streammediaplayer.model.M3u8File;
import utils.main.player.streammediaplayer.util.M3u8Util;
import utils.main.util.ListUtil;
import utils.main.util.cache.UserReqCache;

/**
 * 提供任务的初始化与任务的持久化，断点下载的功能
 */
public class DownloadTaskManager {

	private static final String TAG = "DownloadTaskManager";

	/**
	 * Set once on the first getInstance(Context) call; the constructor does not keep the context.
	 */
	private static DownloadTaskManager downloadTaskManager;


	/**
	 * Used only inside reinit to skip duplicate URLs; it is cleared before and after each call.
	 */
	private Set<String> mUrlSet;
	/**
	 * Entries here take priority over persisted values in get().
	 */
	public HashMap<String, Long> memoryCache = new HashMap<>();

	public static DownloadTaskManager getInstance(Context context) {
		if (downloadTaskManager == null) {
			downloadTaskManager = new DownloadTaskManager(context);
		}
		return downloadTaskManager;
	}

	public static DownloadTaskManager getInstance() {
		return downloadTaskManager;
	}

	private DownloadTaskManager(Context context) {
		mUrlSet   = new HashSet<String>();
	}

	/**
	 * 根据url存储大小到缓存
	 * @param url
	 * @param size
	 */
	public void save(String url, long size) {
		// Non-positive sizes are never persisted, so an unknown size is never stored.
		if (size > 0L) {
			UserReqCache.putLong(TAG, url, size);
		}
	}

	/**
	 * 根据url在内存中临时存储大小
	 * @param url
	 * @param size
	 */
	public void saveInMemory(String url, long size) {
		memoryCache.put(url, size);
	}

	/**
	 * 根据url获取指定大小
	 * @param url
	 * @return
	 */
	public long get(String url) {
		// A memory entry wins even when a persisted value also exists; a URL found in neither
		// store yields -1, which DownloadTask treats as unknown.
		if (memoryCache.containsKey(url)) {
			return memoryCache.get(url);
		}
		return UserReqCache.getLong(TAG, url, -1L);
	}

	public void delete(String url) {
		if (memoryCache.containsKey(url)) {
			memoryCache.remove(url);
		}
		UserReqCache.removeCache(TAG, url);
	}


	/**
	 * The two arrays are paired by index, so localFileUrl must be at least as long as downloadUrl.
	 * The parent gets no url or filePath, so download() runs only its children.
	 */
	public DownloadTask init(String taskKey, String[] downloadUrl, String[] localFileUrl, LocalFileArchiver archiver) {
		DownloadTask downloadTask = new DownloadTask();
		downloadTask.key = taskKey;

		DownloadTask child = null;
		for (int i = 0; i < downloadUrl.length; i++) {
			String url = downloadUrl[i];
			String localUrl = localFileUrl[i];
			child = getChildDownloadTask(url, localUrl, archiver);
			downloadTask.childDownloadTasks.add(child);
		}

		return downloadTask;
	}

	public DownloadTask init(String downloadUrl, String localFileUrl) {
		return init(downloadUrl, localFileUrl, false);
	}

	public DownloadTask init(String downloadUrl, String localFileUrl, boolean canRetry) {
		File localFile = new File(localFileUrl);
		// A retry deletes the local file and both cached sizes, so the task restarts from zero
		// with an unknown total.
		if (canRetry) {
			localFile.delete();
			delete(downloadUrl);
		}

		return getChildDownloadTask(downloadUrl, localFileUrl, null);
	}

	/**
	 * Turns an existing task into a single-file task for the playlist file itself, keyed by its
	 * URL, with the byte count read from disk.
	 */
	public void reverseInit(DownloadTask downloadTask, M3u8File m3u8File) {
		downloadTask.clear();
		downloadTask.url = m3u8File.getUrl();
		downloadTask.key = m3u8File.getUrl();
		downloadTask.filePath = m3u8File.getAbsolutePath();
		downloadTask.folderPath = m3u8File.getFolderPath();
		downloadTask.fileName = m3u8File.getFileName();
		downloadTask.totalSize = get(downloadTask.url);

		File lcoalFile = new File(downloadTask.filePath);
		boolean lcoalFileExist = lcoalFile.exists();
		downloadTask.hasDownloadSize = lcoalFileExist ? lcoalFile.length() : 0;
	}

	public void reinit(DownloadTask downloadTask, M3u8File m3u8File, Playlist playlist) {
		// A null or empty playlist leaves the task unchanged.
		if (playlist == null || ListUtil.isEmpty(playlist.getElements())) {
			return;
		}
		String courseId = m3u8File.getCourseId();
		String fileName = m3u8File.getFileName();

		List<Element> elementlist = playlist.getElements();
		mUrlSet.clear();
		for (Element childElement : elementlist) {
			String childUrl = childElement.getURI().toString();
			addChildDownloadTask(downloadTask, childUrl, courseId, fileName);

			//防止key找不到
			String key = "http://media-host.example/KeySvc/resources/hlsKeyUrl1.txt";
			// The fixed key-file URL is offered after every element, but mUrlSet lets only the
			// first offer add a child.
			addChildDownloadTask(downloadTask, key, courseId, fileName);

		}
		mUrlSet.clear();
	}

	private void addChildDownloadTask(DownloadTask downloadTask, String url, String courseId, String fileName) {
		// Duplicate URLs within one reinit call are skipped.
		if (mUrlSet.add(url)) {
			String keyLocalFilePath = M3u8Util.getAbsolutePath(url, courseId, fileName);

			DownloadTask childDownloadTask = getChildTask(url, keyLocalFilePath, courseId);

			downloadTask.childDownloadTasks.add(childDownloadTask);
		}
	}

	private Boolean isFileExists(String pathName) {
		File file = new File(pathName);
		return file.exists() ? true : false;
	}

	private DownloadTask getChildTask(String url, String keyLocalFilePath, String courseId) {
		DownloadTask child = genTaskWithoutKey(url, keyLocalFilePath, null);
		// For courseId "c1" and url "u" the key is "c1_u", which keeps the same URL distinct
		// across courses.
		child.key = courseId + "_" + url;
		return child;
	}
	
	private DownloadTask getChildDownloadTask(String url, String keyLocalFilePath, LocalFileArchiver archiver) {
		DownloadTask child = genTaskWithoutKey(url, keyLocalFilePath, archiver);
		child.key = url;
		return child;
	}

	private DownloadTask genTaskWithoutKey(String url, String keyLocalFilePath, LocalFileArchiver archiver) {
		File keyFile = new File(keyLocalFilePath);
		DownloadTask child = new DownloadTask();
		child.url = url;
		child.filePath = keyLocalFilePath;
		// folderPath is the parent directory, and fileName is the text after the last "/".
		child.folderPath = keyFile.getParentFile().getPath();
		child.fileName = keyLocalFilePath.substring(keyLocalFilePath.lastIndexOf("/") + 1);
		if(archiver != null){
			// When given, the archiver supplies the on-disk length instead of File.length().
			child.hasDownloadSize = archiver.getFileLength(keyFile);
		}else{
			child.hasDownloadSize = keyFile.length();
		}
		child.totalSize = get(child.url);
		return child;
	}
}
