/*
 * Carries a request's URL, body and OK/ERROR state, and decides whether the result counts as a
 * success. isResponseOK combines the transport state with the content check from hasError. When
 * the body reports an expired session, it logs in again, repeats the POST and adopts the new body
 * and state. The stored UFSParams switches that retry on, and only a verifying CSInteraction.post
 * supplies it.
 */
package utils.main.connection.http;

import elearning.base.MainActivity;
import elearning.base.login.model.User;
import elearning.common.App;
import elearning.common.conn.CollectionUrlHelper;
import elearning.common.conn.QingShuHelperUrlHelper;

import utils.main.connection.http.url.UFSUrlHelper;

public class ResponseInfo {

    public String responseString;
    /**
     * Stays ERROR unless createResponseInfo sees status 200.
     */
    public State responseState = State.ERROR;// 默认状态

    private String url;
    private UFSParams csParams;

    public enum State {
        OK,
        ERROR
    }

    public ResponseInfo(String url, UFSParams csParams) {
        this.url = url;
        this.csParams = csParams;
    }

    /**
     * 设置交互过程中出现的错误信息
     */
    public void setResponseErrorInfo(String errorInfo) {
        responseString = null;
        responseState = State.ERROR;
        // Also overwrites the process-wide message returned by ResponseError.getErrorInfo.
        ResponseError.setErrorInfo(errorInfo);
    }

    /**
     * 设置服务器返回的数据
     */
    public void setResponseString(String responseString) {
        this.responseString = responseString;
    }

    /**
     * 设置获取数据的结果
     */
    public void setResponseState(State responseState) {
        this.responseState = responseState;
    }

    /**
     * 数据是否已成功返回
     */
    public boolean isResponseOK() {

        boolean flag = responseState == State.OK;

        // Runs even when the state is ERROR; on the default route a null body counts as an error.
        boolean hasError = hasError();

        if (hasError) {

            if (ResponseError.isUFSSessionKeyInvalid(responseString)) {
                // Session_key失效并能获取有效参数则尝试重新登陆并请求
                if (csParams == null) {
                    return flag && !hasError;
                }
                try {
                    // Refreshes the user from the network before retrying; a null result keeps the
                    // current user.
                    User user = App.getUserManager(MainActivity.instance).getFromNetwork();
                    if (user != null) {
                        App.setUser(user);
                    }

                    // The two-argument post stores no parameters, so the retried response cannot
                    // retry again.
                    ResponseInfo responseInfo = CSInteraction.getInstance().post(url, csParams);
                    if (responseInfo.isResponseOK()) {
                        responseString = responseInfo.responseString;
                        responseState = responseInfo.responseState;
                        return true;
                    }
                } catch (Exception ignore) {
                    ignore.printStackTrace();
                }
            }
        }

        return flag && !hasError;
    }

    /**
     * 校验服务端返回的数据中是否存在错误
     */
    public boolean hasError() {
        // A URL containing any of the four known base URLs gets the default JSON check; every
        // other URL uses the configurable ErrorJudgement with the current school type.
        if (url.contains(RequestUrl.BASE_QS_URL)) {
            return ResponseError.hasErrorDefault(responseString);
        } else if (url.contains(UFSUrlHelper.getBaseUrl())) {
            return ResponseError.hasErrorDefault(responseString);
        } else if (url.contains(QingShuHelperUrlHelper.getBaseUrl())) {
            return ResponseError.hasErrorDefault(responseString);
        } else if (url.contains(CollectionUrlHelper.getBaseUrl())) {
            return ResponseError.hasErrorDefault(responseString);
        } else {
            return ResponseError.getErrorJudgement().hasError(responseString,
                    App.schoolType);
        }
    }

}
