/*
 * Asks the update server whether a newer build of this app exists and, if so, prepares its
 * download. getUpdateInfoFromServer reads the installed versionName and posts it with device and
 * build details. It parses the JSON reply into an UpdateInfo through getUpdateInfo, and keeps that
 * object only when needUpdate finds the server version higher. The views later read the kept
 * object through getUpdateInfo(), so the server check must run first; the manager is shared as a
 * lazily created singleton.
 */
package elearning.common.update;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import elearning.common.config.environment.AppBuildConfig;
import elearning.common.data.EventManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.RequestUrl;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import utils.main.util.download.DownloadTaskManager;

public class UpdateInfoManager
{
	public static UpdateInfoManager instance;

	public static String DOWNLOAD_APK_FOLDER = Environment.getExternalStorageDirectory() + "/APK/";
	private Context context;
	private UpdateInfo updateInfo;

	/**
	 * The first Context passed is kept for the life of the singleton; later arguments are ignored.
	 */
	public static UpdateInfoManager getInstance(Context context)
	{
		if (instance == null)
			instance = new UpdateInfoManager(context);
		return instance;
	}

	public UpdateInfo getUpdateInfo()
	{
		return updateInfo;
	}

	private UpdateInfoManager(Context context)
	{
		this.context = context;
	}

	public UpdateInfo getUpdateInfoFromServer()
	{
		String version = "";
		try
		{
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		// Sent as ClientVersionType: 1 for non-release builds, 0 for release.
		int isDebug = 0;
		if (!AppBuildConfig.isRelease)
		{
			isDebug = 1;
		}

		String coursewareVersion = "2";

		String collegeId = context.getPackageName();

		UpdateInfo result = getUpdateInfoByVersion(this.context, version, isDebug, coursewareVersion, collegeId);

		if (result != null)
		{
			result.packageName = context.getPackageName();
			// A null return covers both a failed request and a server version that is not higher,
			// so null alone does not tell which happened.
			if (needUpdate(version, result.version))
			{
				EventManager.getInstance(context).onAppUpdate(result.version);
				// Only a needed update gets a download task and is cached; otherwise updateInfo
				// keeps its earlier value.
				result.setDownloadTask(DownloadTaskManager.getInstance(context).init(result.url, result.path));
				this.updateInfo = result;
				return result;
			}
		}
		return null;
	}

	/**
	 * Compares dot-separated numeric versions part by part, padding the shorter with zeros to at
	 * least three parts; e.g. local 1.2 and server 1.10 become [1,2,0] and [1,10,0], and 10 > 2
	 * gives true. A non-numeric part throws NumberFormatException.
	 */
	private static boolean needUpdate(String localVersion, String serverVersion)
	{
		boolean need = false;
		String[] localParts = localVersion.split("[.]");
		String[] serverParts = serverVersion.split("[.]");
		int[] lv = new int[Math.max(3, Math.max(localParts.length, serverParts.length))];
		for (int i = 0; i < localParts.length; i++)
		{
			lv[i] = Integer.valueOf(localParts[i]);
		}

		int[] sv = new int[lv.length];
		for (int i = 0; i < serverParts.length; i++)
		{
			sv[i] = Integer.valueOf(serverParts[i]);
		}

		// The first differing part decides; equal versions fall through and return false.
		for (int i = 0; i < lv.length; i++)
		{
			if (sv[i] > lv[i])
			{
				need = true;
				break;
			}
			else if (sv[i] < lv[i])
			{
				break;
			}
		}

		return need;
	}

	/**
	 * Any failure in the post or the JSON parsing, including a missing Data field, is printed and
	 * yields null.
	 */
	private UpdateInfo getUpdateInfoByVersion(Context context, String clientVersion, int clientVersionType,
											  String courseWareVersion, String collegeId)
	{
		UpdateInfo versionUpdateInfo = null;
		try
		{
			// Get post data....
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("CollegeId", collegeId));
			params.add(new BasicNameValuePair("ClientName", "android"));
			params.add(new BasicNameValuePair("ClientVersion", clientVersion));
			params.add(new BasicNameValuePair("ClientVersionType", String.valueOf(clientVersionType)));
			params.add(new BasicNameValuePair("CourseWareVersion", courseWareVersion));
			params.add(new BasicNameValuePair("StudentId", ""));
			params.add(new BasicNameValuePair("DeviceModel", Build.MODEL));
			params.add(new BasicNameValuePair("Format", "1"));

			// Get the server object...
			CSInteraction cs = CSInteraction.getInstance();
			ResponseInfo responseInfo = cs.post(RequestUrl.getNewVersionUpdateRequestUrl(),
                    new UFSParams(UFSParams.ParamType.JSON, params));

			// Process data returned from server...
			JSONObject jsonObject = new JSONObject(responseInfo.responseString);
			String ErrorMessage = jsonObject.getString("ErrorMessage");
			String version = jsonObject.getJSONObject("Data").getString("Version");
			String url = jsonObject.getJSONObject("Data").getString("DownloadUrl");
			String description = jsonObject.getJSONObject("Data").getString("Description");
			versionUpdateInfo = this.getUpdateInfo(url, version, "", ErrorMessage, description);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return versionUpdateInfo;
	}

	/**
	 * The local path is the download folder plus everything after the last slash of the url, e.g.
	 * .../files/app.apk becomes DOWNLOAD_APK_FOLDER + app.apk; a url without a slash is used
	 * whole.
	 */
	public UpdateInfo getUpdateInfo(String url, String version, String packageName, String errMsg, String description)
	{
		UpdateInfo updateInfo = new UpdateInfo();
		updateInfo.packageName = packageName;
		updateInfo.url = url;
		updateInfo.version = version;
		updateInfo.ErrorMessage = errMsg;
		updateInfo.description = description;
		String fileName = url.substring(url.lastIndexOf("/") + 1);
		updateInfo.path = DOWNLOAD_APK_FOLDER + fileName;
		return updateInfo;
	}
}
