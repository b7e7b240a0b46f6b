/*
 * Fetches one page of comments under a forum post and reply. getResponseString posts the school,
 * student, post, reply and paging values as JSON to the comments URL. When that call is not OK, it
 * returns the base class's getResponseString result instead. parse then turns the reply text into
 * a list of Comment objects, and yields null for a null response or any JSON error.
 */
package elearning.qsxt.train.ui.course.qanda.manager;

import android.content.Context;
import android.os.Bundle;

import utils.main.connection.AbstractManager;
import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ReqParams;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import elearning.qsxt.train.ui.common.parser.JsonArrayParser;
import elearning.qsxt.train.ui.common.url.UrlHelper;
import elearning.qsxt.train.ui.course.qanda.model.Comment;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCommentManager extends AbstractManager<List<Comment>> {
    private static final String TAG = "GetCommentManager";
    public GetCommentManager(Context context) {
        super(context, TAG);
    }

    public GetCommentManager(Context context, String tag) {
        super(context, tag);
    }

    @Override
    protected String getResponseString(Bundle bundle) {
        // Parameters go out under these six names, and callers fill the Bundle under the same
        // names.
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        addParam(bundle,params,"schoolId");
        addParam(bundle,params,"studentId");
        addParam(bundle,params,"postId");
        addParam(bundle,params,"replyId");
        addParam(bundle,params,"pageIndex");
        addParam(bundle,params,"pageSize");
        ResponseInfo responseInfo = CSInteraction.getInstance().post(
                UrlHelper.Forum.getCommentsUrl(), new ReqParams(UFSParams.ParamType.JSON, params));
        if (responseInfo.isResponseOK()) {
            return responseInfo.responseString;
        }
        return super.getResponseString(bundle);
    }
    @Override
    protected List<Comment> parse(String responseString) {
        // Stays null on a null response or on any JSONException, because the exception is caught
        // and dropped here.
        List<Comment> list = null;
        try{
            if(null!=responseString){
                JSONObject json = new JSONObject(responseString);
                list = parseData(json.getJSONObject("data"));
            }
        } catch (JSONException e) {
        }
        return list;
    }

    /**
     * A null data object gives null. Otherwise each element of data.commentList becomes one
     * Comment, and getString throws JSONException when any of the five keys is missing.
     */
    private List<Comment> parseData(JSONObject data) throws JSONException {
        if(null==data)return null;
        JsonArrayParser<Comment> parser = new JsonArrayParser<Comment>(){

            @Override
            protected Comment parseItem(JSONObject object) throws JSONException {
                Comment t = new Comment();
                // id and parentId are read as strings, not numbers.
                t.setId(object.getString("id"));
                t.setAuthorName(object.getString("authorName"));
                t.setParentName(object.getString("parentName"));
                t.setParentId(object.getString("parentId"));
                t.setContent(object.getString("content"));
                return t;
            }
        };
        return parser.parse(data.getJSONArray("commentList"));

    }
}
