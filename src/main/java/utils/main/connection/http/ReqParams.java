/*
 * Thin subclass that forwards each combination of a parameter list or string, optional headers and
 * an optional timeout to the matching UFSParams constructor.
 */
package utils.main.connection.http;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class ReqParams extends UFSParams {

    public ReqParams(ParamType type, List<BasicNameValuePair> params) {
        // Routes through the four-argument constructor with null headers and a timeout of 0,
        // leaving UFSParams to decide what those values mean.
        this(type, params, null, 0);
    }

    public ReqParams(ParamType type, String params) {
        super(type, params);
    }

    public ReqParams(ParamType type, List<BasicNameValuePair> params,
                     List<BasicNameValuePair> reqHeader) {
        super(type, params, reqHeader);
    }

    public ReqParams(ParamType type, String params,
                     List<BasicNameValuePair> reqHeader) {
        super(type, params, reqHeader);
    }

    public ReqParams(ParamType type, List<BasicNameValuePair> params,
                     List<BasicNameValuePair> reqHeader, int timeout) {
        super(type, params, reqHeader, timeout);
    }

    public ReqParams(ParamType type, String params,
                     List<BasicNameValuePair> reqHeader, int timeout) {
        super(type, params, reqHeader, timeout);
    }
}
