/*
 * Loads one page of news for a category and maps the JSON array into News objects.
 * getResponseString sends the user ID from App, the category and page index from the bundle, and a
 * fixed page size. parse walks the "data" array and flags each entry as study-center news. An
 * empty array gives an empty list, while any parse error makes the whole result null.
 */
package elearning.base.more.push.news;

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
import utils.main.connection.http.ReqParams;
import utils.main.connection.http.RequestUrl;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import utils.main.util.parse.ParserJSONUtil;

public class AcademyInfoManager extends AbstractManager<List<News>> {

    public AcademyInfoManager(Context context) {
        super(context);
    }

    @Override
    protected String getResponseString(Bundle bundle) {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        // App.qyffId is appended to an empty string so it is sent as text.
        params.add(new BasicNameValuePair("qyffUserId", App.qyffId + ""));
        // The bundle keys "TypeId" and "PageIndex" must be set by the caller. Bundle.getString
        // returns null for a missing key, so that parameter would carry a null value.
        params.add(new BasicNameValuePair("typeId", bundle.getString("TypeId")));
        // Page size is fixed at 20, so each page index asks for at most 20 items.
        params.add(new BasicNameValuePair("pageSize", "20"));
        params.add(new BasicNameValuePair("pageIndex", bundle.getString("PageIndex")));
        ResponseInfo ri = CSInteraction.getInstance().post(RequestUrl.getInformationList(), new ReqParams(UFSParams.ParamType.JSON, params));
        return ri.isResponseOK() ? ri.responseString : null;
    }

    @Override
    protected List<News> parse(String responseString) {
        List<News> news = new ArrayList<News>();
        try {
            JSONObject root = new JSONObject(responseString);
            JSONArray dataJSON = root.getJSONArray("data");
            for (int i = 0; i < dataJSON.length(); i++) {
                JSONObject object = dataJSON.getJSONObject(i);
                News tempNews = new News();
                tempNews.id = ParserJSONUtil.getString("id", object);
                tempNews.typeId = ParserJSONUtil.getString("typeId", object);
                tempNews.title = ParserJSONUtil.getString("title", object);
                // publishedTime is read as a string and then parsed to a long. A non-numeric value
                // throws here and drops the whole list, not just this item.
                tempNews.createTime = Long.parseLong(ParserJSONUtil.getString("publishedTime", object));
                tempNews.managerName = ParserJSONUtil.getString("publisher", object);
                // Every item from this endpoint gets the same flag, true.
                tempNews.isStudyCenterNews = true;
                news.add(tempNews);
            }
        } catch (Exception ignored) {
            // One bad item discards all items parsed so far, so callers get null and never a
            // partial list.
            news = null;
        }
        return news;
    }
}
