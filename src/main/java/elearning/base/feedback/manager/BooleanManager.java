/*
 * Posts the content string from the bundle as a JSON body to the URL stored under the url key, and
 * turns the reply into a Boolean success flag.
 */
package elearning.base.feedback.manager;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import elearning.base.feedback.common.IntentParam;

import org.json.JSONObject;

import utils.main.connection.AbstractManager;
import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ReqParams;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import utils.main.util.parse.ParserJSONUtil;

public class BooleanManager extends AbstractManager<Boolean> {

	public BooleanManager(Context context) {
		super(context);
	}

	@Override
	protected String getResponseString(Bundle param) {
		String content = param.getString(IntentParam.POST_CONTENT);
		ReqParams reqParams = new ReqParams(UFSParams.ParamType.JSON, content);

		ResponseInfo responseInfo = CSInteraction.getInstance().post(param.getString(IntentParam.BOOLEAN_URL), reqParams);
		// On a non-OK response it defers to the base class's getResponseString instead of
		// returning the failed body.
		if (responseInfo.isResponseOK())
			return responseInfo.responseString;
		return super.getResponseString(param);
	}

	@Override
	protected Boolean parse(String responseString) {
		try {
			JSONObject jo = new JSONObject(responseString);
			String result = ParserJSONUtil.getString(IntentParam.HR, jo);
			if (TextUtils.isEmpty(result))
				return false;
			// Only an hr of exactly "0" is success; a missing or empty hr, any other value such as
			// "1", or unparsable JSON all give false.
			return result.equals("0");
		} catch (Exception e) {
			return false;
		}
	}
}
