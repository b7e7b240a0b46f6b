// Stand-in for the Weibo sign-in SDK, which no registry serves: the app's key, redirect address
// and scope of a sign-in, which nothing here reads (no sign-in is ever made).
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
