// Stand-in for the WeChat sign-in SDK, which no registry serves: there is no WeChat app here, so
// the handle reports it not installed (the caller then shows that) and sends no request.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            public boolean isWXAppInstalled() {
                return false;
            }

            public boolean registerApp(String appId) {
                return false;
            }

            public boolean sendReq(SendAuth.Req req) {
                return false;
            }
        };
    }
}
