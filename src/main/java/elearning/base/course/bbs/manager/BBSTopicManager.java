/*
 * Loads one page of replies for a topic. The session key, topic id, page size and page index are
 * posted as JSON, and the reply is parsed into a BBSTopicUFS with the total and a list of BBSReply
 * objects. getFromNetWork and getFromCache both pass through getTopic, which feeds the result of
 * getFromNetWorkById to parser. A logged-out user or a non-OK response gives parser null, and
 * parser then returns an empty BBSTopicUFS.
 */
package elearning.base.course.bbs.manager;

import android.content.Context;

import elearning.base.course.bbs.model.BBSTopicUFS;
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
import utils.main.util.parse.ParserJSONUtil;

/**
 * 获取帖子详细信息
 */
public class BBSTopicManager{

    public BBSTopicManager(Context context) {
    }
    public BBSTopicUFS getFromNetWork(String TopicId,int PageSize ,int PageIndex) {
        return getTopic(true, TopicId,PageSize,PageIndex);
    }
    public BBSTopicUFS getFromCache(String TopicId,int PageSize ,int PageIndex) {
        return getTopic(false, TopicId,PageSize,PageIndex);
    }
    private BBSTopicUFS parser(String responseString)
    {
        BBSTopicUFS bbsTopic=new BBSTopicUFS();
        if (responseString != null) {
            try {
                JSONObject jsonObject1 = new JSONObject(responseString);
                JSONObject jsonObject=jsonObject1.getJSONObject("Data");
                // Total is read before the loop reuses jsonObject for the reply elements.
                bbsTopic.Total= jsonObject.getInt("Total");

                JSONArray jsonArray = jsonObject.getJSONArray("ReplyList");


                for(int i=0; i<jsonArray.length(); i++) {
                    jsonObject=jsonArray.getJSONObject(i);
                    BBSTopicUFS.BBSReply bbsReply=new BBSTopicUFS.BBSReply();
                    bbsReply.Id= jsonObject.getString("Id");
                    bbsReply.UserId = jsonObject.getString("UserId");
                    bbsReply.UserName=jsonObject.getString("UserName");
                    bbsReply.TopicId = jsonObject.getString("TopicId");
                    bbsReply.Title =jsonObject.getString("Title");
                    bbsReply.Detail = jsonObject.getString("Detail");
                    // CreatedTime is kept twice: here as a long converted by DateUtil, and on the
                    // next line as the raw text read through ParserJSONUtil.
                    bbsReply.CreatedTime =DateUtil.transServerData2Long(jsonObject.getString("CreatedTime"));
                    bbsReply.createdTimeString=ParserJSONUtil.getString("CreatedTime",jsonObject);
                    // Up and Down are written into the reply's UpDown object, so that object must
                    // already exist on a new BBSReply or this line throws.
                    bbsReply.UpDown.Up = jsonObject.getInt("Up");
                    bbsReply.UpDown.Down =jsonObject.getInt("Down");
                    bbsReply.QuoteText = jsonObject.getString("QuoteText");


                    // A missing or mistyped field throws before this add and is caught below,
                    // which leaves Total and the replies parsed so far.
                    bbsTopic.replyList.add(bbsReply);
                }

            }
            catch (Exception e)
            {

                e.printStackTrace();
            }
        }

        return bbsTopic;
    }

    private static List<BasicNameValuePair> generateParams(String TopicId,int PageSize ,int PageIndex) {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("SessionKey", App.getUser().getSessionKey()));
        params.add(new BasicNameValuePair("TopicId", TopicId));
        // Paging values go out as decimal strings, so PageIndex 2 is sent as "2".
        params.add(new BasicNameValuePair("PageSize", Integer.toString(PageSize)));
        params.add(new BasicNameValuePair("PageIndex", Integer.toString(PageIndex)));
        return params;
    }
    private BBSTopicUFS getTopic(boolean isRefresh, String TopicId,int PageSize ,int PageIndex) {
        BBSTopicUFS topic =parser(getFromNetWorkById(TopicId,PageSize,PageIndex,isRefresh));

        return topic;
    }

    /**
     * get BBSTopic's json string from url
     */
    private String getFromNetWorkById(String TopicId,int PageSize ,int PageIndex,boolean isRefresh) {
        String responseString = null;
        // No request is made while logged out, and the method then returns null.
        if (!App.isLogout()) {

            ResponseInfo responseInfo = CSInteraction.getInstance().post(
                    UFSUrlHelper.getdownloadTopicUrl(),
                    new UFSParams(UFSParams.ParamType.JSON, generateParams(TopicId,PageSize,PageIndex)));

            // Only an OK response body is passed on; any other response yields null.
            if (responseInfo.isResponseOK()) {
                responseString = responseInfo.responseString;
            }
        }
        return responseString;
    }


}
