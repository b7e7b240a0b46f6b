/*
 * Keeps one process-wide authorization state for the e-book SDK. It gets a CX key and asks SSAPI
 * to authorize either reading or delivery.
 */
package ebook.entity;

import android.content.Context;

import com.zenlevex.lib.sdk.SSAPI;

import utils.main.util.LogUtil;

/**
 * 电子书授权管理类
 */
public class AuthorizeControler {
    public enum AuthorizeType {
        unable,
        read,
        delivery
    }

    /**
     * Created once by getInstance and kept for the process, so the context given on the first call
     * is the one used afterwards.
     */
    private static AuthorizeControler authorizeControler;
    private Context context;
    private AuthorizeType authorizeState = AuthorizeType.unable;

    private AuthorizeControler(Context context) {
        this.context = context;
    }

    public static AuthorizeControler getInstance(Context context) {
        if (authorizeControler == null) {
            authorizeControler = new AuthorizeControler(context);
        }
        return authorizeControler;
    }

    /**
     * Uses the key from getDataFromLocal first and calls getDataFromServer only when that returns
     * null; with no key at all nothing is attempted. The state changes only on success, so a
     * failed call keeps the previous state, and passing unable does nothing.
     */
    public void authorize(AuthorizeType authorizeType) {
        boolean state = false;
        String cxKey = new CXKeyManager(context).getDataFromLocal(null);
        if (cxKey == null) {
            cxKey = new CXKeyManager(context).getDataFromServer(null);
        }
        if (cxKey != null) {
            switch (authorizeType) {
                case read: {
                    state = SSAPI.ssAuthorizeAppWithCXKey(context, cxKey, 0);
                    if (state) {
                        authorizeState = AuthorizeType.read;
                    }
                    break;
                }
                case delivery: {
                    state = SSAPI.ssAuthorizeAppWithCXKey(context, cxKey, 1);
                    if (state) {
                        authorizeState = AuthorizeType.delivery;
                    }
                    break;
                }
                default:
                    break;
            }
            LogUtil.e("ssAuthorizeAppWithCXKey", "State:" + state);
        }
    }

    public AuthorizeType getAuthorizeState() {
        return authorizeState;
    }
}
