/*
 * Lazily created in-memory store for the help-center list that MineLogic fills after each fetch,
 * with lookups over that list. getPostList finds one forum's posts by id, and getTopPostList
 * gathers flagged posts across forums up to a cap. The IM chat and leave-message user info arrays
 * both come from one private builder; only the name used for each entry differs.
 */
package elearning.base.feedback.model;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import elearning.base.feedback.common.IntentParam;
import elearning.common.App;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.main.util.ListUtil;
import utils.main.util.cache.UserCache;

/**
 * 将下载好了的数据存在这个单例里
 *
 */
public class HelpCenterData {

    private static HelpCenterData instance = null;
    private List<HelpCenter> helpCenters;
    /**
     * Cap on the number of posts getTopPostList returns.
     */
    private int SHOW_POST_SIZE = 10;

    public static HelpCenterData getInstance() {
        if (instance == null)
            instance = new HelpCenterData();
        return instance;
    }

    /***************************************************获取*********************************************************/

    /**
     * 设置帮助中心数据
     *
     * @param helpCenters 帮助中心数据
     */
    public void setHelpCenterData(List<HelpCenter> helpCenters) {
        // Keeps the caller's list itself; after a null is stored, getPostList and getTopPostList
        // both return null.
        this.helpCenters = helpCenters;
    }

    /**
     * 获取数据
     *
     * @return 帮助中心数据
     */
    public List<HelpCenter> getHelpCenterList() {
        return helpCenters;
    }

    /***************************************** 获取 专区内容 *********************************************/

    /**
     * 根据专栏id获取帖子
     *
     * @param forumId 专区id
     * @return 该专区下的帖子
     */
    public List<HelpCenter.HelpPost> getPostList(String forumId) {
        List<HelpCenter.HelpPost> postList = null;
        if (!ListUtil.isEmpty(helpCenters)) {
            for (HelpCenter center : helpCenters) {
                // The first center whose id equals forumId wins; with no match, or no data, the
                // result is null.
                if (center.getId().equals(forumId)) {
                    postList = center.getPostList();
                    break;
                }
            }
        }
        return postList;
    }

    /***************************************** 获取热门帖子 *********************************************/

    public List<HelpCenter.HelpPost> getTopPostList() {
        // Walks forums in list order and their posts in order, keeping top posts and returning as
        // soon as ten are gathered. For example, 4 top posts in the first forum and 8 in the
        // second give the 4 plus the first 6 of the second. No data gives null; data without top
        // posts gives an empty list.
        if (!ListUtil.isEmpty(helpCenters)) {
            List<HelpCenter.HelpPost> topPosts = new ArrayList<>();
            for (HelpCenter center : helpCenters) {
                if (!ListUtil.isEmpty(center.getPostList())) {
                    for (HelpCenter.HelpPost posts : center.getPostList()) {
                        if (posts.isTopPost()) {
                            topPosts.add(posts);
                            if (topPosts.size() >= SHOW_POST_SIZE)
                                return topPosts;
                        }
                    }
                }
            }
            return topPosts;
        }
        return null;
    }


    /**
     * @param activity this
     * @return IM 聊天功能中，传递的用户信息参数
     */
    public JSONArray getIMChatUserInfo(      Activity activity , String collegeName) {
        return getUserInfo(activity ,true,collegeName);
    }

    /**
     * @param activity this
     * @return 留言功能传递用户信息
     */
    public JSONArray getLeaveMessageUserInfo( Activity activity,String collegeName) {
        return getUserInfo(activity,false,collegeName);
    }

    /**
     * Builds name/value objects in a fixed order, with the same values in both variants. isIMChat
     * picks the readable labels for chat and the field_ keys for leave messages. The login id is
     * null when no user is logged in, and the role value is fixed text.
     */
    private JSONArray getUserInfo( Activity activity,boolean isIMChat,String collegeName) {
        JSONArray mJA = new JSONArray();
        String userId=null ;
        if ( App.getUser() == null){
            userId=null;
        }else {
            userId= App.getUser().getLoginId();
        }

        mJA.put(getJSONObject(isIMChat? "\u7528\u6237\u8d26\u53f7":IntentParam.CloudKFParam.LOGIN_ID, userId));

        mJA.put(getJSONObject(isIMChat?"\u89d2\u8272":IntentParam.CloudKFParam.USER_ROLE,"\u7f51\u9662\u5b66\u751f"));

        mJA.put(getJSONObject(isIMChat? "\u5b66\u6821\u540d\u79f0":IntentParam.CloudKFParam.SCHOOL_NAME,collegeName));

        mJA.put(getJSONObject(isIMChat? "\u8bbe\u5907\u7248\u672c": IntentParam.CloudKFParam.DEVICE_VERSION,Build.VERSION.RELEASE));

        mJA.put(getJSONObject(isIMChat? "\u8bbe\u5907\u540d\u79f0":IntentParam.CloudKFParam.DEVICE_NAME, Build.MODEL));

        // If the package lookup fails, the app-version entry is left out, so the array has eight
        // entries instead of nine.
        try {
            PackageInfo pi = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            mJA.put(getJSONObject(isIMChat? "App版本" : IntentParam.CloudKFParam.APP_VERSION,pi.versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The last three values come from UserCache under the same field_ keys that name them in
        // the leave-message variant.
        mJA.put(getJSONObject(isIMChat? "\u4e13\u4e1a" :IntentParam.CloudKFParam.USER_MAJOR , UserCache.getString(IntentParam.CloudKFParam.USER_MAJOR)));

        mJA.put(getJSONObject(isIMChat? "\u5e74\u7ea7" :IntentParam.CloudKFParam.USER_GRADE , UserCache.getString(IntentParam.CloudKFParam.USER_GRADE)));

        mJA.put(getJSONObject(isIMChat? "\u51fd\u6388\u7ad9":IntentParam.CloudKFParam.USER_STUDY_CENTER , UserCache.getString(IntentParam.CloudKFParam.USER_STUDY_CENTER)));

        return mJA;
    }


    private JSONObject getJSONObject(String name, String value) {
        JSONObject mJO = new JSONObject();
        try {
            mJO.put("name", name);
            // JSONObject.put removes the key when the value is null, so an entry with a missing
            // value carries only its name.
            mJO.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJO;
    }
}
