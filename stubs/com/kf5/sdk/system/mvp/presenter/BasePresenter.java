// Stand-in for the KF5 help-desk SDK, which no registry serves: a presenter with the screen it
// answers to.
package com.kf5.sdk.system.mvp.presenter;

import com.kf5.sdk.system.mvp.view.IBaseView;

public class BasePresenter<V extends IBaseView> {

    protected V mView;

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }
}
