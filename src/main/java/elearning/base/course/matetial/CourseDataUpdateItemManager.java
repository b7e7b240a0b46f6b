/*
 * Fetches a course's downloadable-material list from the server and turns it into
 * CourseDownloadMaterial items, falling back to the last cached response when the request fails.
 * get stores the course id in a field that the private save and parse both read, so get has to run
 * before them. parse builds each item's local folder and file path, compares the locally cached
 * version with the remote "Version" to discard stale cache entries and partial files, and drops
 * items whose URL repeats an earlier one. Protected hooks let subclasses change file naming, the
 * storage subfolder, extra item fields and request parameters. Per-file version and total size
 * live in UserReqCache under a tag built from the URL-encoded course id.
 */
package elearning.base.course.matetial;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import elearning.base.course.bookshelf.ELearningManager;
import elearning.common.App;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import utils.main.connection.http.url.UFSUrlHelper;
import utils.main.util.DateUtil;
import utils.main.util.cache.UserReqCache;
import utils.main.util.parse.ParserJSONUtil;

public class CourseDataUpdateItemManager
{
    /**
     * Key prefixes joined with the processed file name, so each file of a course has its own
     * version and size entries.
     */
    private static final String TAG_VERSION = "version-";

    private static final String TAG_TOTAL_SIZE = "totalSize-";

    public static final String FILE_PARENT_FOLDER_NAME = "downloadFile";

    /**
     * Subfolder under the external storage root, returned by getSubDir unless a subclass overrides
     * it.
     */
    private static final String SUB_DIRECTORY = "/XNJDDE/";

    /**
     * Used both as the cache group and as the prefix of the per-course tag.
     */
    public static final String TAG_COURSE_UPDATE = "CourseUpdate";

    /**
     * Set by get and read by parse and the private save; save(Context, CourseDownloadMaterial) and
     * clearSave use the item's own courseId instead.
     */
    private String courseId;

    /**
     * Tries the network first; if that fails it reads the cached JSON, whose default "{}" has no
     * "Data" array, so parse returns an empty list.
     */
    public List<CourseDownloadMaterial> get(Context context, String courseId)
    {
        this.courseId = courseId;
        List<CourseDownloadMaterial> results;
        String json = getFromNetwork(courseId);

        if (json == null)
        {
            json = UserReqCache.get(TAG_COURSE_UPDATE + encodeCourseId(courseId), TAG_COURSE_UPDATE, "{}");
            results = parse(json);
        }
        else
        {
            // Only a successful raw response is cached, so the next offline call sees the latest
            // list the server returned.
            save(context,json);
            results = parse(json);
        }

        return results;
    }

    private String getFromNetwork(String courseId)
    {
        Param param = new Param();
        addParam(param, courseId);

        ResponseInfo responseInfo = CSInteraction.getInstance()
                .post(UFSUrlHelper.getDownloadMaterialsUrl(), new UFSParams(UFSParams.ParamType.JSON, param.getParams()));

        // Null is the failure signal that makes get fall back to the cache.
        return responseInfo.isResponseOK() ? responseInfo.responseString : null;
    }

    protected void addParam(Param param, String courseId)
    {
        // MaterialType is always sent as 0 here; subclasses can override addParam to send other
        // values.
        param.add("SessionKey", App.getUser().getSessionKey());
        param.add("CourseId", App.getCurCourseId());
        param.add("MaterialType", 0);
    }

    private void save(Context context, String courseUpdateString)
    {
        UserReqCache.put(TAG_COURSE_UPDATE + encodeCourseId(courseId), TAG_COURSE_UPDATE, courseUpdateString);
    }

    /**
     * Records the version and total size under the processed file name, so a later parse can
     * detect a newer remote version and keep showing download progress.
     */
    public void save(Context context, CourseDownloadMaterial courseUpdateItem)
    {
        String tag = TAG_COURSE_UPDATE + encodeCourseId(courseUpdateItem.courseId);
        String fileName = dealFileName(courseUpdateItem);
        UserReqCache.putInt(tag, TAG_VERSION + fileName, courseUpdateItem.version);
        UserReqCache.putLong(tag, TAG_TOTAL_SIZE + fileName, courseUpdateItem.totalSize);
    }

    /**
     * After removal, parse reads the defaults again: version 1 and total size 0.
     */
    public void clearSave(CourseDownloadMaterial courseUpdateItem)
    {
        String tag = TAG_COURSE_UPDATE + encodeCourseId(courseUpdateItem.courseId);
        String fileName = dealFileName(courseUpdateItem);
        UserReqCache.removeCache(tag, TAG_VERSION + fileName);
        UserReqCache.removeCache(tag, TAG_TOTAL_SIZE + fileName);
    }

    private List<CourseDownloadMaterial> parse(String json)
    {
        List<CourseDownloadMaterial> items = new ArrayList<CourseDownloadMaterial>();

        try
        {
            // A missing "Data" array or malformed JSON throws JSONException, which is caught
            // below; items added before the failure are still returned.
            JSONArray updateJsons = new JSONObject(json).getJSONArray("Data");
            for (int i = 0; i < updateJsons.length(); i++)
            {
                CourseDownloadMaterial item = new CourseDownloadMaterial();
                JSONObject updateJson = updateJsons.getJSONObject(i);
                item.courseId = courseId;
                item.id = ParserJSONUtil.getString("Id", updateJson);
                item.name = ParserJSONUtil.getString("Title", updateJson);

                String url = ParserJSONUtil.getString("FilePath", updateJson);
                item.url = url;

                // 子类实现
                resolveFileName(item, url, updateJson);
                resolveOthers(item, updateJson);

                String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                // Example: course "a b" and item "7" give root + "/XNJDDE/a+b/downloadFile/7/",
                // since encodeCourseId URL-encodes both ids.
                item.foloderPath =
                        rootPath + getSubDir() + encodeCourseId(courseId) + "/" + FILE_PARENT_FOLDER_NAME
                                + "/" + encodeCourseId(item.id) + "/";

                File foloderFile = new File(item.foloderPath);
                // If the folder can't be created, the fallback path leaves out the item id, so
                // items then share one folder.
                if(!foloderFile.exists() && !foloderFile.mkdirs())
                // 默认存储路径
                {
                    item.foloderPath =
                            ELearningManager.BASE_PATH_ON_SDCARD + encodeCourseId(courseId) + "/downloadFile/";

                }
                String dealFileName = dealFileName(item);
                item.filePath = item.foloderPath + dealFileName;
                writeIllustration(item);

                // 为了能检测到，本地数据的版本
                String tag = TAG_COURSE_UPDATE + encodeCourseId(courseId);
                // Defaults to 1 when no version has been saved for this file.
                item.version = UserReqCache.getInt(tag, TAG_VERSION + dealFileName, 1);

                // If the date or "Version" can't be read, the error is logged and the item is
                // still added with the fields set so far. A missing "Version" leaves remoteVersion
                // at 0.
                try
                {
                    item.publishTime =
                            DateUtil.transServerData2Long(ParserJSONUtil.getString("PublishDate", updateJson));

                    // 条目的版本
                    item.remoteVersion = updateJson.getInt("Version");
                    // Example: local 1 and remote 2 clear the cached entries, so totalSize reads
                    // back as 0 and the existing file is deleted, leaving hasDownloadSize at 0.
                    if(item.version < item.remoteVersion)
                    {
                        clearSave(item);
                    }

                    // 文件的总长
                    item.totalSize = UserReqCache.getLong(tag, TAG_TOTAL_SIZE + dealFileName, 0);

                    // 已下载的文长度
                    File download = new File(item.filePath);
                    if(download.exists())
                    {
                        if(item.version < item.remoteVersion)
                        {
                            download.delete();
                        }
                        else
                        {
                            item.hasDownloadSize = download.length();
                        }
                    }
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }

                // 去重
                boolean shouldAdd = true;
                // The first occurrence of a URL wins; an item with an empty URL is never treated
                // as a duplicate.
                for(int j = 0; j < items.size(); j++)
                {
                    if(!TextUtils.isEmpty(item.url) && items.get(j).url.equals(item.url))
                    {
                        shouldAdd = false;
                    }
                }

                if(shouldAdd)
                {
                    items.add(item);
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * 处理filename, 默认不处理
     */
    protected String dealFileName(CourseDownloadMaterial item)
    {
        // The returned name is used both for the local file path and for the cache keys, so an
        // override changes both.
        return item.fileName;
    }

    /**
     * 子类实现封面
     */
    protected void writeIllustration(CourseDownloadMaterial item)
    {
    }

    /**
     * 子类扩充item属性
     */
    protected void resolveOthers(CourseDownloadMaterial item, JSONObject updateJson)
    {
    }

    /**
     * 子类实现
     */
    protected String getSubDir()
    {
        return SUB_DIRECTORY;
    }

    /**
     * 默认是最后一个/后面的字符
     */
    protected void resolveFileName(CourseDownloadMaterial item, String url, JSONObject updateJson)
    {
        String urlDecode = url;
        try
        {
            urlDecode = URLDecoder.decode(url, "utf-8");
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

        item.fileName = urlDecode.substring(urlDecode.lastIndexOf("/") + 1);
    }

    private String encodeCourseId(String courseId)
    {
        String ret;
        try
        {
            // URL-encodes the id so it can be used in paths and cache keys; on any exception the
            // raw id is returned.
            ret = URLEncoder.encode(courseId, "UTF-8");
        }
        catch (Exception e)
        {
            ret = courseId;
        }
        return ret;
    }
}
