/*
 * Fetches one page of news items of a given type and turns the reply into a list of News.
 * getInstance hands out a single shared instance, so the page size set through setPageSize applies
 * to every later request from any caller. getResponseString posts the session key, type, page
 * index and page size. parse reads the nested Data.Data array.
 */
package elearning.base.more.news.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.base.more.news.model.News;
import elearning.common.App;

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

public class NewsListManager extends AbstractManager<List<News>> {
    private static NewsListManager mInstance = null;
    /**
     * Starts at 10 and keeps the last value given to setPageSize, because the instance is shared.
     */
    private int pageSize = DEFAULT_PAGE_SIZE;
    private static final int DEFAULT_PAGE_SIZE = 10;

    private NewsListManager(Context context) {
        super(context);
    }

    /**
     * Only the context passed on the first call is used; later arguments are ignored. The lock and
     * the second null check stop two threads from each creating an instance.
     */
    public static NewsListManager getInstance(Context context) {
        if (mInstance != null) {
            return mInstance;
        }

        synchronized (NewsListManager.class) {
            if (mInstance == null) {
                mInstance = new NewsListManager(context);
            }
        }

        return mInstance;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    protected String getResponseString(Bundle data) {
        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("SessionKey", App.getUser().getSessionKey()));
        // The caller's Bundle must hold TypeId and PageIndex as strings; an absent key is sent as
        // null.
        params.add(new BasicNameValuePair("TypeId", data.getString("TypeId")));
        params.add(new BasicNameValuePair("PageIndex", data.getString("PageIndex")));
        params.add(new BasicNameValuePair("PageSize", pageSize + ""));
        // Every school type except JSKF also sends SortType 1.
        if (App.schoolType != App.SchoolType.JSKF){
            params.add(new BasicNameValuePair("SortType", "1"));
        }
        ResponseInfo responseInfo = CSInteraction.getInstance().post(UFSUrlHelper.getNewsListUrl(), new UFSParams(UFSParams.ParamType.JSON, params));
        return responseInfo.isResponseOK() ? responseInfo.responseString : null;
    }

    @Override
    protected List<News> parse(String responseString) {
        List<News> newsList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            JSONArray dataArray = jsonObject.getJSONObject("Data").getJSONArray("Data");
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject object = dataArray.getJSONObject(i);
                News news = new News();
                news.id = ParserJSONUtil.getString("Id", object);
                news.createTime = DateUtil.transServerData2Long(ParserJSONUtil.getString("CreateTime", object));
                news.isCenterTop = ParserJSONUtil.getBoolean("IsCenterTop", object);
                news.managerName = ParserJSONUtil.getString("ManagerName", object);
                news.title = ParserJSONUtil.getString("Title", object);
                news.typeName = ParserJSONUtil.getString("TypeName", object);
                news.host = ParserJSONUtil.getString("CollegeHost", object);
                news.content = ParserJSONUtil.getString("Content", object);
                news.typeId = ParserJSONUtil.getString("TypeId", object);
                // Items from this list are always marked as not study-center news.
                news.isStudyCenterNews = false;
                newsList.add(news);
            }
        } catch (Exception e) {
            newsList = null;
        }

        return newsList;
    }

}
