/*
 * Sends replies to a topic on the campus forum API and maps the JSON answer onto SendPostResult
 * with Gson. getSendPostResult(String, String, String) sends the fields in a GBK-encoded GET
 * query, and sendReply sends the same fields as a UTF-8 form POST to the same action.
 * getSendPostResult(InputStream) decodes an already opened GBK stream. The network methods return
 * null when logged out, on a non-200 status, or on any caught exception.
 */
package elearning.base.course.disscuss.manager;

import android.util.Log;

import com.google.gson.Gson;

import elearning.base.course.disscuss.model.SendPostResult;
import elearning.common.App;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * @说明：回复帖子
 */
public class SendReplyResultManager {
	
	public static SendPostResult getSendPostResult(String id , String title, String content) {
		// 未登录时直接返回
		if (App.isLogout())
			return null;

		SendPostResult sendPostResult = null;
		String strResult = null;
		try {		
			// The URL ends in "id=", so the topic id follows directly and is not encoded.
			String Url = "http://api.campus.example/forum/ForumReply_save.action?id=";
			Log.d("*** 发帖 ***", id+"--"+title + "--" + content);
			// Title and reply text are GBK percent-encoded; sid is appended as given.
			Url=Url+id + "&sid="+ App.getUser().getCollegeSessionKey() + "&forumReply.title="+ URLEncoder.encode(title, "gbk")+ 
					"&forumReply.reply=" + URLEncoder.encode(content, "gbk");
					
			Log.e("回复贴", "--回复帖子ID--" + id);
			HttpGet httpget = new HttpGet(Url);
            DefaultHttpClient dhc = new DefaultHttpClient();
			HttpResponse response = dhc.execute(httpget);

			// Only a 200 response is parsed. Any other status, or any exception, leaves
			// sendPostResult null.
			if (response.getStatusLine().getStatusCode() == 200) {
				strResult = EntityUtils.toString(response.getEntity());
				
				Log.e("--回复帖子结果--" , strResult);
				Gson gson=new Gson();
				sendPostResult=gson.fromJson(strResult, SendPostResult.class);				
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return sendPostResult;
	}
	
	/**
	 * 参数以表单形式通过post方法传递
	 * return : 服务器返回的结果，失败时为null
	 * **/
	public static SendPostResult sendReply(String theme_id ,String title,String content) {
		// 未登录时直接返回
		if (App.isLogout())
			return null;
		SendPostResult sendPostResult=null;
		try {
			// These are the same four fields as the GET variant, but they go form-encoded as UTF-8
			// in the POST body, with id sent as a field instead of in the URL.
			List<NameValuePair> pair = new ArrayList<NameValuePair>();
			pair.add(new BasicNameValuePair("sid",App.getUser().getCollegeSessionKey()));
			pair.add(new BasicNameValuePair("forumReply.title",title));
			pair.add(new BasicNameValuePair("forumReply.reply",content));
			pair.add(new BasicNameValuePair("id",theme_id));
			 UrlEncodedFormEntity uee = new UrlEncodedFormEntity(pair,"UTF-8");
				HttpPost post = new HttpPost("http://api.campus.example/forum/ForumReply_save.action");
				post.setEntity(uee);	
			
			DefaultHttpClient dhc = new DefaultHttpClient();
			HttpResponse response = dhc.execute(post);

			if (response.getStatusLine().getStatusCode() == 200) {

				// The body is read with the entity's declared charset, or ISO-8859-1 when none is
				// declared.
				String strResult = EntityUtils.toString(response.getEntity());

				System.out.println("--回复帖子结果--" + strResult);

				Gson gson=new Gson();
				sendPostResult=gson.fromJson(strResult, SendPostResult.class);		
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return sendPostResult;
	}

	
	/**
	 * Buffers the whole stream in 1024-byte chunks, closes it, decodes the bytes as GBK and maps
	 * them with Gson. Errors go up to the caller instead of being caught.
	 */
	public static SendPostResult getSendPostResult(InputStream inStream) throws Exception {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while ((len = inStream.read(buffer)) != -1) {
			os.write(buffer, 0, len);
		}

		byte[] data = os.toByteArray();
		inStream.close();
		os.close();

		String json = new String(data, "GBK");

		Gson gson = new Gson();
		SendPostResult classInfoList = gson.fromJson(json,
				SendPostResult.class);

		return classInfoList;
	}
}
