/*
 * Carries one HTTP result: the URL, the body, an OK or ERROR state and, for verified posts, the
 * request params. isResponseOK combines the transport state with a body-level error check chosen
 * by URL. When the reply reports an invalid UFS session key, it logs in again through the user
 * manager and resends the post once through CSInteraction.
 */
package elearning.base.framework.common.connection.http;

import elearning.base.MainActivity;
import elearning.base.common.App;
import elearning.base.framework.common.connection.http.url.UFSUrlHelper;
import elearning.base.login.model.User;
import elearning.conn.CollectionUrlHelper;
import elearning.conn.QingShuHelperUrlHelper;

public class ResponseInfo {

	private UFSParams csParams;
	public String responseString;

	private String url;
	public State responseState = State.ERROR;

	public ResponseInfo(String url, UFSParams csParams) {
		this.url = url;
		this.csParams = csParams;
	}

	public void setResponseErrorInfo(String responseErrorInfo) {
		responseString = null;
		responseState = State.ERROR;
		ResponseError.setErrorInfo(responseErrorInfo);
	}

	public void setResponseString(String responseString) {
		this.responseString = responseString;
	}

	public void setResponseState(State responseState) {
		this.responseState = responseState;
	}

	public boolean isResponseOK() {
		boolean isOK = responseState == State.OK;
		boolean hasError = hasError();
		// A retry happens only when params were kept, that is for a post sent with isNeedVerify.
		// The resend uses the two-argument post, which keeps no params, so the nested isResponseOK
		// cannot retry again and the retries cannot loop.
		if (hasError && ResponseError.isUFSSessionKeyInvalid(responseString) && csParams != null) {
			// UFS用户头SessionKey无效，重新登陆
			try {
				User user = App.getUserManager(MainActivity.instance).getFromNetwork();
				if (user != null) {
					// If the new login returns no user, the old App.user stays in place, but the
					// post is still resent.
					App.user = user;
				}
				ResponseInfo info = CSInteraction.getInstance().post(url, csParams);
				if (info.isResponseOK()) {
					// 重新请求成功则使用新的响应内容
					responseString = info.responseString;
					responseState = State.OK;
					isOK = true;
					hasError = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// An OK transport state is not enough on its own: a 200 reply whose body reports an error
		// still returns false.
		return isOK && !hasError;
	}

	public boolean hasError() {
		// The four known hosts use the default check; any other URL goes through the configurable
		// judgement with the current school type.
		if (url.contains(RequestUrl.BASE_QS_URL)) {
			return ResponseError.hasErrorDefault(responseString);
		} else if (url.contains(UFSUrlHelper.getBaseUrl())) {
			return ResponseError.hasErrorDefault(responseString);
		} else if (url.contains(QingShuHelperUrlHelper.getBaseUrl())) {
			return ResponseError.hasErrorDefault(responseString);
		} else if (url.contains(CollectionUrlHelper.getBaseUrl())) {
			return ResponseError.hasErrorDefault(responseString);
		} else {
			return ResponseError.getErrorJudgement().hasError(responseString, App.schoolType);
		}
	}

	public static enum State {
		OK, ERROR
	}
}
