/*
 * Searches news by type, keywords and a SubmitDateA to SubmitDateB range, and turns the reply into
 * a list of News. Unlike the list manager, each caller creates its own instance, and no paging or
 * sort parameters are sent. parse reads the same nested Data.Data array and the same fields,
 * except that isStudyCenterNews is left at its default of false.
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

public class NewsSearchManager extends AbstractManager<List<News>>{

    public NewsSearchManager(Context context) {
        super(context);
    }

    @Override
    protected String getResponseString(Bundle data) {
        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("SessionKey", App.getUser().getSessionKey()));
        // All four search values come from the caller's Bundle as strings; any absent key is
        // posted as null.
        params.add(new BasicNameValuePair("TypeId", data.getString("TypeId")));
        params.add(new BasicNameValuePair("Keywords", data.getString("Keywords")));
        params.add(new BasicNameValuePair("SubmitDateA", data.getString("SubmitDateA")));
        params.add(new BasicNameValuePair("SubmitDateB", data.getString("SubmitDateB")));
        ResponseInfo responseInfo = CSInteraction.getInstance().post(UFSUrlHelper.getNewsSearchUrl(), new UFSParams(UFSParams.ParamType.JSON, params));
        // A request that does not succeed returns null rather than the response text.
        return responseInfo.isResponseOK() ? responseInfo.responseString : null;
    }

    @Override
    protected List<News> parse(String responseString) {
        List<News> newsList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            JSONArray dataArray = jsonObject.getJSONObject("Data").getJSONArray("Data");
            // Items are added in the order the server returns them; no filtering or sorting is
            // done here.
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject object = dataArray.getJSONObject(i);
                News news = new News();
                news.id = ParserJSONUtil.getString("Id", object);
                news.createTime = DateUtil.transServerData2Long(ParserJSONUtil.getString("CreateTime", object));
                news.isCenterTop = ParserJSONUtil.getBoolean("IsCenterTop", object);
                news.managerName = ParserJSONUtil.getString("ManagerName", object);
                news.title = ParserJSONUtil.getString("Title", object);
                news.typeId = ParserJSONUtil.getString("TypeId", object);
                news.typeName = ParserJSONUtil.getString("TypeName", object);
                news.host = ParserJSONUtil.getString("CollegeHost", object);
                news.content = ParserJSONUtil.getString("Content", object);
                newsList.add(news);
            }
        } catch (Exception e) {
            newsList = null;
        }

        return newsList;
    }
}
