/*
 * Talks to a campus forum API through Apache HttpClient and maps JSON replies onto SendPostResult
 * with Gson. getSendPostResult2 creates a topic through a GET with GBK-encoded query fields, and
 * getSendImagePostResult posts form-encoded image fields. getSendPostResult(InputStream) decodes
 * an already opened GBK stream. The network methods return null on a non-200 status, an empty body
 * or a caught failure.
 */
package elearning.base.course.disscuss.manager;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import elearning.base.course.disscuss.model.SendPostResult;
import elearning.common.App;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * @说明：发表帖子
 */
public class SendPostResultManager {
	/**
	 * Url ends in "courseId=", so the course id is appended straight after it, followed by sid and
	 * the encoded fields.
	 */
	private static String Url = "http://api.campus.example/forum/ForumTheme_save.action?courseId=";
	/**
	 * UrlPic ends in "sid=" and expects the session id as its suffix.
	 */
	private static String UrlPic="http://api.campus.example/pub/pub_saveImage.action?sid=";
	
	/**
	 * 参数通过URL以GET方式传递，标题和内容按gbk编码
	 * 
	 * **/
	public static SendPostResult getSendPostResult2(String courseID,String title,
			String content) {
		// 未登录时直接返回
		if (App.isLogout())
			return null;

		SendPostResult sendPostResult = null;

		try {
			String strResult = null;
			Log.d("*** 发帖 ***", title + "--" + content);
			System.out.println("--发表帖子URL--" + Url);
			// Title and content are percent-encoded as GBK, not UTF-8. Each Chinese character
			// takes two bytes, so a two-character title becomes four %XX escapes.
			HttpGet httpget = new HttpGet(Url + courseID + "&sid="
					+ App.getUser().getCollegeSessionKey() + "&forumTheme.title="+ URLEncoder.encode(title, "gbk")+ 
					"&forumTheme.theme=" + URLEncoder.encode(content, "gbk"));
			
            DefaultHttpClient dhc = new DefaultHttpClient();
			HttpResponse response = dhc.execute(httpget);

			if (response.getStatusLine().getStatusCode() == 200) {
				// Without a charset argument, EntityUtils uses the entity's declared charset, or
				// ISO-8859-1 when none is declared.
				strResult = EntityUtils.toString(response.getEntity());
						
				// An empty body returns null at once instead of being handed to Gson.
				if (TextUtils.isEmpty(strResult))
					return null;
				System.out.println("--发表帖子结果--" + strResult);
				Gson gson=new Gson();
				sendPostResult=gson.fromJson(strResult, SendPostResult.class);				
			}

		} catch (Exception e) {
			sendPostResult = null;
			e.printStackTrace();
		}

		return sendPostResult;
	}
	
	
	/**发送图片*/
	public static SendPostResult getSendImagePostResult(ArrayList<NameValuePair> parameters,String sid) {
		// Stays null on every path except a 200 with a non-empty body, which returns the parsed
		// result directly. The caller's form fields are UTF-8 encoded, and sid travels in the URL
		// instead of the form.
		SendPostResult sendPostResult=null;
		HttpPost httpPost = null;
		
		String url = UrlPic+sid;
		
		try {
			Log.e("--上传图片URL--", UrlPic);
			httpPost = new HttpPost(url);
			httpPost.setEntity(new UrlEncodedFormEntity(parameters,
					"UTF-8"));
			
			DefaultHttpClient dhc = new DefaultHttpClient();
			HttpResponse response = dhc.execute(httpPost);
			Log.e("getSendImagePostResult-----", "response.getStatusLine().getStatusCode()="+response.getStatusLine().getStatusCode());
			if (response.getStatusLine().getStatusCode() == 200) {
				String result = EntityUtils.toString(response.getEntity(), "UTF-8");				
				if (TextUtils.isEmpty(result))
					return null;
				Log.e("--上传图片结果--", result);
				Gson gson=new Gson();
				return gson.fromJson(result, SendPostResult.class);
				
			}
			
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return sendPostResult;
	}

	/**
	 * Reads the whole stream into memory in 1024-byte chunks, closes it, and decodes the bytes as
	 * GBK before Gson maps them. Read and parse errors go up to the caller through throws
	 * Exception.
	 */
	public static SendPostResult getSendPostResult(InputStream inStream)throws Exception {
       ByteArrayOutputStream os = new ByteArrayOutputStream();
       byte[] buffer = new byte[1024];
       int len = 0;
       while ((len = inStream.read(buffer)) != -1) {
           os.write(buffer, 0, len);
       } 
       byte[] data = os.toByteArray();
       inStream.close();
       os.close();
     
        String json = new String(data,"GBK");
        Gson gson = new Gson();
        SendPostResult classInfoList =gson.fromJson(json, SendPostResult.class);
		return classInfoList;
        
   }
}
