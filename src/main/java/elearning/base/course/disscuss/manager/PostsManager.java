/*
 * Fetches one page of a course's topic list and turns it into a Posts model through two
 * AbstractManager overrides. getResponseString builds the request from the Bundle and posts it,
 * and parse turns the returned JSON into PostsInfo items plus the server's total count.
 * generateParams and getUserName are protected, so a subclass can add request fields or change how
 * the author name is read.
 */
package elearning.base.course.disscuss.manager;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import elearning.base.course.disscuss.model.Posts;
import elearning.base.course.disscuss.model.PostsInfo;
import elearning.common.App;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.main.connection.AbstractManager;
import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import utils.main.connection.http.url.UrlHelper;
import utils.main.util.parse.ParserJSONUtil;

public class PostsManager extends AbstractManager<Posts> {

	public PostsManager(Context context) {
		super(context);
	}

	@Override
	protected String getResponseString(Bundle args) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		generateParams(args, params);
		ResponseInfo responseInfo = CSInteraction.getInstance().post(
				UrlHelper.getTopicListUrl(), new UFSParams(
						UFSParams.ParamType.JSON, params));
		if (responseInfo.isResponseOK()) {
			return responseInfo.responseString;
		}
		return null;
	}

	/**
	 * 生成http请求的参数
	 * @param params 
	 */
	protected void generateParams(Bundle args,List<BasicNameValuePair> params) {
		params.add(new BasicNameValuePair("SessionKey", App.getUser().getSessionKey()));
		params.add(new BasicNameValuePair("CourseId", App.getCurCourseId()));
		params.add(new BasicNameValuePair("PageSize","20"));
		addParam(args, params, "PageIndex");
	}

	@Override
	protected Posts parse(String responseString) {
		Posts posts = new Posts();
		// Any parse failure, such as a missing Data or TopicList or an element that is not an
		// object (a ClassCastException is also caught), drops the partial items and returns null.
		// Callers must tell null apart from an empty items list.
		try {
			posts.items = new ArrayList<PostsInfo>();
			JSONObject object = new JSONObject(responseString);
			JSONObject dataObject = object.getJSONObject("Data");
			// totalCount is the server's total, not the page size. With 45 topics, one page holds
			// at most 20 items while totalCount stays 45.
			posts.totalCount = ParserJSONUtil.getInt("Total", dataObject);
			JSONArray arrayOb = dataObject.getJSONArray("TopicList");
			for (int i = 0; i < arrayOb.length(); i++) {
				PostsInfo postInfo = new PostsInfo();
				JSONObject ob = (JSONObject) arrayOb.opt(i);
				postInfo.id = ParserJSONUtil.getString("Id", ob);
				postInfo.title =ParserJSONUtil.getString("Title", ob);
				postInfo.datail = ParserJSONUtil.getString( "Detail", ob);
				postInfo.postName = getUserName(ob);
				postInfo.createdTime = ParserJSONUtil.getString( "CreatedTime", ob);
				postInfo.lastReplyName = ParserJSONUtil.getString( "LastPostUser", ob);
				postInfo.lastReplyTime = ParserJSONUtil.getString( "LastPostTime", ob);
				postInfo.reNum=ParserJSONUtil.getInt("ReNum", ob);
				postInfo.click=ParserJSONUtil.getInt("Click", ob);
				postInfo.isTop=ParserJSONUtil.getBoolean("IsTop", ob);
				postInfo.isNew=ParserJSONUtil.getBoolean("IsNew", ob);
				postInfo.topicUrl=ParserJSONUtil.getString("TopicUrl", ob);
				postInfo.isAlreadyAgreed=ParserJSONUtil.getBoolean("IsAlreadyAgreed", ob);
				posts.items.add(postInfo);
			}
		} catch (Exception e) {
			posts = null;
		}
		return posts;
	}

	protected String getUserName(JSONObject ob) throws JSONException {
			String userName = ParserJSONUtil.getString("UserName", ob);
			// A null or empty name becomes "", so postName is never null from this method.
			if (TextUtils.isEmpty(userName)) {
				userName = "";
			}
		return userName;
	}

}
