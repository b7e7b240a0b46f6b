/*
 * Decides whether a reply body reports an error, and keeps the last error message and remark
 * parsed from a reply in static fields. ResponseInfo calls hasErrorDefault for known hosts and the
 * pluggable ErrorJudgement for all others. Each successful default check overwrites the stored
 * message and remark, so readers see only the values from the most recent reply.
 */
package elearning.base.framework.common.connection.http;

import elearning.base.common.App;
import utils.main.util.parse.ParserJSONUtil;

import org.json.JSONObject;

public class ResponseError {

	/**
	 * Shared by all requests, so the most recent writer's value is what getErrorInfo returns.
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

	public static void setRemark(String remarkstr) {
		remark = remarkstr;

	}

	public static String getRemark() {
		return remark;
	}

	public static ErrorJudgement errorJudgement;

	public interface ErrorJudgement {
		public boolean hasError(String content, App.SchoolType type);
	}

	public static void setErrorJudgement(ErrorJudgement errorJudgement) {
		ResponseError.errorJudgement = errorJudgement;
	}

	public static ErrorJudgement getErrorJudgement() {
		// When no judgement has been set, this falls back to hasErrorDefault and ignores the
		// school type.
		if (errorJudgement == null) {
			errorJudgement = new ErrorJudgement() {
				@Override
				public boolean hasError(String responseCont, App.SchoolType type) {
					return hasErrorDefault(responseCont);
				}
			};
		}
		return errorJudgement;
	}

	public static boolean hasErrorDefault(String responseCont) {
		try {
			boolean hasError = false;
			String message = "";
			String remarkStr = "";
			// Two reply shapes are recognised. With a status field, any value containing error or
			// Error, or exactly 0, is an error, and the message falls back to info when empty.
			// With an HR field, any value other than 0 is an error, and ErrorMessage and Remark
			// are recorded. A body with neither field counts as no error.
			JSONObject responseJson = new JSONObject(responseCont);
			if (responseJson.has("status")) {
				String status = ParserJSONUtil.getString("status", responseJson);
				if (status.contains("error") || status.contains("Error") || ("0").equals(status)) {
					hasError = true;
					message = ParserJSONUtil.getString("message", responseJson);
					if (message.equals("")) {
						message = ParserJSONUtil.getString("info", responseJson);
					}
				}
			} else if (responseJson.has("HR")) {
				String responseCode = ParserJSONUtil.getString("HR", responseJson);
				if (!responseCode.equals("0")) {
					hasError = true;
					message = ParserJSONUtil.getString("ErrorMessage", responseJson);
					remarkStr = ParserJSONUtil.getString("Remark", responseJson);
				}
			}
			setErrorInfo(message);
			setRemark(remarkStr);
			return hasError;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null or unparseable bodies count as errors, and the stored message and remark are left
		// unchanged.
		return true;
	}

	public static boolean isUFSSessionKeyInvalid(String responseCont) {
		try {
			// A body that fails to parse yields false; only the single HR code checked below
			// signals an invalid session key.
			JSONObject responseJson = new JSONObject(responseCont);
			String responseCode = ParserJSONUtil.getString("HR", responseJson);
			if (responseCode.equals("2147545088")) {// UFS用户头SessionKey无效
				return true;
			}
		} catch (Exception e) {

		}
		return false;
	}
}
