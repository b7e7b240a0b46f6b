// Stand-in for the KF5 help-desk SDK, which no registry serves: the help desk's user directory,
// kept in memory for the process. A user is created once per email, logged in by that email and
// updated through the signed-in user's token; answers are the help desk's JSON
// {"error":0,"data":{"user":{"id","userToken","email","phone","name"}}} or a nonzero error.
package com.kf5.sdk.system.init;

import com.kf5.sdk.system.internet.HttpRequestCallBack;
import com.kf5.sdk.system.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoAPI {

    private static final UserInfoAPI INSTANCE = new UserInfoAPI();

    private final List<JSONObject> users = new ArrayList<>();

    public static UserInfoAPI getInstance() {
        return INSTANCE;
    }

    public void createUser(Map<String, String> userInfo, HttpRequestCallBack callBack) {
        String email = userInfo.get("email");
        String result;
        synchronized (users) {
            if (email == null || email.isEmpty() || find("email", email) != null) {
                result = error("email missing or already used");
            } else {
                JSONObject user = new JSONObject(userInfo);
                try {
                    user.put("id", users.size() + 1);
                    user.put("userToken", UUID.randomUUID().toString());
                } catch (JSONException e) {
                    callBack.onFailure(e.getMessage());
                    return;
                }
                users.add(user);
                result = answer(user);
            }
        }
        callBack.onSuccess(result);
    }

    public void loginUser(Map<String, String> userInfo, HttpRequestCallBack callBack) {
        String result;
        synchronized (users) {
            JSONObject user = find("email", userInfo.get("email"));
            result = user == null ? error("no such user") : answer(user);
        }
        callBack.onSuccess(result);
    }

    public void updateUser(Map<String, String> userInfo, HttpRequestCallBack callBack) {
        String result;
        synchronized (users) {
            JSONObject user = find("userToken", SPUtils.getUserToken());
            if (user != null) {
                try {
                    for (Map.Entry<String, String> entry : userInfo.entrySet()) {
                        user.put(entry.getKey(), entry.getValue());
                    }
                } catch (JSONException e) {
                    callBack.onFailure(e.getMessage());
                    return;
                }
            }
            result = user == null ? error("not signed in") : answer(user);
        }
        callBack.onSuccess(result);
    }

    private JSONObject find(String key, String value) {
        for (JSONObject user : users) {
            if (user.optString(key).equals(value)) {
                return user;
            }
        }
        return null;
    }

    private static String answer(JSONObject user) {
        try {
            return new JSONObject().put("error", 0).put("data", new JSONObject().put("user", user)).toString();
        } catch (JSONException e) {
            return error(e.getMessage());
        }
    }

    private static String error(String message) {
        try {
            return new JSONObject().put("error", 1).put("message", message).toString();
        } catch (JSONException e) {
            return "{\"error\":1}";
        }
    }
}
