/*
 * Subclass of UFSParams whose constructors pass each combination of type, raw body string or
 * name/value list, headers and timeout unchanged to the superclass.
 */
package elearning.base.framework.common.connection.http;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class ReqParams extends UFSParams {

	public ReqParams(ParamType type, String paramString) {
		super(type, paramString);
	}

	/** 自定义header头的请求 */
	public ReqParams(ParamType type, String paramString, List<BasicNameValuePair> headers) {
		super(type, paramString, headers);
	}

	public ReqParams(ParamType type, String paramString, List<BasicNameValuePair> headers, int timeOut) {
		super(type, paramString, headers, timeOut);
	}

	public ReqParams(ParamType type, List<BasicNameValuePair> params) {
		// Delegates to the four-argument list constructor with no headers and a timeout of 0;
		// UFSParams decides what a timeout of 0 means.
		this(type, params, null, 0);
	}

	public ReqParams(ParamType type, List<BasicNameValuePair> params, List<BasicNameValuePair> headers) {
		super(type, params, headers);
	}

	/** http类信息 type可用form */
	public ReqParams(ParamType type, List<BasicNameValuePair> params, List<BasicNameValuePair> headers,
			final int timeOut) {
		super(type, params, headers, timeOut);
	}

}
