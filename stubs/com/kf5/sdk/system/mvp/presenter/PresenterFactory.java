// Stand-in for the KF5 help-desk SDK, which no registry serves: makes a screen's presenter.
package com.kf5.sdk.system.mvp.presenter;

public interface PresenterFactory<P> {

    P create();
}
