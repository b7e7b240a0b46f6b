// Stand-in for the Weibo sign-in SDK, which no registry serves: a sign-in error.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

    public WeiboException(String message) {
        super(message);
    }
}
