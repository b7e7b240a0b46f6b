/*
 * Creates a topic or a reply on a separate forum service by putting every field into the query
 * string of an HTTP GET. sendPost and sendAnswer build their URLs from the login id, the encoded
 * text and the college session key, and both go through getSendPostResult, which returns the raw
 * body on status 200. Either one returns null when logged out or when any step throws.
 */
package elearning.base.course.disscuss.manager;

import android.util.Log;

import elearning.common.App;

import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class SendPostManager {
	private static final String PostURLPath = "http://sns.campus.example/apis/create_topic";
	private static final String AnswerURLPath = "http://sns.campus.example/apis/create_post";
	public static String sendPost(String forumId, String title, String content) {
		
		String result=null;
		// 未登录时直接返回
		if (App.isLogout()){
			return result;
		}
		
		StringBuilder url=new StringBuilder();
		
		try {
			url.append(PostURLPath);
			url.append("?user_id=");
			url.append(App.getUser().getLoginId());
			url.append("&topic[title]=");
			// Title and body are percent-encoded as UTF-8. forumId is appended as given, so it
			// must already be URL-safe.
			url.append(URLEncoder.encode((title), "UTF-8"));
			url.append("&topic[forum_id]=");
			url.append(forumId);
			url.append("&topic[body]=");
			url.append(URLEncoder.encode(content, "UTF-8"));
			url.append("&sid=");
			url.append(App.getUser().getCollegeSessionKey());
			
			Log.d("***********************",PostURLPath);
			result=getSendPostResult(url.toString());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}	
	
	
public static String sendAnswer(String id, String content) {
		
		String result=null;
		// 未登录时直接返回
		if (App.isLogout()){
			return result;
		}
		
		StringBuilder url=new StringBuilder();
		
		try {
			url.append(AnswerURLPath);
			url.append("?user_id=");
			url.append(App.getUser().getLoginId());
			url.append("&post[topic_id]=");
			// The topic id is appended unencoded; only the body is encoded.
			url.append(id);
			url.append("&post[body]=");
			url.append(URLEncoder.encode(content, "UTF-8"));
			url.append("&sid=");
			url.append(App.getUser().getCollegeSessionKey());
			
			Log.d("***********************",AnswerURLPath);
			result=getSendPostResult(url.toString());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}	
	
	/**
	 * Uses a new DefaultHttpClient on each call. Any status other than 200, or any exception,
	 * leaves result null, and the body is returned without parsing.
	 */
	private static String getSendPostResult(String url) {
		String result=null;

		try {
			HttpGet httpget = new HttpGet(url);
			DefaultHttpClient dhc = new DefaultHttpClient();
			HttpResponse response = dhc.execute(httpget);
			if (response.getStatusLine().getStatusCode() == 200) {
				result=EntityUtils.toString(response.getEntity());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
