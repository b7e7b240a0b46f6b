/*
 * Fetches the course update listing for downloadable exercise and answer files and turns each
 * listed URL into a CourseDownloadMaterial with its local path and progress. It keeps related
 * values in UserReqCache under the CourseUpdate group. get drives the flow: getFromNetwork posts
 * the session key, the raw response is cached, and then parse builds the items. Per-file version
 * and total size are written by save(Context, CourseDownloadMaterial) and removed by clearSave.
 * parse reads the stored total size back, so a size saved earlier for the same file name reappears
 * on the next fetch.
 */
package elearning.base.course.matetial.sxsf;

import android.content.Context;

import elearning.base.course.bookshelf.ELearningManager;
import elearning.base.course.matetial.CourseDataUpdateItemManager;
import elearning.base.course.matetial.CourseDownloadMaterial;
import elearning.common.App;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import utils.main.connection.http.url.UrlHelper;
import utils.main.util.cache.UserReqCache;

public class CourseMng4Sxsf extends CourseDataUpdateItemManager {

	public static final String FILE_PARENT_FOLDER_NAME = "downloadFile";
	public static final String TAG_COURSE_UPDATE = "CourseUpdate";
	/**
	 * Prefixes joined with a file name to form per-file cache keys, e.g. "version-" + "b.pdf";
	 * save and clearSave must build identical keys or removal misses.
	 */
	private static final String TAG_VERSION = "version-";
	private static final String TAG_TOTAL_SIZE = "totalSize-";
	
	@Override
	public List<CourseDownloadMaterial> get(Context context, String courseId) {
		// A null response, from being logged out or from a request that was not OK, yields an
		// empty list and leaves the cached response untouched.
		String responseString = getFromNetwork(courseId);
		List<CourseDownloadMaterial> list;
		if (responseString == null) {
			list = new ArrayList<CourseDownloadMaterial>();
		} else {
			save(context, responseString);
			list = parse(responseString);
		}
		return list;
	}
	
	// http请求获取课程更新信息
	private String getFromNetwork(String courseId) {
		String result = null;
		if (!App.isLogout()) {
			ArrayList<BasicNameValuePair> ps = new ArrayList<BasicNameValuePair>();
			ps.add(new BasicNameValuePair("SessionKey", App.getUser().getCollegeSessionKey()));
			ps.add(new BasicNameValuePair("Format", "0"));
			ps.add(new BasicNameValuePair("Status", "true"));
			ResponseInfo responseInfo = CSInteraction.getInstance().post(
					UrlHelper.getCourseUpdateUrl(),
					new UFSParams(UFSParams.ParamType.JSON, ps));
			if (responseInfo.isResponseOK()) {
				result = responseInfo.responseString;
			}
		}
		return result;
	}

	// 用UserReqCache保存课程更新信息responseString
	private void save(Context context, String courseUpdateString) {
		UserReqCache.put(TAG_COURSE_UPDATE,
				TAG_COURSE_UPDATE, courseUpdateString);
	}
	
	// 单独保存某个课件的版本和大小
	@Override
	public void save(Context context, CourseDownloadMaterial courseUpdateItem) {
		UserReqCache.putInt(TAG_COURSE_UPDATE,
				TAG_VERSION + courseUpdateItem.fileName, courseUpdateItem.version);
		UserReqCache.putLong(TAG_COURSE_UPDATE,
				TAG_TOTAL_SIZE + courseUpdateItem.fileName, courseUpdateItem.totalSize);
	}

	// 清除相关的保存版本和大小的值
	@Override
	public void clearSave(CourseDownloadMaterial courseUpdateItem) {
		UserReqCache.removeCache(TAG_COURSE_UPDATE, TAG_VERSION + courseUpdateItem.fileName);
		UserReqCache.removeCache(TAG_COURSE_UPDATE, TAG_TOTAL_SIZE + courseUpdateItem.fileName);
	}
	
	/**
	 * 解析课程更新信息
	 */
	private List<CourseDownloadMaterial> parse(String responseString) {
		List<CourseDownloadMaterial> courseUpdateItems = new ArrayList<CourseDownloadMaterial>();
		try {
			JSONObject jsonObject = new JSONObject(responseString);
			// Data must hold both an exams and an answers object, each with a Url array and a
			// status string; a missing key throws JSONException, which ends parsing and returns
			// only the items built so far.
			JSONObject jsonObjectAll = jsonObject.getJSONObject("Data");
			// 获取练习（i = 0）、答案（i = 1）的更新信息
			for (int i = 0; i < 2; i++) {
				JSONObject tempJSONObject;
				if (i == 0) {
					tempJSONObject = jsonObjectAll.getJSONObject("exams");
				} else {
					tempJSONObject = jsonObjectAll.getJSONObject("answers");
				}
				JSONArray urlArray = tempJSONObject.getJSONArray("Url");
				for (int j = 0; j < urlArray.length(); j++) {
					CourseDownloadMaterial courseUpdateItem = new CourseDownloadMaterial();
					String temp = urlArray.getString(j);
					courseUpdateItem.url = temp;
					courseUpdateItem.name = tempJSONObject.getString("status");
					String decodeTemp = temp;
					try {
						decodeTemp = URLDecoder.decode(temp, "utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					courseUpdateItem.fileName = decodeTemp.substring(decodeTemp
							.lastIndexOf("/") + 1);				
					courseUpdateItem.foloderPath = ELearningManager.BASE_PATH_ON_SDCARD + "/" + FILE_PARENT_FOLDER_NAME + "/";
					File foloderFile = new File(courseUpdateItem.foloderPath);
					if (!foloderFile.exists()) {
						// If the folder cannot be created, the fallback joins the folder name
						// directly onto the base path with no separator.
						if(!foloderFile.mkdirs()) { // 创建文件夹
							// 创建失败时换用另一路径
							courseUpdateItem.foloderPath = ELearningManager.BASE_PATH_ON_SDCARD + FILE_PARENT_FOLDER_NAME + "/";
						}
					}
					courseUpdateItem.filePath = courseUpdateItem.foloderPath + courseUpdateItem.fileName;
					// Progress starts at 0 and becomes the length of a file already on disk; total
					// size comes from the cache and is 0 if never saved.
					courseUpdateItem.hasDownloadSize = 0;
					courseUpdateItem.totalSize = UserReqCache.getLong(
							TAG_COURSE_UPDATE, TAG_TOTAL_SIZE + courseUpdateItem.fileName, 0);
					File file = new File(courseUpdateItem.filePath);

					if (file.exists()) {
						courseUpdateItem.hasDownloadSize = file.length();
					}
					
					// A URL already added is skipped, so the first occurrence wins; exams are read
					// before answers, so a URL in both keeps the exams status as its name.
					boolean hasSameUrlItem = false;
					for(int k = 0; k < courseUpdateItems.size();k++) {
						if(courseUpdateItems.get(k).url.equals(courseUpdateItem.url)) {
							hasSameUrlItem = true;
						}
					}
					if(!hasSameUrlItem) {
						courseUpdateItems.add(courseUpdateItem);
					}
					
				} // for
			} // for
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return courseUpdateItems;
	}

}
