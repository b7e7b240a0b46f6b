/*
 * Loads one page of replies for a topic into the replies list of a Posts model. getResponseString
 * picks the request fields by school type, and parse reads the returned array into PostReply items
 * along with the server's total count. getCourseId and getUserName are protected hooks that let a
 * subclass change the course id sent or how a reply's author is read.
 */
package elearning.base.course.disscuss.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.base.course.disscuss.model.PostReply;
import elearning.base.course.disscuss.model.Posts;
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

public class PostsRepliesManager extends AbstractManager<Posts> {

	public PostsRepliesManager(Context context) {
		super(context);
	}

	@Override
	protected String getResponseString(Bundle args) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("SessionKey", App.getUser().getSessionKey()));
		//JSKF以CategoryId作为TopicId,其它为根据TopicId
		if(App.schoolType == App.SchoolType.JSKF){
			params.add(new BasicNameValuePair("TopicId", args.getString("CategoryId")));
		}else if(App.schoolType == App.SchoolType.QSXT){
			params.add(new BasicNameValuePair("SortBy", "1"));
			params.add(new BasicNameValuePair("TopicId", args.getString("TopicId")));
		}else {
			params.add(new BasicNameValuePair("CourseId", getCourseId()));
			params.add(new BasicNameValuePair("TopicId", args.getString("TopicId")));
		}
		params.add(new BasicNameValuePair("PageSize", "20"));
		// PageIndex is read with Bundle.getInt, so a missing key sends 0. The page size stays
		// fixed at 20.
		params.add(new BasicNameValuePair("PageIndex",args.getInt("PageIndex")+""));
		ResponseInfo responseInfo = CSInteraction.getInstance().post(
				UrlHelper.getTopicDetailUrl(), new UFSParams(
						UFSParams.ParamType.JSON, params));
		if (responseInfo.isResponseOK()) {
			return responseInfo.responseString;
		}
		return null;
	}

	/**
	 * 课程id
	 * @return
	 */
	protected String getCourseId() {
		// By default this gives App's current course id; the else branch of the request is the
		// only caller.
		return App.getCurCourseId();
	}

	@Override
	protected Posts parse(String responseString) {
		Posts posts = new Posts();
		try {
			// Only replies is filled here, and replies are read from the same "TopicList" key that
			// the topic list uses.
			posts.replies = new ArrayList<PostReply>();
			JSONObject object = new JSONObject(responseString);
			JSONObject dataObject = object.getJSONObject("Data");
			posts.totalCount = ParserJSONUtil.getInt("Total", dataObject);
			JSONArray arrayOb = dataObject.getJSONArray("TopicList");
			for (int i = 0; i < arrayOb.length(); i++) {
				PostReply postReply = new PostReply();
				JSONObject ob = (JSONObject) arrayOb.opt(i);
				postReply.id = ParserJSONUtil.getString("Id", ob);
				postReply.title =ParserJSONUtil.getString( "Title", ob);
				postReply.detail =ParserJSONUtil.getString( "Detail", ob);
				postReply.userName = getUserName(ob);
				postReply.createdTime = ParserJSONUtil.getString("CreatedTime", ob);
				postReply.upNumber = ParserJSONUtil.getInt("Up", ob);
				// alreadyAgreed is read as an int here, whereas topics read IsAlreadyAgreed as a
				// boolean.
				postReply.alreadyAgreed = ParserJSONUtil.getInt("AlreadyAgreed", ob);
				posts.replies.add(postReply);
			}
		} catch (Exception e) {
			// Any parse error drops the partial replies and returns null instead of an empty list.
			posts = null;
		}
		return posts;
	}

	protected String getUserName(JSONObject ob) throws JSONException {
			// Unlike the topic list, an empty name is not replaced with ""; the parser's value is
			// stored as it comes.
			return ParserJSONUtil.getString("UserName", ob);
	}

}
