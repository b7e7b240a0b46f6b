// Stand-in for the WeChat sign-in SDK, which no registry serves: the sign-in request.
package com.tencent.mm.sdk.modelmsg;

public class SendAuth {

    public static class Req {
        public String scope;
        public String state;
    }
}
