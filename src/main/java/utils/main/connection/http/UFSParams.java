/*
 * Holds everything needed to describe one HTTP request: the payload string, the source name-value
 * pairs, the encoding type, the request headers and a timeout. Every full constructor runs
 * setTimeout, then setParam, then appends any extra headers. setParam turns a pair list into
 * paramString according to the type and ends in setParamType, which replaces the header list with
 * a fresh default set for that type. Headers passed to a constructor survive only because they are
 * appended after setParam. Any later call to setParam or setParamType discards them.
 */
package utils.main.connection.http;

import android.text.TextUtils;

import elearning.common.App;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UFSParams {
    // 总超时时间
    private static final int TIMEOUT = 30000;


    private int timeout = TIMEOUT;

    /** http的request头(保持默认) */
    private List<BasicNameValuePair> header = new ArrayList<BasicNameValuePair>();
    /**
     * 发送参数
     */
    public String paramString = "";
    public List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

    /**
     * 参数类型
     */
    public ParamType paramType = ParamType.GET;

    /**
     * JSON与表单提交区别 一般通过key-value对来提交，这种方式可以直接通过map来制定 1、表单方式 (application/x-
     * www-form-urlencoded) - 可用于提交键值对数据和文件 JSON
     * (application/json)- 可用于提交任何格式数据 区别： 这两种方式的区别在于客户端提交的数据格式的不同
     * 1、表单只是个普通的 HTTP POST 请求，表单数据在 POST 请求的请求体中，并附加了几个表单相关的请求头 例如：
     * Content-Type:application/x-www-form-urlencoded; charset=UTF-8
     * Accept:application/json, text/javascript, * / *; q=0.01
     * 用户名=aaaa&密码=bbbb&验证码=cccc POST的服务器端解析后的数据就是一个name-value的字符串
     * 2、在基于restful的调用中,用户使用的是json填充的数据,而非简单的表单提交。用这种方式提交的请求Request
     * Payload如下： { 用户名:"aaaa"; 密码:"bbbb"; 验证码:"cccc" }
     */
    public enum ParamType {
        JSON, // 将用辅助函数转码
        FORM, // 表单格式，以","分隔
        /**
         * A pair list given with this type, like JSON, JSON_UTF8 and POSTFILE, falls into
         * setParam's default case and becomes a JSON object string.
         */
        GET, // 封装在url上面
        FORM_S, /* 表单格式，以"&"分隔 */
        JSON_UTF8, // 包含中文的字符串，通过utf8传递
        POSTFILE; // 上传文件
    }

    /**
     * 构造函数(post)
     */
    public UFSParams(ParamType paramType, List<BasicNameValuePair> params) {
        // Only this constructor adds the student and school IDs. The pairs are appended to the
        // caller's own list, so that list must be mutable.
        this(paramType, addStudentInfo(params), null, 0);
    }

    /**
     * 构造函数(post)
     */
    public UFSParams(ParamType paramType, String params) {
        // The string becomes paramString as given; no student info is added and params stays
        // empty.
        this(paramType, params, null, 0);
    }

    /**
     * 构造函数(post)
     */
    public UFSParams(ParamType paramType, List<BasicNameValuePair> params, List<BasicNameValuePair> headers) {
        this(paramType, params, headers, 0);
    }

    /**
     * 构造函数(post)
     */
    public UFSParams(ParamType paramType, String params, List<BasicNameValuePair> headers) {
        this(paramType, params, headers, 0);
    }

    /**
     * 构造函数(post)
     */
    public UFSParams(ParamType paramType, List<BasicNameValuePair> params, List<BasicNameValuePair> headers, int timeout) {
        // Passing 0 keeps the 30000 default, which is why the shorter overloads can delegate with
        // 0.
        setTimeout(timeout);
        setParam(paramType, params);
        if (headers != null) {
            // Appended after setParam so the type's default headers do not wipe them. A
            // Content-Type given here sits next to the default one rather than replacing it.
            header.addAll(headers);
        }
    }

    /**
     * 构造函数(post)
     */
    public UFSParams(ParamType paramType, String params, List<BasicNameValuePair> headers, int timeout) {
        setTimeout(timeout);
        setParam(paramType, params);
        if (headers != null) {
            header.addAll(headers);
        }
    }

    public UFSParams() {
        // Leaves params and paramString empty, giving a GET with only the Charset header and the
        // default timeout.
        this.setParamType(ParamType.GET);
    }

    private static List<BasicNameValuePair> addStudentInfo (List<BasicNameValuePair> source) {
        // Both IDs must be non-empty. If either is missing, the list is returned untouched.
        if (!TextUtils.isEmpty(App.getStudentId()) && !TextUtils.isEmpty(App.getSchoolId())) {
            source.add(new BasicNameValuePair("QsxtStudentId", App.getStudentId()));
            source.add(new BasicNameValuePair("QsxtSchoolId", App.getSchoolId()));
        }
        return source;
    }


    // ---------------------------- 初始化参数 ---------------------------------

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        // Zero means "not set"; negative values are stored as they are.
        if (timeout != 0) {
            this.timeout = timeout;
        }
    }

    /**
     * 添加 Headers(保持默认)
     */
    public void setHeaders(List<BasicNameValuePair> headers) {
        if (headers != null) {
            // The given list is kept by reference, not copied, so later changes by the caller show
            // up in the headers. A null argument leaves the current list in place.
            header = headers;
        }
    }

    public List<BasicNameValuePair> getHeaders() {
        return header;
    }

    /**
     * 设置数据与类型
     */
    public void setParam(ParamType paramType, List<BasicNameValuePair> params) {
        // Stored before serialising, so params always matches the pairs that paramString was built
        // from.
        this.params = params;
        switch (paramType) {
            case FORM:
                setParam(paramType, getFormString(params, ","));
                break;
            case FORM_S:
                setParam(paramType, getFormString(params, "&"));
                break;
            // Covers JSON, JSON_UTF8, GET and POSTFILE.
            default: // 其余类型按JSON处理
                setParam(paramType, getJsonString(params));
                break;
        }
    }

    /**
     * 设置数据与类型
     */
    public void setParam(ParamType paramType, String params) {
        this.setParamType(paramType);
        paramString = params;
    }

    // ------------------------------- 数据转换 -----------------------------

    /**
     * 获取json
     */
    private String getJsonString(List<BasicNameValuePair> params) {

        // Duplicate names collapse to the last value, because put overwrites. If a JSONException
        // occurs, the pairs put so far are still returned.
        JSONObject jsonObject = new JSONObject();
        try {
            for (BasicNameValuePair pair : params) {
                jsonObject.put(pair.getName(), pair.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * form格式参数转字符串
     *
     * @param subStr
     *            参数之间的分隔符
     */
    private String getFormString(List<BasicNameValuePair> params, String subStr) {
        String jsonStr = "";
        for (BasicNameValuePair p : params) {
            // A separator goes only between pairs, and is skipped when the text so far already
            // ends with it. For example, pairs a=1 and b=2 with "&" give "a=1&b=2". Names and
            // values are not URL-encoded here.
            if (!jsonStr.endsWith(subStr) && !jsonStr.equals("")) {
                jsonStr += subStr;
            }

            jsonStr += p.getName() + "=" + p.getValue();
        }
        return jsonStr;
    }

    // -------------------------- 设置参数格式 ---------------------------

    /**
     * 设置参数格式类型
     */
    public void setParamType(ParamType paramType) {
        // Every branch builds a new header list and hands it to setHeaders, dropping whatever
        // headers were there before.
        this.paramType = paramType;

        // headers设置
        if (paramType == ParamType.JSON_UTF8) {
            List<BasicNameValuePair> _hearder = new ArrayList<BasicNameValuePair>();
            _hearder.add(new BasicNameValuePair("Content-Type", "application/json;charset=utf-8"));
            _hearder.add(new BasicNameValuePair("Charset", "UTF-8"));
            setHeaders(_hearder);
        } else if (paramType == ParamType.JSON) {
            List<BasicNameValuePair> _hearder = new ArrayList<BasicNameValuePair>();
            _hearder.add(new BasicNameValuePair("Content-Type", "application/json"));
            _hearder.add(new BasicNameValuePair("Charset", "UTF-8"));
            setHeaders(_hearder);
        } else if (paramType == ParamType.FORM || paramType == ParamType.FORM_S) {
            List<BasicNameValuePair> _hearder = new ArrayList<BasicNameValuePair>();
            _hearder.add(new BasicNameValuePair("Content-Type", "application/x-www-form-urlencoded"));
            _hearder.add(new BasicNameValuePair("Charset", "UTF-8"));
            setHeaders(_hearder);
        } else if (paramType == ParamType.GET) {
            List<BasicNameValuePair> _hearder = new ArrayList<BasicNameValuePair>();
            _hearder.add(new BasicNameValuePair("Charset", "UTF-8"));
            setHeaders(_hearder);
        } else if (paramType == ParamType.POSTFILE) {
            List<BasicNameValuePair> _hearder = new ArrayList<BasicNameValuePair>();
            _hearder.add(new BasicNameValuePair("Content-Type", "multipart/form-data;boundary"));
            _hearder.add(new BasicNameValuePair("Charset", "UTF-8"));
            setHeaders(_hearder);
        }
    }

}
