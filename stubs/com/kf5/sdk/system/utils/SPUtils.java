// Stand-in for the KF5 help-desk SDK, which no registry serves: the help-desk settings and the
// signed-in help-desk user, kept in memory for the process.
package com.kf5.sdk.system.utils;

import java.util.HashMap;
import java.util.Map;

public class SPUtils {

    private static final Map<String, Object> VALUES = new HashMap<>();

    private static synchronized void save(String key, Object value) {
        VALUES.put(key, value);
    }

    private static synchronized Object get(String key, Object def) {
        Object value = VALUES.get(key);
        return value == null ? def : value;
    }

    public static void saveAppID(String appId) {
        save("appId", appId);
    }

    public static void saveHelpAddress(String address) {
        save("helpAddress", address);
    }

    public static void saveUserAgent(String agent) {
        save("userAgent", agent);
    }

    public static void saveUserToken(String token) {
        save("userToken", token);
    }

    public static String getUserToken() {
        return (String) get("userToken", "");
    }

    public static void saveUserId(int id) {
        save("userId", id);
    }

    public static int getUserId() {
        return (Integer) get("userId", 0);
    }

    public static void saveUserEmail(String email) {
        save("userEmail", email);
    }

    public static String getUserEmail() {
        return (String) get("userEmail", "");
    }

    public static void saveUserPhone(String phone) {
        save("userPhone", phone);
    }

    public static String getUserPhone() {
        return (String) get("userPhone", "");
    }

    public static synchronized void clearSP() {
        VALUES.clear();
    }
}
