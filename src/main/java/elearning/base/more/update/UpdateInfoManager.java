/*
 * Checks a server for a newer app build and keeps the last update found. getUpdateInfoFromServer
 * reads the installed version name, posts it with the build type and package name, parses the JSON
 * reply into an UpdateInfo, and keeps it only when the remote version is newer, after reporting
 * the event and preparing a download task. getUpdateInfo() returns that cached result to
 * UpdateView and Updater. The single instance keeps the Context given when it was first created.
 */
package elearning.base.more.update;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import elearning.base.common.config.environment.AppBuildConfig;
import elearning.base.framework.common.connection.http.CSInteraction;
import elearning.base.framework.common.connection.http.RequestUrl;
import elearning.base.framework.common.connection.http.ResponseInfo;
import elearning.base.framework.common.connection.http.UFSParams;
import utils.main.util.download.DownloadTaskManager;
import elearning.data.EventManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class UpdateInfoManager{
	
	public static UpdateInfoManager instance;
	
    /**
     * Evaluated once when the class loads; downloaded APKs go under an APK folder of external
     * storage.
     */
    public static String DOWNLOAD_APK_FOLDER = Environment.getExternalStorageDirectory()+"/APK/";
    
	private UpdateInfo updateInfo;
	

	private Context context;

	/**
	 * Not synchronized; the Context passed on later calls is ignored once the instance exists.
	 */
	public static UpdateInfoManager getInstance(Context context){
		if (instance == null) {
			instance = new UpdateInfoManager(context);
		}

		return instance;
	}
	
	public UpdateInfo getUpdateInfo(){
		return updateInfo;
	}
	

	private UpdateInfoManager(Context context){		
		this.context = context;
	}	

	public UpdateInfo getUpdateInfoFromServer(){
		
		String currentVersion = "";
		
		try {
			currentVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		
		// 0 for release builds, 1 otherwise.
		int versionType = AppBuildConfig.isRelease? 0:1;

    	String coursewareVersion = "2";
    	
    	String collegeId = context.getPackageName();

		UpdateInfo result = getUpdateInfoByVersion(context,currentVersion,versionType,coursewareVersion,collegeId);
		// A null result means the request or the parsing failed.
		if(result != null){
			result.packageName = context.getPackageName();	
			// When the remote version is not newer, null is returned and any previously cached
			// update stays in place.
			if(needUpdate(currentVersion,result.version)){				
				EventManager.getInstance(context).onAppUpdate(result.version);
				// Prepared now so UpdateInfo.hasDownload and isDownloading work for callers that
				// read the cached info.
				result.setDownloadTask(DownloadTaskManager.getInstance(context).init(result.url,result.path));
				updateInfo = result;
				return result;
			}
		}
		return null;
	}
	

	/**
	 * Compares dot-separated numeric versions part by part, padding missing parts with 0 up to at
	 * least three: local 1.2 and remote 1.10 become [1,2,0] and [1,10,0], and 10 > 2 gives true.
	 * Equal versions give false; a non-numeric part makes Integer.valueOf throw
	 * NumberFormatException out of this method.
	 */
	private static boolean needUpdate(String versionLocal, String versionRemote) {

		boolean needUpdate = false;
		String[] versionLoclArray = versionLocal.split("[.]");
		String[] versionRemoteArray = versionRemote.split("[.]");
		int[] iversionLoclArray = new int[Math.max(3, Math.max(versionLoclArray.length, versionRemoteArray.length))];
		for (int i = 0; i < versionLoclArray.length; i++) {
			iversionLoclArray[i] = Integer.valueOf(versionLoclArray[i]);
		}
		int[] iversionRemoteArray = new int[iversionLoclArray.length];
		for (int i = 0; i < versionRemoteArray.length; i++) {
			iversionRemoteArray[i] = Integer.valueOf(versionRemoteArray[i]);
		}
		// The first differing part decides; later parts are not looked at.
		for (int i = 0; i < iversionLoclArray.length; i++) {
			if (iversionRemoteArray[i] > iversionLoclArray[i]) {
				needUpdate = true;
				break;
			} else if (iversionRemoteArray[i] < iversionLoclArray[i]) {
				needUpdate = false;
				break;
			}
		}
		return needUpdate;
	}
	
	/**
	 * Any failure, from the network call to a missing JSON key, is caught and yields null.
	 */
	private UpdateInfo getUpdateInfoByVersion(Context context, String version, int versionType, String coursewareVersion, String collegeId) {
		
		UpdateInfo versionUpdateInfo = null;
    	
		try {
			List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
						
			pairs.add(new BasicNameValuePair("CollegeId", collegeId));
			pairs.add(new BasicNameValuePair("ClientName", "android"));
			pairs.add(new BasicNameValuePair("ClientVersion", version));
			pairs.add(new BasicNameValuePair("ClientVersionType", String.valueOf(versionType)));
			pairs.add(new BasicNameValuePair("CourseWareVersion", coursewareVersion));
			pairs.add(new BasicNameValuePair("StudentId", ""));
			pairs.add(new BasicNameValuePair("DeviceModel", Build.MODEL));
			pairs.add(new BasicNameValuePair("Format", "1"));
			
			ResponseInfo responseInfo = CSInteraction.getInstance().post( RequestUrl.getNewVersionUpdateRequestUrl(), new UFSParams(UFSParams.ParamType.JSON,pairs));

			// Expects a top-level ErrorMessage and a Data object holding Version, DownloadUrl and
			// Description; getString throws if any is absent.
			JSONObject jsonObject = new JSONObject(responseInfo.responseString);
			
			String ErrorMessage = jsonObject.getString("ErrorMessage");
			String version_ = jsonObject.getJSONObject("Data").getString("Version");
			String url = jsonObject.getJSONObject("Data").getString("DownloadUrl");
			String description_ = jsonObject.getJSONObject("Data").getString("Description");
			
			versionUpdateInfo = getUpdateInfo(url, version_,"",ErrorMessage,description_);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	
		return versionUpdateInfo;
	}
	
	/**
	 * packageName is stored as given; getUpdateInfoFromServer passes an empty one and replaces it
	 * with the app's package name afterwards.
	 */
	public UpdateInfo getUpdateInfo(String url, String version,String packageName, String ErrorMessage, String description){
		
		UpdateInfo updateInfo = new UpdateInfo();
		updateInfo.packageName = packageName;
		updateInfo.url = url;
		updateInfo.version = version;
		updateInfo.ErrorMessage = ErrorMessage;
		updateInfo.description = description;
		// The file name is everything after the last slash, so a URL ending in /files/app-2.apk
		// saves to DOWNLOAD_APK_FOLDER plus app-2.apk; with no slash, lastIndexOf gives -1 and the
		// whole URL is used.
		String fileName = url.substring(url.lastIndexOf("/")+1);
		updateInfo.path = UpdateInfoManager.DOWNLOAD_APK_FOLDER + fileName;
		return updateInfo;
	}	
}
