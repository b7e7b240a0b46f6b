// Stand-in for the QQ (Tencent Open) sign-in SDK, which no registry serves: there is no QQ
// sign-in here, so it never holds a session and every login answers with a response that carries
// no "openid", which the caller shows as a failed authorization.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

public class Tencent {

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public boolean isSessionValid() {
        return false;
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        listener.onComplete(new JSONObject());
    }

    /** No QQ screen is ever started, so there is no result to hand on. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
