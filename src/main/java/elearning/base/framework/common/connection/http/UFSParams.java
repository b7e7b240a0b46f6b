/*
 * Builds the request description for UFS HTTP calls: a request kind, a body or query string, a
 * header list and a timeout. The list constructors keep the name-value pairs and turn them into
 * paramString, either as a JSON object or as name=value text joined by ',' or '&'. Setting the
 * kind also replaces the header list with defaults for that kind. For that reason the constructors
 * set the timeout first, then the parameters, and only then append the caller's headers.
 */
package elearning.base.framework.common.connection.http;

import android.text.TextUtils;

import elearning.base.common.App;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UFSParams {
	/**
	 * Starts at 30000 and stays there when a constructor passes 0, because setTimeout ignores
	 * zero.
	 */
	private int timeout = TIMEOUT;
	private static final int TIMEOUT = 30000;
	private List<BasicNameValuePair> header = new ArrayList<BasicNameValuePair>();
	/**
	 * Filled by setParam. For an empty list it becomes "" with FORM and FORM_S, and "{}" with
	 * every other kind.
	 */
	public String paramString = "";
	public List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();	
	public ParamType paramType = ParamType.GET;

	/**
	 * Only this list constructor adds the student and school ids. It appends them to the caller's
	 * own list, so the list must not be null, and passing the same list again adds the pair a
	 * second time.
	 */
	public UFSParams(ParamType paramType, List<BasicNameValuePair> params) {
		this(paramType, addStudentInfo(params), null, 0);
	}

	public UFSParams(ParamType paramType, String paramString) {
		this(paramType, paramString, null, 0);
	}

    public UFSParams(ParamType paramType, List<BasicNameValuePair> params,List<BasicNameValuePair> headers) {
        this(paramType, params, headers, 0);
    }

    public UFSParams(ParamType paramType, String paramString,
                     List<BasicNameValuePair> headers) {
        this(paramType, paramString, headers, 0);
    }

    public UFSParams(ParamType paramType, List<BasicNameValuePair> params,
                     List<BasicNameValuePair> headers, int timeout) {
		setTimeout(timeout);
		setParam(paramType, params);
		// Headers are appended after setParam has installed the defaults for the kind. In the
		// other order setHeaders would replace them.
		if (headers != null)
			header.addAll(headers);
	}

	public UFSParams(ParamType paramType, String paramString,
			List<BasicNameValuePair> headers, int timeout) {
		setTimeout(timeout);
		setParam(paramType, paramString);
		if (headers != null)
			header.addAll(headers);
	}
	
	public UFSParams() {
		// Installs the GET default header only; params stays empty and paramString stays "".
		setParamType(ParamType.GET);
	}
	
	public enum ParamType {
		JSON, FORM, GET, FORM_S, JSON_UTF8, POSTFILE,
	}

	/**
	 * Adds both ids only when neither is empty, so a user with just one of them known sends
	 * neither.
	 */
	private static List<BasicNameValuePair> addStudentInfo(List<BasicNameValuePair> params) {
		if(!TextUtils.isEmpty(App.getStudentId())&&!TextUtils.isEmpty(App.getSchoolId())){
			params.add(new BasicNameValuePair("QsxtStudentId",App.getStudentId()));
			params.add(new BasicNameValuePair("QsxtSchoolId",App.getSchoolId()));
		}
		return params;
	}


	public int getTimeout() {
		return timeout;
	}

	/**
	 * Zero means keep the current value; any other value, negative included, is stored as given.
	 */
	public void setTimeout(int timeout) {
		if (timeout != 0)
			this.timeout = timeout;
	}

	/**
	 * Keeps the given list object itself, so later changes the caller makes to it show up here;
	 * null leaves the current list in place.
	 */
	public void setHeaders(List<BasicNameValuePair> headers) {
		if (headers != null)
			header = headers;
	}

	public List<BasicNameValuePair> getHeaders() {
		return header;
	}

	/**
	 * Stores the list, then renders it. FORM joins pairs with ',', FORM_S joins them with '&', and
	 * every other kind, GET included, becomes a JSON object. The string overload then sets the
	 * kind and its headers. For pairs a=1 and b=2, FORM_S gives "a=1&b=2".
	 */
	public void setParam(ParamType paramType, List<BasicNameValuePair> params) {
		this.params = params;
		switch (paramType) {
		case FORM:
			setParam(paramType, getFormString(params, ","));
			break;
		case FORM_S:
			setParam(paramType, getFormString(params, "&"));
			break;
		default:
			setParam(paramType, getJsonString(params));
			break;
		}
	}
	
	public void setParam(ParamType paramType, String paramString) {
		// Replaces the header list with the kind's defaults, so it must run before any custom
		// headers are added.
		setParamType(paramType);
		this.paramString = paramString;
	}

	private String getJsonString(List<BasicNameValuePair> params) {
		JSONObject jsonObject = new JSONObject();
		try {
			// A repeated name keeps only its last value, because put overwrites an existing key.
			for (BasicNameValuePair basicNameValuePair : params) {
				jsonObject.put(basicNameValuePair.getName(),
						basicNameValuePair.getValue());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	private String getFormString(List<BasicNameValuePair> params,
			String connector) {
		String formString = "";
		for (BasicNameValuePair basicNameValuePair : params) {
			// A connector goes before every pair except the first, and is skipped when the text
			// already ends with it. For x=1, y=2 and ",": "x=1", then "x=1,y=2".
			if (!formString.endsWith(connector) && !formString.equals(""))
				formString += connector;
			formString += basicNameValuePair.getName() + "="
					+ basicNameValuePair.getValue();
		}
		return formString;
	}

	/**
	 * Each kind gets a fresh list that replaces the current headers, dropping any custom ones. All
	 * listed kinds send Charset UTF-8; GET sends no Content-Type, and JSON differs from JSON_UTF8
	 * only by the charset inside Content-Type.
	 */
	public void setParamType(ParamType paramType) {
		this.paramType = paramType;
		if (paramType == ParamType.JSON_UTF8) {
			List<BasicNameValuePair> headers = new ArrayList<BasicNameValuePair>();
			headers.add(new BasicNameValuePair("Content-Type",
					"application/json;charset=utf-8"));
			headers.add(new BasicNameValuePair("Charset", "UTF-8"));
			setHeaders(headers);
		} else if (paramType == ParamType.JSON) {
			List<BasicNameValuePair> headers = new ArrayList<BasicNameValuePair>();
			headers.add(new BasicNameValuePair("Content-Type",
					"application/json"));
			headers.add(new BasicNameValuePair("Charset", "UTF-8"));
			setHeaders(headers);
		} else if (paramType == ParamType.FORM || paramType == ParamType.FORM_S) {
			List<BasicNameValuePair> headers = new ArrayList<BasicNameValuePair>();
			headers.add(new BasicNameValuePair("Content-Type",
					"application/x-www-form-urlencoded"));
			headers.add(new BasicNameValuePair("Charset", "UTF-8"));
			setHeaders(headers);
		} else if (paramType == ParamType.GET) {
			List<BasicNameValuePair> headers = new ArrayList<BasicNameValuePair>();
			headers.add(new BasicNameValuePair("Charset", "UTF-8"));
			setHeaders(headers);
		} else if (paramType == ParamType.POSTFILE) {
			List<BasicNameValuePair> headers = new ArrayList<BasicNameValuePair>();
			headers.add(new BasicNameValuePair("Content-Type",
					"multipart/form-data;boundary"));
			headers.add(new BasicNameValuePair("Charset", "UTF-8"));
			setHeaders(headers);
		}
	}

}
