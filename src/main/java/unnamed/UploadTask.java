/*
 * Runs one file upload as a background task. doInBackground builds a multipart POST of the file
 * and its metadata, sends it with the cookie that the WebView CookieManager holds for the URL, and
 * maps the response to a result code. Byte counts from the ProgressMultipartEntity listener go
 * through publishProgress to onProgressUpdate, which forwards them to the callback manager and
 * records the last one. onPostExecute reports completion only when the result is 200 and the
 * recorded bytes equal totalBytes. onCancelled flags the entity as cancelled and shuts down the
 * client's connection manager. Listeners live in a DownloadCallbackManager, which the copy
 * constructor shares between tasks.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.webkit.CookieManager;

import com.elnoren.core.util.StringUtils2;
import com.elnoren.download.DownloadCallback;
import com.elnoren.download.DownloadCallbackManager;
import com.elnoren.download.MyAsyncTask;
import com.elnoren.upload.entity.ProgressMultipartEntity;
import com.elnoren.upload.entity.UploadFileInfo;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class UploadTask extends MyAsyncTask<Void, Integer, Integer> {
	private Context ctx;
	private DownloadCallbackManager callbackManager;
	private UploadFileInfo uploadInfo;
	private String uploadId;
	private ProgressMultipartEntity multipartEntity = null;
	private HttpClient httpClient = null;
	private HttpPost httpRequest = null;
	/**
	 * Content length of the whole multipart body, fixed before sending. Progress and completion
	 * are measured against it.
	 */
	private long totalBytes;
	/**
	 * Last byte count seen by onProgressUpdate.
	 */
	private long uploadedBytes;
	private boolean cancelled = false;

	/**
	 * uploadId is read from the info once, at construction, and keys every callback.
	 */
	UploadTask(Context ctx, UploadFileInfo uploadInfo, DownloadCallback listener) {
		this.ctx = ctx;
		this.uploadInfo = uploadInfo;
		this.uploadId = uploadInfo.getUpid();
		this.callbackManager = new DownloadCallbackManager();
		this.callbackManager.addListener(listener);
		
	}
	
	/**
	 * The delegated constructor first registers a null listener on a fresh manager, then swaps
	 * that manager for the source task's. Listeners added through either task therefore reach
	 * both.
	 */
	public UploadTask(UploadTask task) throws MalformedURLException {
		this(task.ctx, task.uploadInfo, null);
		this.callbackManager = task.callbackManager;
	}

	@Override
	protected Integer doInBackground(Void... params) {

		// Stays -1 when an exception is thrown or when a 200 response has a null body.
		int ret = -1;
		httpClient = new DefaultHttpClient();
		HttpContext httpContext = new BasicHttpContext();
		String url = uploadInfo.getUploadUrl();
		httpRequest = new HttpPost(url);
		CookieManager cookieManager = CookieManager.getInstance();
		String cookie = cookieManager.getCookie(url);
		httpRequest.addHeader("Cookie", cookie);// 保证session不丢失

		try {

			multipartEntity = new ProgressMultipartEntity(new ProgressMultipartEntity.ProgressListener() {

				@Override
				public void transferred(long num) {
					// Each count from the entity goes through publishProgress to onProgressUpdate.
					publishProgress((int) num);
				}
			});
			// restype is always sent. The remaining text parts are added only when their value is
			// non-empty.
			multipartEntity.addPart("restype", createStringPart(uploadInfo.getFileType()+""));

			if (!StringUtils2.isEmpty(uploadInfo.getLocalPath())) {
				FileBody fb = new FileBody(new File(uploadInfo.getLocalPath()));
				multipartEntity.addPart("files", fb);
			}
			if (!StringUtils2.isEmpty(uploadInfo.getTitle())) {
				multipartEntity.addPart("title", createStringPart(uploadInfo
						.getTitle()));
			}
			if (!StringUtils2.isEmpty(uploadInfo.getAutor())) {
				String autor = uploadInfo.getAutor();
				// Text fields are cut to fixed maximums: author 100, source 300 and description
				// 600 characters. A 450-character source is sent as its first 300 characters.
				if(autor.length()>100){
					autor = autor.substring(0,100);
				}
				multipartEntity.addPart("author", createStringPart(autor));
			}

			if (!StringUtils2.isEmpty(uploadInfo.getBooksource())) {
				String source = uploadInfo.getBooksource();
				if(source.length()>300){
					source = source.substring(0,300);
				}
				multipartEntity.addPart("source", createStringPart(source));
			}
			if (!StringUtils2.isEmpty(uploadInfo.getAbstracts())) {

				String abs = uploadInfo.getAbstracts();
				if(abs.length()>600){
					abs = abs.substring(0,600);
				}
				multipartEntity.addPart("description", createStringPart(abs));
			}
			multipartEntity.addPart("enctype",
					createStringPart("multipart/form-data"));
			// Read after the last part is added and before execute, so it covers the whole body
			// that onPostExecute compares against.
			totalBytes = multipartEntity.getContentLength();

			httpRequest.setEntity(multipartEntity);
			HttpResponse httpResponse = httpClient.execute(httpRequest,
					httpContext);

			int statusCode = httpResponse.getStatusLine().getStatusCode();

			// 访问成功
			if (statusCode == HttpStatus.SC_OK) {
				String strResult = EntityUtils.toString(httpResponse
						.getEntity());

				if (strResult != null) {
					JSONObject _jsonObj = new JSONObject(strResult);
					// A "result" of 1 becomes 200 so that onPostExecute treats it as success, and
					// any other value is returned as it is. A missing field or bad JSON throws and
					// lands in the generic catch, leaving -1.
					ret = _jsonObj.getInt("result");
					if (ret == 1) {
						ret = statusCode;
					}
				}

			} else {
				// A non-200 HTTP status is returned directly, so onPostExecute reports an error.
				ret = statusCode;
			}
		} catch (ClientProtocolException e) {

			e.printStackTrace();
			// I/O failures abort the request before returning -1. Other exceptions are only
			// logged.
			httpRequest.abort();
		} catch (IOException e) {

			e.printStackTrace();
			httpRequest.abort();
		} catch (Exception e) {
			Log.e("UpLoadTask", "", e);
		}
		return ret;
	}

	/**
	 * 为String类型参数赋值
	 * 
	 * @param value
	 * @return
	 */

	private ContentBody createStringPart(String value) {

		StringBody strBody = null;
		try {
			// Encodes each text part as UTF-8. If that charset were unavailable, a null body would
			// be returned.
			strBody = new StringBody(value, Charset.forName("UTF-8"));
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}
		return strBody;
	}

	@Override
	protected void onPreExecute() {
		callbackManager.onStart(uploadId);
	}

	@Override
	protected void onProgressUpdate(Integer ... values) {
		// Listeners are notified before uploadedBytes is updated. The last argument is always 0.
		callbackManager.onProgress(uploadId, values[0], totalBytes, 0);
		uploadedBytes = values[0];
	}

	@Override
	protected void onPostExecute(Integer result) {
		// Both checks must pass. A 200 result whose last progress was 900 of 1000 bytes still
		// reports an error.
		if (result == HttpStatus.SC_OK && uploadedBytes == totalBytes) {
			callbackManager.onCompleted(uploadId);
				
		} else {
			callbackManager.onError(uploadId, null);
		}

	}

	public void addListener(DownloadCallback listener) {
		callbackManager.addListener(listener);
	}

	public void removeListener(DownloadCallback listener) {
		callbackManager.removeListener(listener);
	}

	/**
	 * Only detaches the listeners. The transfer itself is stopped only through onCancelled.
	 */
	public void cancelUpload() {
		callbackManager.removeAllListeners();
	}

	/**
	 * Returns the manager itself, which fans each call out to every registered listener.
	 */
	public DownloadCallback getListener() {
		return callbackManager;
	}

	public String getUploadId() {
		return uploadId;
	}

	@Override
	public void onCancelled() {
		super.onCancelled();
		cancelled = true;
		// Either field is still null if the task was cancelled before doInBackground created it.
		if(multipartEntity != null){
			multipartEntity.setCancelled(cancelled);
		}
		if(httpClient != null){
			httpClient.getConnectionManager().shutdown();
		}
	}

}
