/*
 * Polls the line service for a user's new notifications and turns the JSON reply into LineMessage
 * objects. It keeps a per-user high-water mark, lastDate, both in memory and in UserCache under a
 * key built from the user's qyffId. Each poll sends that mark, and each successful parse raises it
 * to the newest publishedTime seen. A per-user cached switch can disable polling, in which case
 * getDataFromServer returns null without calling the base class. Subclasses reuse the parsing and
 * mark handling but build their own requests.
 */
package elearning.common.entity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import elearning.common.App;
import elearning.common.config.environment.AppBuildConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import utils.main.connection.AbstractManager;
import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import utils.main.util.cache.UserCache;
import utils.main.util.parse.ParserJSONUtil;

public class LineMessageManager extends AbstractManager<List<LineMessage>> {
    private static final String TAG = "LineMessageManager";

    /**
     * The other line managers build their own endpoints from this host.
     */
    public static String LINE_HOST = AppBuildConfig.URL_LINE;
    public static String POLL_URL = LINE_HOST
            + "/lineService/pollingUserNotification";

    public static final long DEFAULT_LAST_DATE = 0;
    /**
     * Loaded from the cache at construction; after that it is only ever raised, by updateLastTime
     * or getNewLastDate.
     */
    public long lastDate = DEFAULT_LAST_DATE;

    private static final int DEFAULT_PAGE_SIZE = 10;
    public int pageSize = DEFAULT_PAGE_SIZE;

    public LineMessageManager(Context context) {
        super(context, TAG);
        getLastUpdateTime(context);
    }

    public LineMessageManager(Context context, String name) {
        super(context, name);
        getLastUpdateTime(context);
    }

    /**
     * Used as the suffix of cache keys, giving each user a separate mark and push switch.
     */
    protected String getTag() {
        return "" + App.qyffId;
    }

    @Override
    public List<LineMessage> getDataFromServer(Bundle bundle) {
        List<LineMessage> l = null;
        if (!canPushMsg()) {
            Log.i(TAG, "Cannot push message.");
        } else {
            l = super.getDataFromServer(bundle);
        }
        return l;
    }

    /**
     * Defaults to true when the user has never stored a setting.
     */
    protected boolean canPushMsg() {
        return UserCache.getBoolean("line_push_" + getTag(), true);
    }

    private void getLastUpdateTime(Context context) {
        lastDate = getLastDateFromSp();
    }

    private long getLastDateFromSp() {
        return UserCache.getLong("line_last_time_" + getTag(), DEFAULT_LAST_DATE);
    }

    /**
     * A time that is not newer is ignored, so the mark never moves back and the cache is not
     * rewritten.
     */
    public void updateLastTime(long time) {
        if (time > lastDate) {
            lastDate = time;
            UserCache.cacheLong("line_last_time_" + getTag(), time);
        }
    }

    // 防止旧数据进行覆盖
    public long getNewLastDate() {
        // Takes the larger of the cached and in-memory marks, so a newer time stored under the
        // same key by another instance is not undone by this instance's stale value. The result
        // also becomes this instance's mark.
        long temp = getLastDateFromSp();
        lastDate = Math.max(temp, lastDate);
        return lastDate;
    }

    @Override
    protected String getResponseString(Bundle bundle) {
        List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
        pairs.add(new BasicNameValuePair("qyffUserId", "" + App.qyffId));
        long date = getNewLastDate();
        // Sends 0 when nothing has been seen yet. Otherwise it adds 1000 to the mark, so a mark of
        // 1500000 is sent as 1501000, placing the bound past the newest message already seen.
        long postDate = date == DEFAULT_LAST_DATE ? DEFAULT_LAST_DATE : date
                + 1000L;
        pairs.add(new BasicNameValuePair("lastPollingTime", postDate + ""));
        ResponseInfo info = CSInteraction.getInstance().post(POLL_URL,
                new UFSParams(UFSParams.ParamType.JSON, pairs));
        if (info.isResponseOK()) {
            return info.responseString;
        }
        // On a non-OK response the base class's response string is used instead.
        return super.getResponseString(bundle);
    }

    @Override
    protected List<LineMessage> parse(String responseString) {
        List<LineMessage> results = new ArrayList<LineMessage>();
        try {
            JSONArray array = new JSONObject(responseString)
                    .getJSONArray("data");
            long temp = lastDate;
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                LineMessage one = new LineMessage();
                one.id = ParserJSONUtil.getInt("id", o);
                one.type = ParserJSONUtil.getInt("typeId", o);
                one.typeName = ParserJSONUtil.getString("typeName", o);
                one.title = ParserJSONUtil.getString("title", o);
                one.content = ParserJSONUtil.getString("content", o);
                one.extraContent = ParserJSONUtil.getString("extraContent", o);
                one.publishedTime = ParserJSONUtil.getLong("pushedTime", o);
                one.hasRead = ParserJSONUtil.getBoolean("hasRead", o);
                temp = Math.max(temp, one.publishedTime);
                results.add(one);
            }
            updateLastTime(temp);
        } catch (Exception e) {
            results = super.parse(responseString);
        }
        return results;
    }

    /**
     * LineMsgGetterManager reads this value when it builds its paged request.
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

}
