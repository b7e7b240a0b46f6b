/*
 * Fetches the board categories under one parent board from the server and turns the JSON reply
 * into a list of BBSCategoryUFS. getResponseString posts the session key, the AllForum flag and
 * the parent id, and parse then reads each element of the reply's Data array into a category
 * object.
 */
package elearning.base.course.bbs.manager;

import android.os.Bundle;

import elearning.base.course.bbs.model.BBSCategoryUFS;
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

public class BBSCategoryManager extends AbstractManager<List<BBSCategoryUFS>> {
    /**
     * Sent unchanged as the AllForum field of every category request.
     */
    private final static String ALL_FORUM = "0";
    private String parentId;
    public BBSCategoryManager(String parentId)
    {
        // Fixed at construction, so every request from this instance asks for children of the same
        // parent.
        this.parentId = parentId;
    }
    @Override
    protected String getResponseString(Bundle bundle) {

        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        // The session key is read when the request is made, not when the manager is built.
        params.add(new BasicNameValuePair("SessionKey", App.getUser().getSessionKey()));
        params.add(new BasicNameValuePair("AllForum", ALL_FORUM));
        params.add(new BasicNameValuePair("ParentId", parentId));

        ResponseInfo responseInfo = CSInteraction.getInstance().post(
                UFSUrlHelper.getdownloadCategoryListUrl(),
                new UFSParams(UFSParams.ParamType.JSON, params));

        if (responseInfo.isResponseOK()) {
            return responseInfo.responseString;
        }
        // On a non-OK response the base class decides what string is handed on to parse.
        return super.getResponseString(bundle);
    }

    @Override
    protected List<BBSCategoryUFS> parse(String responseString) {

        // Created before parsing so that a null or unparsable reply still yields an empty list
        // rather than null.
        List<BBSCategoryUFS> bbsCategories=new ArrayList<BBSCategoryUFS>();
        if (responseString != null) {
            try {
                JSONObject jsonObject = new JSONObject(responseString);
                JSONArray jsonArray = jsonObject.getJSONArray("Data");
                for(int i=0; i<jsonArray.length(); i++) {
                    // The outer object is not needed once Data is read, so the variable is reused
                    // for each array element.
                    jsonObject=jsonArray.getJSONObject(i);
                    BBSCategoryUFS bbsCategory=new BBSCategoryUFS();
                    bbsCategory.Id=jsonObject.getString("Id");
                    bbsCategory.ParentId = jsonObject.getString("ParentId");
                    bbsCategory.Name = jsonObject.getString("Name");
                    bbsCategory.Description = jsonObject.getString("Description");
                    bbsCategory.HasChildBoard = jsonObject.getBoolean("HasChildBoard");
                    bbsCategory.TopicCount =jsonObject.getInt("TopicCount");
                    bbsCategory.TopicReplyCount=jsonObject.getInt("TopicReplyCount");
                    // A missing or mistyped field throws before this add and stops the loop;
                    // categories parsed earlier stay in the list and are returned.
                    bbsCategories.add(bbsCategory);
                }
            }
            catch (Exception e)
            {

                e.printStackTrace();
            }
        }
        return bbsCategories;
    }

}
