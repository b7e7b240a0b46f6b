/*
 * Keeps the most recent server error message and remark in static fields, and decides whether a
 * response body signals an error. hasErrorDefault parses a JSON body, recognises either a status
 * field or an HR field, and records the message it finds; callers read it afterwards through
 * getErrorInfo and getRemark. Other rules can be installed with setErrorJudgement, and
 * isUFSSessionKeyInvalid detects the one HR code that makes ResponseInfo log in again.
 */
package utils.main.connection.http;

import elearning.common.App;

import org.json.JSONObject;

import utils.main.util.parse.ParserJSONUtil;

public class ResponseError {

    /**
     * Shared by all requests, so each check overwrites whatever the previous one left.
     */
    private static String errorInfo = null;
    private static String remark = null;

    public static void setErrorInfo(String info) {
        errorInfo = info;
    }

    public static String getErrorInfo() {
        return errorInfo;
    }

    public static void clearErrorInfo() {
        errorInfo = null;
    }

    public static void setRemark(String r) {
        remark = r;
    }

    public static String getRemark() {
        return remark;
    }

    public interface ErrorJudgement {

        boolean hasError(String response, App.SchoolType type);
    }

    public static ErrorJudgement errorJudgement;

    /**
     * 设置错误识别标准
     */
    public static void setErrorJudgement(ErrorJudgement ems) {
        errorJudgement = ems;
    }

    /**
     * 获取错误识别标准
     */
    public static ErrorJudgement getErrorJudgement() {
        // Lazily installs a judgement that ignores the school type and applies hasErrorDefault.
        if (errorJudgement == null) {
            errorJudgement = new ErrorJudgement() {

                @Override
                public boolean hasError(String response,
                                        App.SchoolType type) {
                    return hasErrorDefault(response);
                }
            };
        }
        return errorJudgement;
    }

    /**
     * 判断服务端返回的数据是否有错误，默认检查方式
     */
    public static boolean hasErrorDefault(String response) {
        try {
            JSONObject jsonObject;
            String errorCode = "";
            String remark = "";
            String information = "";
            boolean flag = false;
            // A top-level array is treated as success and leaves errorInfo and remark from the
            // previous check untouched.
            if (response.trim().startsWith("[")) {
                return false;// 直接返回的列表不带错误状态（如作业服务器的列表）
            }
            jsonObject = new JSONObject(response);

            if (jsonObject.has("status")) {
                errorCode = ParserJSONUtil.getString("status", jsonObject);
                // For example, {"status":"0","message":"","info":"x"} is an error with errorInfo
                // "x", because an empty message falls back to info.
                if (errorCode.contains("error") || errorCode.contains("Error") || "0".equals(errorCode)) {
                    information = ParserJSONUtil.getString("message", jsonObject);
                    if (information.equals("")) {
                        information = ParserJSONUtil.getString("info", jsonObject);
                    }

                    flag = true;
                }
            }
            else if (jsonObject.has("HR")) {
                errorCode = ParserJSONUtil.getString("HR", jsonObject);
                // Any HR value other than "0" is an error. For example, {"HR":"0"} returns false
                // and resets errorInfo and remark to empty strings.
                if (!errorCode.equals("0")) {
                    information = ParserJSONUtil.getString("ErrorMessage", jsonObject);
                    remark = ParserJSONUtil.getString("Remark", jsonObject);
                    flag = true;
                }
            } else {
                flag = false;
            }

            setErrorInfo(information);
            setRemark(remark);

            return flag;
        } catch (Exception e) {
            e.printStackTrace();
            // A null or non-JSON response fails inside the try block and is reported as an error
            // without updating errorInfo.
            return true;
        }
    }

    /**
     * 通过返回的json数据中的状态判断学院的session_key是否过期
     */
    public static boolean isUFSSessionKeyInvalid(String response) {
        JSONObject jsonObject;
        String errorCode = "";
        try {
            jsonObject = new JSONObject(response);
            errorCode = ParserJSONUtil.getString("HR", jsonObject);
            if (errorCode.equals("2147545088")) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }

        return false;
    }
}
