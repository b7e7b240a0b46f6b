/*
 * Fetches one page of message-board topics. get posts a JSON request carrying the session key,
 * page size and page index, then parses the response's Data.TopicList into Topic objects with
 * their asks and answers. It returns null when the user is logged out, the response is not OK, or
 * the body lacks that list. Otherwise it returns a list, which may be shorter than a page. The
 * constructor ignores its context, and no state is kept between calls.
 */
package elearning.base.more.messageboard;

import android.content.Context;

import elearning.common.App;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import utils.main.connection.http.url.UrlHelper;

public class TopicManager {
	public static final int PAGE_SIZE = 20;
	public TopicManager(Context context) {
	}

	public List<Topic> get(int pageIndex) {
		List<Topic> topics = null;
		String responseString = getTopicsFromNetwork(pageIndex);
		if (responseString != null) {
			topics = parseTopics(responseString);
		}
		return topics;
	}

	private String getTopicsFromNetwork(int pageIndex) {
		String result = null;
		// A logged-out user sends no request, so get returns null.
		if (!App.isLogout()) {
			JSONObject requestJSON = new JSONObject();
			try {
				requestJSON.put("SessionKey", App.getUser()
						.getCollegeSessionKey());
				requestJSON.put("Format", "0");
				// MessageBoardPage divides by this same size to decide whether another page may
				// exist.
				requestJSON.put("PageSize", PAGE_SIZE);
				requestJSON.put("PageIndex", pageIndex);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			ResponseInfo responseInfo = CSInteraction.getInstance().post(
					UrlHelper.getMessageListUrl(),
					new UFSParams(UFSParams.ParamType.JSON, requestJSON
							.toString()));
			// On a non-OK response result stays null, and get passes that back as a null list.
			if (responseInfo.isResponseOK())
				result = responseInfo.responseString;
		}

		return result;
	}

	private List<Topic> parseTopics(String responseString) {
		List<Topic> list = null;
		try {
			JSONObject root = new JSONObject(responseString);
			JSONObject data = root.getJSONObject("Data");
			JSONArray topicArray = data.getJSONArray("TopicList");
			list = parse(topicArray);
			
		} catch (Exception e) {
		}
		return list;
	}

	private List<Topic> parse(JSONArray topicArray) {
		List<Topic> topicList = new ArrayList<Topic>();
		try {
			int size = topicArray.length();
			for (int i = 0; i < size; i++) {
				JSONObject topicObject = topicArray.getJSONObject(i);
				JSONObject askObject = topicObject.getJSONObject("Ask");
				TopicAsk ask = new TopicAsk();
				ask.topicId = askObject.getInt("TopicId");
				ask.topic = askObject.getString("Topic");
				// getString turns a JSON null into the text "null", which the row view shows as
				// anonymous.
				ask.name = askObject.getString("Name");
				ask.sex = askObject.getInt("Sex");
				ask.content = askObject.getString("Content");
				ask.location = askObject.getString("Location");
				ask.postTime = askObject.getString("PostTime");
				
				JSONArray answersArray = topicObject.getJSONArray("Answers");
				ArrayList<TopicAnswer> answers = new ArrayList<TopicAnswer>(); 
				for (int j = 0; j < answersArray.length(); j++) {
					JSONObject temp = answersArray.getJSONObject(j);
					TopicAnswer ans = new TopicAnswer();
					ans.content = temp.getString("Content");
					ans.postTime = temp.getString("PostTime");
					answers.add(ans);
				}
				
				Topic topic = new Topic();
				topic.ask = ask;
				topic.answers = answers;
				// Id is read after the ask and the answers, so a topic lacking Id stops the loop
				// before that topic is added.
				topic.id = topicObject.getInt("Id");
				
				topicList.add(topic);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return topicList;
	}
}
