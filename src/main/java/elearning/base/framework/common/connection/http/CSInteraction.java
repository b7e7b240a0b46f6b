/*
 * Sends HTTP GET, POST and multipart upload requests with the Apache HttpClient and wraps each
 * result in a ResponseInfo. Every call builds a new client with HTTP and HTTPS schemes and with
 * timeouts from a default UFSParams, then GET and POST apply per-request timeouts from the
 * caller's UFSParams. Only a 200 status reads the body and marks the result OK. Any other status,
 * or any exception, leaves a ResponseInfo in its ERROR state with no body. ResponseInfo can retry
 * after a new login only when the request params are passed into it, which post does when asked to
 * verify.
 */
package elearning.base.framework.common.connection.http;

import utils.main.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class CSInteraction {

	/**
	 * Created on the first getInstance call and shared afterwards; it holds no other state, so
	 * requests do not depend on each other.
	 */
	private static CSInteraction cs = null;

	public static CSInteraction getInstance() {
		if (cs == null) {
			cs = new CSInteraction();
		}
		return cs;
	}

	/*
	 * 获取客户端
	 */
	private HttpClient createHttpClient() {
		// Client-level timeouts come from a freshly built UFSParams, so they use its default
		// rather than the caller's value; createHttpParams later sets per-request values.
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, HTTP.DEFAULT_CONTENT_CHARSET);
		UFSParams csParams = new UFSParams();
		params.setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, csParams.getTimeout());
		params.setIntParameter(CoreConnectionPNames.SO_TIMEOUT, csParams.getTimeout());
		HttpProtocolParams.setUseExpectContinue(params, true);

		SchemeRegistry schReg = new SchemeRegistry();
		// The standard ports 80 and 443 are registered for the two schemes. A new client and
		// connection manager are built for every request, so no connections are pooled between
		// calls.
		schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		ClientConnectionManager conMgr = new ThreadSafeClientConnManager(params, schReg);

		return new DefaultHttpClient(conMgr, params);
	}

	private HttpParams createHttpParams(UFSParams csParams) {
		final HttpParams httpParams = new BasicHttpParams();
		// A single timeout value covers waiting for a connection from the manager, connecting and
		// reading.
		ConnManagerParams.setTimeout(httpParams, csParams.getTimeout());
		HttpConnectionParams.setConnectionTimeout(httpParams, csParams.getTimeout());
		HttpConnectionParams.setSoTimeout(httpParams, csParams.getTimeout());
		return httpParams;
	}

	private ResponseInfo createResponseInfo(String url, HttpResponse httpResponse, UFSParams csParams)
			throws ParseException, IOException {
		ResponseInfo responseInfo = new ResponseInfo(url, csParams);
		int statusCode = httpResponse.getStatusLine().getStatusCode();
		// For any status other than 200 the body is not read and the state stays at its ERROR
		// default; a 200 body is decoded as UTF-8 and logged.
		if (statusCode == 200) {
			String responseString = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
			LogUtil.e("responseString", responseString);
			responseInfo.setResponseString(responseString);
			responseInfo.setResponseState(ResponseInfo.State.OK);
		}
		return responseInfo;
	}

	/**
	 * 默认为非https请求
	 */
	public ResponseInfo get(String url, UFSParams csParams) {
		LogUtil.e("get", url);
		ResponseInfo ri;
		// A null csParams is replaced by defaults so that the header loop and timeout lookups have
		// values.
		if (csParams == null) {
			csParams = new UFSParams();
		}
		try {
			HttpClient client = createHttpClient();
			HttpGet httpRequest = new HttpGet(url);
			for (NameValuePair nvp : csParams.getHeaders()) {
				httpRequest.setHeader(nvp.getName(), nvp.getValue());
			}
			httpRequest.setParams(createHttpParams(csParams));
			HttpResponse httpResponse = client.execute(httpRequest);
			// Null params mean a GET reply never triggers the session re-login retry in
			// ResponseInfo.
			ri = createResponseInfo(url, httpResponse, null);
		} catch (Exception e) {
			e.printStackTrace();
			// Network, protocol and body-reading failures all end as an ERROR result with no body
			// and no retry params.
			ri = new ResponseInfo(url, null);
		}
		return ri;
	}

	/**
	 * 默认为非https请求
	 */
	public ResponseInfo post(String url, UFSParams csParams) {
		return post(url, csParams, false);
	}

	/**
	 * 默认为非https请求
	 * 
	 * @param isNeedVerify
	 *            是否需要校验session
	 */
	public ResponseInfo post(String url, UFSParams csParams, boolean isNeedVerify) {
		LogUtil.e("post", url);
		ResponseInfo ri;
		if (csParams == null) {
			csParams = new UFSParams();
		}
		try {
			HttpClient client = createHttpClient();
			HttpPost httpRequest = new HttpPost(url);
			for (NameValuePair nvp : csParams.getHeaders()) {
				httpRequest.setHeader(nvp.getName(), nvp.getValue());
				LogUtil.e("post header", nvp.getName());
			}
			// The request body is csParams.paramString sent as UTF-8; UFSParams decides how that
			// string is built from the type and params.
			StringEntity entity = new StringEntity(csParams.paramString, HTTP.UTF_8);

			httpRequest.setEntity(entity);
			httpRequest.setParams(createHttpParams(csParams));
			HttpResponse httpResponse = client.execute(httpRequest);
			// The params are kept only when isNeedVerify is true, which lets
			// ResponseInfo.isResponseOK log in again and resend this same post when the reply
			// reports an invalid session key.
			ri = createResponseInfo(url, httpResponse, isNeedVerify ? csParams : null);
		} catch (Exception e) {
			e.printStackTrace();
			ri = new ResponseInfo(url, null);
		}
		return ri;
	}

	public ResponseInfo uploadFile(String url, UFSParams csParams, List<String> filePathList) {
		LogUtil.e("uploadFile", url);
		ResponseInfo ri;
		if (csParams == null) {
			csParams = new UFSParams();
		}
		try {
			HttpClient client = createHttpClient();
			HttpPost httpRequest = new HttpPost(url);
			MultipartEntity reqEntity = new MultipartEntity();
			// Each form parameter becomes a UTF-8 text part. Every file shares the part name file,
			// so several files are sent in list order under that one name.
			for (BasicNameValuePair nvp : csParams.params) {
				StringBody sb = new StringBody(nvp.getValue(), "text/plain", Charset.forName("UTF-8"));
				reqEntity.addPart(nvp.getName(), sb);
			}

			if (filePathList != null) {
				for (String filePath : filePathList) {
					FileBody fb = new FileBody(new File(filePath));
					reqEntity.addPart("file", fb);
				}
			}
			// Caller headers and per-request timeouts are not applied here, so an upload runs with
			// only the client-level timeouts.
			httpRequest.setHeader("Content", reqEntity.getContentType() + "");
			httpRequest.setEntity(reqEntity);
			HttpResponse httpResponse = client.execute(httpRequest);
			ri = createResponseInfo(url, httpResponse, null);
		} catch (Exception e) {
			e.printStackTrace();
			ri = new ResponseInfo(url, null);
		}
		return ri;
	}

}
