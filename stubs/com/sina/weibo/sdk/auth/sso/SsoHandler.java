// Stand-in for the Weibo sign-in SDK, which no registry serves: there is no Weibo sign-in here,
// so authorize answers with no token, which the caller shows as a failed authorization.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {

    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    public void authorize(WeiboAuthListener listener) {
        listener.onComplete(new Bundle());
    }

    /** No Weibo screen is ever started, so there is no result to hand on. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
