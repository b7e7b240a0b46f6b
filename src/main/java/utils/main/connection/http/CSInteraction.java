/*
 * Executes HTTP GET, POST and multipart upload requests with the Apache HttpClient and always
 * wraps the outcome in a ResponseInfo rather than returning null. Each call builds a fresh client,
 * applies the caller's headers and timeouts, and passes the response to createResponseInfo, which
 * keeps the body only for status 200. Any exception is logged and becomes a ResponseInfo in the
 * ERROR state with no body. Only the verifying post passes its parameters on, and that is what
 * lets ResponseInfo.isResponseOK repeat the request after a session expiry.
 */
package utils.main.connection.http;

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
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

import utils.main.util.LogUtil;

/**
 * 网络请求交互
 */

public class CSInteraction {

    /**
     * Lazily created shared instance. The class holds no other state, so every caller goes through
     * this one object.
     */
    private static CSInteraction cs = null;

    public static CSInteraction getInstance() {
        if (cs == null) cs = new CSInteraction();
        return cs;
    }

    /**
     * 创建httpClient
     *
     * @return httpClient
     */
    private HttpClient createHttpClient() {
        // A new client and connection manager are built on every request, so no connections are
        // pooled between calls.
        HttpParams params = new BasicHttpParams();

        // Default connection and socket timeout.
        UFSParams csParams = new UFSParams();

        // Set the protocol version and register standard protocols.
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "ISO-8859-1");
        // Client-level timeouts come from a default UFSParams, not from the caller's. Each request
        // later sets its own values through createHttpParams.
        params.setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, csParams.getTimeout());
        params.setIntParameter(HttpConnectionParams.SO_TIMEOUT, csParams.getTimeout());
        HttpProtocolParams.setUseExpectContinue(params, true);

        SchemeRegistry schReg = new SchemeRegistry();
        schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        ClientConnectionManager conMgr = new ThreadSafeClientConnManager(params, schReg);

        return new DefaultHttpClient(conMgr, params);
    }

    /**
     * 创建httpParams
     *
     * @param csParams 请求设置
     * @return httpParams
     */
    private HttpParams createHttpParams(UFSParams csParams) {
        HttpParams httpParameters = new BasicHttpParams();
        // Set the timeout in milliseconds until a connection is established.
        int timeoutConnection = csParams.getTimeout();
        // ConnManagerParams.setTimeout limits how long to wait for a pooled connection. The same
        // value also bounds connecting and, below, waiting for data.
        ConnManagerParams.setTimeout(httpParameters, timeoutConnection);
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
        // Set the default socket timeout (SO_TIMEOUT) 
        // in milliseconds which is the timeout for waiting for data.
        int timeoutSocket = csParams.getTimeout();
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
        return httpParameters;
    }

    /**
     * 构造响应信息
     *
     * @param httpResponse http response
     * @param csParams     请求参数
     * @return 响应信息
     * @throws ParseException
     * @throws IOException
     */
    private ResponseInfo createResponseInfo(String url, HttpResponse httpResponse, UFSParams csParams)
            throws ParseException, IOException {
        ResponseInfo responseInfo = new ResponseInfo(url, csParams);
        // Any status other than 200 leaves the default ERROR state and a null responseString, so
        // the body of an error response is discarded.
        if (httpResponse.getStatusLine()
                .getStatusCode() == 200) {
            // The body is decoded with the charset from the response's content type, falling back
            // to UTF-8 when none is given.
            String responseString = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
            LogUtil.e("responseString", responseString);
            responseInfo.setResponseString(responseString);
            responseInfo.setResponseState(ResponseInfo.State.OK);
        }
        return responseInfo;
    }

    /**
     * 使用GET做服务器交互
     *
     * @param address  URL接口地址
     * @param csParams 参数
     * @return 响应信息
     */
    public ResponseInfo get(String address,
                            UFSParams csParams) {
        LogUtil.e("get", address);
        // A null csParams is replaced with defaults so that headers and timeouts can be read
        // without null checks.
        if (csParams == null) csParams = new UFSParams();
        ResponseInfo responseInfo = null;
        try {
            HttpClient httpClient = createHttpClient();

            HttpGet httpRequest = new HttpGet(address);

            // 根据设置添加请求头
            for (NameValuePair p : csParams.getHeaders()) {
                httpRequest.setHeader(p.getName(), p.getValue());
            }

            // These per-request params carry the caller's timeouts and take precedence over the
            // client defaults.
            httpRequest.setParams(createHttpParams(csParams));

            // 取得HttpResponse
            HttpResponse httpResponse = httpClient.execute(httpRequest);

            // A null UFSParams means ResponseInfo never retries a GET after a session expiry.
            responseInfo = createResponseInfo(address, httpResponse, null);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            // Failures of any kind, including timeouts and unreachable hosts, yield an ERROR
            // ResponseInfo with no body instead of a thrown exception.
            responseInfo = new ResponseInfo(address, null);
        }
        return responseInfo;
    }

    /**
     * 使用Post的方式做服务器交互
     *
     * @param address  URL接口地址
     * @param csParams 参数
     * @return 响应信息
     */
    public ResponseInfo post(String address, UFSParams csParams) {
        // Defaults to no verification, so the result carries no parameters and cannot trigger a
        // retry. ResponseInfo relies on this for its own retry, which therefore runs at most once.
        return post(address, csParams, false);
    }

    /**
     * 使用Post的方式做服务器交互
     *
     * @param address  URL接口地址
     * @param csParams 参数
     * @return 响应信息
     */
    public ResponseInfo post(String address, UFSParams csParams, boolean isNeedVerify) {
        LogUtil.e("post", address);
        if (csParams == null) csParams = new UFSParams();
        ResponseInfo responseInfo = null;
        try {
            HttpClient httpClient = createHttpClient();

            HttpPost httpRequest = new HttpPost(address);

            for (NameValuePair p : csParams.getHeaders()) {
                httpRequest.setHeader(p.getName(), p.getValue());
                LogUtil.e("post header", p.getName() + ":" + p.getValue());
            }

            // paramString is sent verbatim as a UTF-8 body; the list-style params field is not
            // used by this method.
            StringEntity stringEntity = new StringEntity(csParams.paramString, "utf-8");
            httpRequest.setEntity(stringEntity);
            // Logging reads the entity back into a string, which works because a StringEntity can
            // be read repeatedly.
            LogUtil.e("post params", EntityUtils.toString(httpRequest.getEntity()));
            httpRequest.setParams(createHttpParams(csParams));

            // 取得HttpResponse
            HttpResponse httpResponse = httpClient.execute(httpRequest);
            // Passing csParams only when isNeedVerify is true is what enables the re-login and
            // retry path in ResponseInfo.isResponseOK.
            responseInfo = createResponseInfo(address, httpResponse, isNeedVerify ? csParams : null);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            responseInfo = new ResponseInfo(address, null);
        }
        return responseInfo;
    }

    /**
     * 通过Post的方式做文件上传的服务器交互
     *
     * @param address  URL接口地址
     * @param csParams 参数
     * @param files    文件列表
     * @return 响应信息
     */
    public ResponseInfo uploadFile(String address, UFSParams csParams, List<String> files) {
        LogUtil.e("uploadFile", address);
        if (csParams == null) csParams = new UFSParams();
        ResponseInfo responseInfo = null;
        try {
            HttpClient httpClient = createHttpClient();
            HttpPost httpRequest = new HttpPost(address);

            MultipartEntity reqEntity = new MultipartEntity();
            // Each list parameter becomes a text/plain UTF-8 form part. Uploads send neither
            // paramString nor the configured headers.
            for (BasicNameValuePair v : csParams.params) {
                reqEntity.addPart(v.getName(), new StringBody(v.getValue(), "text/plain",
                        Charset.forName("UTF-8")));
            }
            if (files != null) {
                for (String filePath : files) {
                    // Every file is added under the same part name "file", in list order; a null
                    // list sends only the form fields.
                    reqEntity.addPart("file", new FileBody(new File(filePath)));
                }
            }
            httpRequest.setHeader("Content", "" + reqEntity.getContentType());
            httpRequest.setEntity(reqEntity);

            // 取得HttpResponse
            HttpResponse httpResponse = httpClient.execute(httpRequest);

            responseInfo = createResponseInfo(address, httpResponse, null);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            responseInfo = new ResponseInfo(address, null);
        }
        return responseInfo;
    }
}
