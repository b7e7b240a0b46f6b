/*
 * Loads one page of topic summaries for a board. The session key, board id, page size and page
 * index are posted as JSON, and the reply is parsed into a BBSForumUFS holding the total, the
 * posting permission and a list of topic overviews. getFromNetWork and getFromCache both go
 * through getForum, which passes the result of getFromNetWorkById to parser. When the user is
 * logged out or the response is not OK, parser receives null and returns a fresh BBSForumUFS with
 * nothing filled in.
 */
package elearning.base.course.bbs.manager;

import android.content.Context;

import elearning.base.course.bbs.model.BBSForumUFS;
import elearning.common.App;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import utils.main.connection.http.url.UFSUrlHelper;
import utils.main.util.DateUtil;

/**
 * 获取贴子
 */
public class BBSForumManager{

    public BBSForumManager(Context context) {
    }
    public BBSForumUFS getFromNetWork(String BoardId,int PageSize ,int PageIndex) {
        return getForum(true, BoardId,PageSize,PageIndex);
    }
    public BBSForumUFS getFromCache(String BoardId,int PageSize ,int PageIndex) {
        return getForum(false, BoardId,PageSize,PageIndex);
    }
    private BBSForumUFS parser(String responseString)
    {
        BBSForumUFS bbsForum=new BBSForumUFS();
        if (responseString != null) {
            try {
                JSONObject jsonObject1 = new JSONObject(responseString);
                JSONObject jsonObject=jsonObject1.getJSONObject("Data");
                // Total and IsPostEnable are read from Data before the loop reuses the jsonObject
                // variable for each topic, so this order must be kept.
                bbsForum.Total= jsonObject.getInt("Total");
                bbsForum.IsPostEnable=jsonObject.getBoolean("IsPostEnable");
                JSONArray jsonArray = jsonObject.getJSONArray("TopicList");


                for(int i=0; i<jsonArray.length(); i++) {
                    jsonObject=jsonArray.getJSONObject(i);
                    BBSForumUFS.BBSTopicOverview bbsTopicOverview=new BBSForumUFS.BBSTopicOverview();
                    bbsTopicOverview.IsDateTime=jsonObject.getBoolean("IsDateTime");
                    bbsTopicOverview.Id = jsonObject.getString("Id");
                    bbsTopicOverview.BoardId = jsonObject.getString("BoardId");
                    bbsTopicOverview.UserId = jsonObject.getString("UserId");
                    bbsTopicOverview.UserName = jsonObject.getString("UserName");
                    bbsTopicOverview.NickName = jsonObject.getString("NickName");
                    bbsTopicOverview.Title =jsonObject.getString("Title");
                    bbsTopicOverview.Content =jsonObject.getString("Content");
                    bbsTopicOverview.ReNum = jsonObject.getInt("ReNum");
                    bbsTopicOverview.Click = jsonObject.getInt("Click");
                    bbsTopicOverview.IsTop = jsonObject.getBoolean("IsTop");
                    bbsTopicOverview.IsLock=jsonObject.getBoolean("IsLock");
                    bbsTopicOverview.Sticky=jsonObject.getBoolean("Sticky");
                    // IsDateTime picks the time format. When it is true, CreatedTime and
                    // LastPostTime are converted to longs by DateUtil. When it is false, only the
                    // raw CreatedTime text goes into createdTime and LastPostTime is left unset.
                    if(bbsTopicOverview.IsDateTime) {
                        bbsTopicOverview.CreatedTime = DateUtil.transServerData2Long(jsonObject.getString("CreatedTime"));
                        bbsTopicOverview.LastPostTime = DateUtil.transServerData2Long(jsonObject.getString("LastPostTime"));
                    }else
                    {
                        bbsTopicOverview.createdTime=jsonObject.getString("CreatedTime");
                    }
                    bbsTopicOverview.LastPostId= jsonObject.getString("LastPostId");
                    bbsTopicOverview.LastPostNickName=jsonObject.getString("LastPostNickName");
                    bbsTopicOverview.QuoteText=jsonObject.getString("QuoteText");
                    // Any missing field throws before this add and is caught below, so the result
                    // keeps Total, IsPostEnable and the topics parsed so far.
                    bbsForum.TopicList.add(bbsTopicOverview);
                }

            }
            catch (Exception e)
            {

                    e.printStackTrace();
            }
        }

        return bbsForum;
    }
    private static List<BasicNameValuePair> generateParams(String BoardId,int PageSize ,int PageIndex) {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("SessionKey", App.getUser().getSessionKey()));
        params.add(new BasicNameValuePair("BoardId", BoardId));
        // Paging values are sent as decimal strings, e.g. PageSize 20 and PageIndex 1 become "20"
        // and "1".
        params.add(new BasicNameValuePair("PageSize", Integer.toString(PageSize)));
        params.add(new BasicNameValuePair("PageIndex", Integer.toString(PageIndex)));
        return params;
    }
    private BBSForumUFS getForum(boolean isRefresh, String BoardId,int PageSize ,int PageIndex) {
        // parser never returns null, so callers get an object whatever the outcome of the network
        // call.
        BBSForumUFS forum =parser(getFromNetWorkById(BoardId,PageSize,PageIndex,isRefresh));

        return forum;
    }

    /**
     * get BBSForum's json string from url
     */
    private String getFromNetWorkById(String BoardId,int PageSize ,int PageIndex,boolean isRefresh) {
        String responseString = null;
        // The logout check comes first, so while logged out no request is built and the session
        // key is not read.
        if (!App.isLogout()) {

                ResponseInfo responseInfo = CSInteraction.getInstance().post(
                        UFSUrlHelper.getdownloadForumUrl(),
                        new UFSParams(UFSParams.ParamType.JSON, generateParams(BoardId,PageSize,PageIndex)));

                // Only an OK response body is kept; any other outcome leaves responseString null.
                if (responseInfo.isResponseOK()) {
                    responseString = responseInfo.responseString;
                }
        }
        return responseString;
    }


}
