// Stand-in for the KF5 help-desk SDK, which no registry serves: what every help-desk screen shows
// for a request.
package com.kf5.sdk.system.mvp.view;

public interface IBaseView {

    void showLoading(String title);

    void hideLoading();

    void showError(int errorCode, String error);
}
