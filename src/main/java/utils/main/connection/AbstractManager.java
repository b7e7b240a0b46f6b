/*
 * Base for data loaders that combine a per-user response cache with a network request. Subclasses
 * supply the request in getResponseString and the conversion in parse, while the getData methods
 * only decide the order of the two sources and save fresh responses under TAG. Each getData path
 * stores the Bundle in the bundle field before it calls the hooks, so subclasses can read it there
 * as well as from their argument.
 */
package utils.main.connection;

import android.content.Context;
import android.os.Bundle;

import elearning.common.App;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

import utils.main.util.cache.UserReqCache;

public class AbstractManager<T> {
    /**
     * Cache key, which the constructor prefixes with the login id. For example, user "u1" and tag
     * "news" give "u1_news", so entries are kept apart per user.
     */
    public String TAG = "DEFAULT_TAG";
    public boolean needCache = true;
    public Context context;

    public Bundle bundle;

    /**
     * @param tag 缓存标识，为null时不使用缓存
     */
    public AbstractManager(Context context, String tag) {
        if (tag != null) {
            TAG = App
                    .getUser() != null ? App.getUser().getLoginId() + "_" + tag : tag;
            needCache = true;
        } else {
            // A null tag turns off both reading from and writing to the cache.
            needCache = false;
        }

        this.context = context;
    }

    public AbstractManager(Context context) {
        this(context, null);
    }

    public AbstractManager() {
        this(null);
    }

    /**
     * 优先获取缓存中的数据,有的话则使用其,若没有则请求网络数据
     */
    public T getDataLocalPriority(Bundle bundle) {
        this.bundle = bundle;
        T obj = getDataFromLocal(bundle);
        // A null result from parse counts as a miss, so a cached value that parses to null also
        // triggers a network request.
        if (obj == null) {
            obj = getDataFromServer(bundle);
        }
        return obj;
    }

    /**
     * 优先获取网络数据，若没有则使用缓存
     */
    public T getDataServerPriority(Bundle bundle) {
        this.bundle = bundle;
        T obj = getDataFromServer(bundle);
        if (obj == null) {
            obj = getDataFromLocal(bundle);
        }
        return obj;
    }

    /**
     * 从缓存中获取
     */
    public T getDataFromLocal(Bundle bundle) {
        this.bundle = bundle;
        if (!needCache) {
            return null;
        }
        // TAG is passed as both cache arguments, and parse must cope with whatever the cache
        // returns when nothing is stored.
        String res = UserReqCache.get(TAG, TAG, "");
        return parse(res);
    }

    /**
     * 通过网络请求获取服务器数据
     */
    public T getDataFromServer(Bundle bundle) {
        // When the user is logged out, no request is made and the bundle field is left unchanged.
        if (isLogout()) {
            return getDef();
        }

        this.bundle = bundle;
        String responseString = getResponseString(bundle);
        // Only a non-null response is cached. It is stored raw before parsing, so a body that then
        // fails to parse still replaces the cached one.
        if (responseString != null && needCache) {
            save(responseString);
        }

        return parse(responseString);
    }

    public boolean isLogout() {
        return App.isLogout();
    }

    protected T getDef() {
        return null;
    }

    protected String getResponseString(Bundle bundle) {
        return null;
    }

    protected T parse(String resString) {
        return null;
    }

    protected void save(String responseString) {
        if (needCache) {
            UserReqCache.put(TAG, TAG, responseString);
        }
    }

    public void clear() {
        UserReqCache.clearCache(TAG);
    }

    protected void addParam(Bundle bundle, List<BasicNameValuePair> pairs, String key) {
        pairs.add(new BasicNameValuePair(key, bundle.getString(key)));
    }

    protected boolean isJsonArrayEmpty(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() <= 0) {
            return true;
        }
        return false;
    }
}
