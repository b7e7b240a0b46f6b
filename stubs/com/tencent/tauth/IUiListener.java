// Stand-in for the QQ (Tencent Open) sign-in SDK, which no registry serves: the listener of a
// login answer.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
