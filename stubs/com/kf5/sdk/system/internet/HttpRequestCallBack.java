// Stand-in for the KF5 help-desk SDK, which no registry serves: the answer of a help-desk request.
package com.kf5.sdk.system.internet;

public interface HttpRequestCallBack {

    void onSuccess(String result);

    void onFailure(String msg);
}
