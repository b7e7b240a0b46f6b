/*
 * Holds one process-wide authorization state for the SSAPI reader SDK. authorize gets a CX key,
 * trying local storage first and the server second. It calls ssAuthorizeAppWithCXKey with mode 0
 * for reading or 1 for delivery and records that mode only on success. getAuthorizeState reports
 * the last successful mode and starts as unable.
 */
package elearning.base.ebook.entity;

import android.content.Context;

import com.zenlevex.lib.sdk.SSAPI;

import utils.main.util.LogUtil;

public class AuthorizeControler {
    private static AuthorizeControler authorizeControler;
    private Context context;
    private AuthorizeType authorizeState = AuthorizeType.unable;

    private AuthorizeControler(Context context) {
        this.context = context;
    }

    /**
     * The first caller's context is kept; contexts passed on later calls are ignored.
     */
    public static AuthorizeControler getInstance(Context context) {
        if (authorizeControler == null) {
            authorizeControler = new AuthorizeControler(context);
        }
        return authorizeControler;
    }

    public void authorize(AuthorizeType authorizeType) {
        boolean state = false;
        String cxKey = new CXKeyManager(context).getDataFromLocal(null);
        if (cxKey == null) {
            cxKey = new CXKeyManager(context).getDataFromServer(null);
        }
        // With no key from either source nothing happens. A failed call or the unable type leaves
        // the earlier state unchanged.
        if (cxKey != null) {
            switch (authorizeType) {
                case read:
                    state = SSAPI.ssAuthorizeAppWithCXKey(context, cxKey, 0);
                    if (state) {
                        authorizeState = AuthorizeType.read;
                    }
                    break;
                case delivery:
                    state = SSAPI.ssAuthorizeAppWithCXKey(context, cxKey, 1);
                    if (state) {
                        authorizeState = AuthorizeType.delivery;
                    }
                    break;
            }
            LogUtil.e("ssAuthorizeAppWithCXKey", "State:" + state);
        }
    }

    public AuthorizeType getAuthorizeState() {
        return authorizeState;
    }

    public enum AuthorizeType {
        unable,
        read,
        delivery
    }
}
