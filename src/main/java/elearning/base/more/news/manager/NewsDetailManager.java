/*
 * Loads the full details of one news item and builds a News, including its attachment list, from
 * the server's JSON. The constructor copies the id and type id from a given News.
 * getResponseString posts them with the user's session key, and parse reads the Data object of the
 * reply. For each attachment, parse also works out a local save path, using getFolder to pick the
 * folder on external storage and create it if needed.
 */
package elearning.base.more.news.manager;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;

import elearning.base.course.bookshelf.ELearningManager;
import elearning.base.more.news.model.Accessory;
import elearning.base.more.news.model.News;
import elearning.common.App;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import utils.main.connection.AbstractManager;
import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import utils.main.connection.http.url.UFSUrlHelper;
import utils.main.util.DateUtil;
import utils.main.util.parse.ParserJSONUtil;

public class NewsDetailManager extends AbstractManager<News> {
    protected String newsId;
    protected String typeId;
    /**
     * Relative folder, ending in a slash, that getFolder appends to whichever base directory it
     * chooses.
     */
    private static final String SUB_FOLDER = "SCDX/Notices/";

    public NewsDetailManager(Context context, News news) {
        super(context);
        this.newsId = news.id;
        this.typeId = news.typeId;
    }

    @Override
    protected String getResponseString(Bundle data) {
        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("SessionKey", App.getUser().getSessionKey()));
        params.add(new BasicNameValuePair("NewsId", newsId));
        params.add(new BasicNameValuePair("TypeId", typeId));

        ResponseInfo responseInfo = CSInteraction.getInstance().post(UFSUrlHelper.getNewsDetail(), new UFSParams(UFSParams.ParamType.JSON, params));
        // A failed request yields null instead of an error body.
        return responseInfo.isResponseOK() ? responseInfo.responseString : null;
    }

    @Override
    protected News parse(String responseString) {
        News news;
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            JSONObject object = jsonObject.getJSONObject("Data");
            news = new News();
            news.id = ParserJSONUtil.getString("Id", object);
            news.createTime = DateUtil.transServerData2Long(ParserJSONUtil.getString("CreateTime", object));
            news.managerName = ParserJSONUtil.getString("ManagerName", object);
            news.title = ParserJSONUtil.getString("Title", object);
            news.host = ParserJSONUtil.getString("CollegeHost", object);
            news.content = ParserJSONUtil.getString("Content", object);
            news.isUrl = ParserJSONUtil.getBoolean("IsUrl", object);

            // Attachments are optional. A missing or null AccessoryList, or an empty array, leaves
            // accessoryList null, since the list is only created when there is at least one entry.
            if (!object.isNull("AccessoryList")) {
                JSONArray accessoryArray = object.getJSONArray("AccessoryList");
                int accessoryArrayLen = accessoryArray.length();
                if (accessoryArrayLen > 0) {
                    news.accessoryList = new ArrayList<>();
                }
                for (int j = 0; j < accessoryArrayLen; j++) {
                    JSONObject accessoryObj = accessoryArray.getJSONObject(j);
                    Accessory accessory = new Accessory();
                    accessory.id = ParserJSONUtil.getString("Id", accessoryObj);
                    accessory.url = ParserJSONUtil.getString("Path", accessoryObj);
                    accessory.fileName = ParserJSONUtil.getString("ChineseName", accessoryObj);
                    // The local path keeps only the last name part. For example, ChineseName
                    // docs\a.pdf becomes docs/a.pdf and then a.pdf, which is appended to the
                    // folder path. getFolder runs once per attachment.
                    accessory.filePath = getFolder() + getLocalFileName(accessory.fileName);
                    news.accessoryList.add(accessory);
                }
            }
        } catch (Exception e) {
            news = null;
        }

        return news;
    }

    /**
     * Backslashes are turned into slashes first so that File.getName also strips Windows-style
     * directories. A null name passes straight through.
     */
    private static String getLocalFileName(String fileName) {
        if (fileName == null) {
            return fileName;
        }
        return new File(fileName.replace('\\', '/')).getName();
    }

    /**
     * Prefers SUB_FOLDER under the external storage root and creates it when absent. If mkdirs
     * fails, the path under ELearningManager.BASE_PATH_ON_SDCARD is returned without being created
     * or checked.
     */
    protected String getFolder() {
        String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        String foloderPath = rootPath + File.separator + SUB_FOLDER;
        File foloderFile = new File(foloderPath);
        if (!foloderFile.exists()) {
            if (!foloderFile.mkdirs()) {
                foloderPath = ELearningManager.BASE_PATH_ON_SDCARD + SUB_FOLDER;
            }
        }
        return foloderPath;
    }

}
