/*
 * Password login against the server, plus local handling of the user JSON. getFromNetwork fetches
 * the body through getResponseString and converts it with parseJson. Only on success does it store
 * the credentials and the raw JSON. getFromLocal rebuilds the user from the cached JSON through
 * the same parser. Subclasses replace just getResponseString to change the request, and the static
 * saveSchool persists a chosen school under the TAG keys.
 */
package elearning.qsxt.train.ui.login.manager;

import android.content.Context;

import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ReqParams;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import elearning.base.login.manager.UserManager;
import elearning.base.login.model.User;
import utils.main.util.DateUtil;
import utils.main.util.cache.UserCache;
import utils.main.util.cache.UserReqCache;
import utils.main.util.parse.ParserJSONUtil;
import elearning.qsxt.train.ui.common.url.UrlHelper;
import elearning.qsxt.train.ui.login.model.StudentInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginInfoManager extends UserManager {
    
    /**
     * UserCache keys written by saveSchool. The type key's string is STUDENT_TYPE, so readers must
     * use these constants rather than retyping the names.
     */
    public static final String TAG_SCHOOL_ID   = "SCHOOL_ID";
    public static final String TAG_SCHOOL_TYPE   = "STUDENT_TYPE";
    public static final String TAG_STUDENT_ID = "STUDENT_ID";

    public LoginInfoManager(Context context) {
        super(context);
    }

    @Override
    public User getFromNetwork(String userName, String pwd) {
        // jsonStr is null when the response is not OK.
        String jsonStr = getResponseString(userName, pwd);
        User u = parseJson(jsonStr);
        // On a null user nothing is saved, so any previously cached login data and JSON are left
        // untouched.
        if (u != null) {
            // 保存本地基本信息
            saveLoginInfo(userName, pwd);
            // 保存本地用户JSON
            save(jsonStr);
        }
        return u;
    }

    @Override
    public User getFromLocal() {
        // A missing cache entry gives a null user through parseJson.
        String json = UserReqCache.get("USER", "USER");
        User user = parseJson(json);
        return user;
    }

    @Override
    public String getResponseString(String userName, String pwd) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("LoginId", userName);
            jsonObject.put("Password", pwd);
            jsonObject.put("CollegeUrl", "edu.www.qsxt");
            // QsxtVersion is sent only by this plain login; the subclasses' request bodies omit
            // it.
            jsonObject.put("QsxtVersion", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ResponseInfo responseInfo = CSInteraction.getInstance().post(UrlHelper.getLoginUrl(),
                new ReqParams(UFSParams.ParamType.JSON, jsonObject.toString()));
        return responseInfo.isResponseOK() ? responseInfo.responseString : null;
    }

    @Override
    public User parseJson(String json) {
        // A StudentInfo is built so the third-party auth list can be attached; it is returned as a
        // User.
        StudentInfo user = new StudentInfo();
        try {
            JSONObject result = new JSONObject(json);
            // A missing Data object throws, and the catch turns the whole result into null.
            JSONObject userJson = result.getJSONObject("Data");
            user.setInfo("NAME",
                    ParserJSONUtil.getString("Name", userJson));
            user.setInfo("STUDENT_ID", ParserJSONUtil.getString("Id", userJson));
            user.setInfo("StudyNumber", ParserJSONUtil.getString("StudyNumber", userJson));
            user.setInfo("UFS_SESSION_KEY", ParserJSONUtil.getString("SessionKey", userJson));
            user.setInfo("UFS_SESSION_ID",
                    ParserJSONUtil.getString("SessionId", userJson));
            user.setInfo("COLLEGE_SESSION_KEY",
                    ParserJSONUtil.getString("CollegeSessionKey", userJson));
            user.setInfo("COLLEGE_URL", ParserJSONUtil.getString("CollegeUrl", userJson));
            // Values are written both into the info map and into the User fields below, so both
            // stay in step.
            user.setInfo("LOGIN_ID", ParserJSONUtil.getString("LoginId", userJson));
            // App reads the log-in id (isLogout), the user id, the session key, the name, the study
            // number and the gender from the fields
            user.setLoginId(ParserJSONUtil.getString("LoginId", userJson));
            user.setId(ParserJSONUtil.getString("Id", userJson));
            user.setSessionKey(ParserJSONUtil.getString("SessionKey", userJson));
            user.setCollegeUrl(ParserJSONUtil.getString("CollegeUrl", userJson));
            user.setName(ParserJSONUtil.getString("Name", userJson));
            user.setStudyNumber(ParserJSONUtil.getString("StudyNumber", userJson));
            user.setGender(ParserJSONUtil.getString("Gender", userJson));
            user.setInfo("LOGIN_PWD", ParserJSONUtil.getString("Password", userJson));
            // Birthday is stored as milliseconds, not as the server's text.
            user.setInfo("Birthday", convertStringToTime(ParserJSONUtil.getString("Birthday", userJson)));
            user.setInfo("Gender", ParserJSONUtil.getString("Gender", userJson));
            user.setInfo("Email", ParserJSONUtil.getString("Email", userJson));
            user.setInfo("Address", ParserJSONUtil.getString("Address", userJson));
            user.setInfo("Phone", ParserJSONUtil.getString("Phone", userJson));
            user.setInfo("IDCardNumber", ParserJSONUtil.getString("IDCardNumber", userJson));
            user.setInfo("PhotoIsDzzc", ParserJSONUtil.getBoolean("PhotoIsDzzc", userJson));
            user.setInfo("PhotoIsValidate", ParserJSONUtil.getBoolean("PhotoIsValidate", userJson));
            user.setInfo("PhotoIsUrl", ParserJSONUtil.getBoolean("PhotoIsUrl", userJson));
            user.setInfo("Photo", ParserJSONUtil.getString("Photo", userJson));
            // 获取第三方授权列表
            JSONArray authList = userJson.optJSONArray("AuthList");
            if (authList != null && authList.length() != 0) {
                for (int i = 0; i < authList.length(); i++) {
                    // A malformed element throws and drops the whole user, not just that
                    // authorization.
                    JSONObject auth = authList.getJSONObject(i);
                    StudentInfo.ThirdAuth thirdAuth = user.new ThirdAuth();
                    thirdAuth.authType = ParserJSONUtil.getInt("AuthType", auth);
                    thirdAuth.authId = ParserJSONUtil.getString("AuthId", auth);
                    thirdAuth.name = ParserJSONUtil.getString("Name", auth);
                    thirdAuth.displayName = ParserJSONUtil.getString("DisplayName", auth);
                    thirdAuth.photoUrl = ParserJSONUtil.getString("PhotoUrl", auth);
                    user.authList.add(thirdAuth);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return user;
    }

    /**
     * The server's date text ("yyyy-MM-dd HH:mm:ss" or /Date(ms)/) as milliseconds; 0 when none.
     */
    protected long convertStringToTime(String time) {
        return DateUtil.transServerData2Long(time);
    }

    public static void saveSchool(String schoolId, String studentId, int schoolType) {
        UserCache.cacheString(TAG_SCHOOL_ID, schoolId);
        UserCache.cacheString(TAG_STUDENT_ID, studentId);
        UserCache.cacheInt(TAG_SCHOOL_TYPE, schoolType);
    }
}
