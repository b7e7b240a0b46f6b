/*
 * Stores user certificate JSON as files under ConstantModule.USER_ROOT_DIR and reads fields back
 * from them, and wraps SharedPreferences access. The root certificate is the file "user_c"
 * directly under the root. Per-user certificates are "<name>_c" inside a per-user subdirectory
 * that ensureUserDir creates. getUserDir and getUserName pick the current user in one of two ways:
 * from the configured name when useUserDir is set, or otherwise from the root certificate's
 * username field. They cache the answer in static fields, which saveRootUserInfo and clearUserInfo
 * reset. getLibInfo and getBindingInfo pass certificate fields through Security. The preference
 * helpers use the "settings" file or a named file and commit each write synchronously.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.elnoren.util.ConstantModule;
import com.elnoren.util.Security;
import com.gartetor.certification.CertificationManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoUtil {
    private static final String TAG = UserInfoUtil.class.getSimpleName();

    /**
     * Last results of getUserDir and getUserName, shared by every caller in the process. null
     * means nothing has been resolved since the last reset.
     */
    private static String currentUserDir;
    private static String currentUserName;
    
    /**
     * When true, getUserDir and getUserName use configuredUserName and ignore the root certificate
     * entirely.
     */
    private static boolean useUserDir = false;
    private static String configuredUserName = null;
    
    /**
	 * 用户证书文件名
	 */
    public static final String USER_CERT_NAME = "user_c";
    
    /**
     * 保存用户信息
     * @param userName
     * @param strJson
     * @return 0:成功,-1:失败
     */
    public static int saveUserInfo(String userName, String strJson) {
        // Null arguments return -1 before any directory is created.
        if (userName == null || strJson == null) {
            return -1;
        }
        
        String readerDir = ensureUserDir(userName);
        // For user "u1" the path is <root>/u1/u1_c. Any existing file is deleted and the content
        // rewritten in full.
        File file = new File(readerDir + "/" + userName + "_c");
        if (file.exists()) {
            file.delete();
        }
        writeFile(file, strJson);
        
        return 0;
    }
    
    public static void setUseUserDir(boolean use) {
        useUserDir = use;
    }
    
    public static void setConfiguredUserName(String userName) {
        configuredUserName = userName;
    }
    
    public static int saveRootUserInfo(String userName, String strJson) {
        if (userName == null || strJson == null) {
            return -1;
        }
        
        // Drops the cached user so that the next getUserDir or getUserName call re-reads the new
        // root certificate.
        currentUserDir = null;
        currentUserName = null;
        
        String readerDir = getRootDir();
        File file = new File(readerDir + "/" + USER_CERT_NAME);
        if (file.exists()) {
            file.delete();
        }
        writeFile(file, strJson);
        
        return 0;
    }
    
    public static String readRootUserInfo() {
        String readerDir = getRootDir();
        File file = new File(readerDir + "/" + USER_CERT_NAME);
        if (file.exists()) {
            try {
                return readFile(file.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        return null;
    }
    
    public static String getPublicUserDir() {
        String readerDir = getRootDir();
        File filePublic = new File(readerDir + "/" + "public");
        if (!filePublic.exists()) {
            filePublic.mkdirs();
        }
        return filePublic.getAbsolutePath();
    }
    
    public static String getUserDir() {
        String readerDir = getRootDir();
        File dir = null;
        if (useUserDir) {
            // With useUserDir set but no configured name, currentUserDir keeps whatever was cached
            // before, possibly null.
            if (configuredUserName != null && configuredUserName.length() > 0) {
                //target user
                dir = new File(readerDir + "/" + configuredUserName);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                currentUserDir = dir.getAbsolutePath();
            }
        } else {
            // The public directory is the default. It is replaced by <root>/<username> when the
            // root certificate has a non-empty username, so {"username":"u1"} gives <root>/u1.
            String value = readRootUserInfo();
            File filePublic = new File(readerDir + "/" + "public");
            if (!filePublic.exists()) {
                filePublic.mkdirs();
            }
            currentUserDir = filePublic.getAbsolutePath();
            
            if (value != null && value.length() > 0) {
                String userName = parseJsonField(value, "username");//用户名
                if (userName != null && userName.length() > 0) {
                    dir = new File(readerDir + "/" + userName);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    currentUserDir = dir.getAbsolutePath();
                }
            }
        }
        
        return currentUserDir;
    }
    
    public static String getUserName() {
        if (useUserDir) {
            if (configuredUserName != null && configuredUserName.length() > 0) {
                currentUserName = configuredUserName;
            }
        } else {
            // "unRegister" is returned when there is no root certificate, when its JSON is invalid
            // or when its username is empty.
            currentUserName = "unRegister";
            String value = readRootUserInfo();
            if (value != null && value.length() > 0) {
                String userName = parseJsonField(value, "username");
                if (userName != null && userName.length() > 0) {
                    currentUserName = userName;
                }
            }
        }
        
        return currentUserName;
    }
    
    public static int clearUserInfo() {
        String readerDir = getRootDir();
        File file = new File(readerDir + "/" + USER_CERT_NAME);
        if (file.exists()) {
            file.delete();
        }
        
        currentUserDir = null;
        currentUserName = null;
        return 0;
    }
    
    /**
     * 获取密钥的唯一标记
     */
    public static String getUniqueKey(Context context) {
        // Joins the school id and the user name from CertificationManager with an underscore, as
        // "<schoolId>_<userName>".
        return new StringBuilder().append(CertificationManager.getSchoolId()).append("_").append(CertificationManager.getUserName(context)).toString();
    }
    
    /**
     * 读取用户证书中的用户名
     * @param userName
     * @param key 密钥的唯一性标记
     * @return 用户名
     */
    public static String loadUserName(String userName, String key) {
        // ensureUserDir creates the user's directory even when no certificate file exists yet.
        String readerDir = ensureUserDir(userName);
        File file = new File(readerDir + "/" + userName + "_c");
        String value = null;
        if (file.exists()) {
            try {
                value = readFile(file.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            if (value != null) {
                // Gives "" when the file has no username field. null is returned only for a
                // missing file, a read failure or invalid JSON.
                String userName1 = parseJsonField(value, "username");//用户名

                return userName1;
            }
        }
        return null;
    }

    /**
     * 获取密钥
     * @param userName
     * @param key 密钥的唯一性标记
     * @return libinfo
     */
    public static String getLibInfo(String userName, String key) {
        String readerDir = ensureUserDir(userName);
        File file = new File(readerDir + "/" + userName + "_c");
        String value = null;
        if (file.exists()) {
            try {
                value = readFile(file.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            if (value != null) {
                String libinfo = parseJsonField(value, "libinfo");//Libinfo
                String userName1 = parseJsonField(value, "username");//用户名
                
                // Passes the stored libinfo and username, together with key, to Security.UlibInfo,
                // and returns its result.
                return (new Security()).UlibInfo(libinfo, userName1, key);
            }
        }
        return null;
    }
    
    /**
     * 获取注册码
     * @param userName
     * @param key 密钥的唯一性标记
     * @return regCode
     */
    public static String getRegCode(String userName, String key) {
        String readerDir = ensureUserDir(userName);
        File file = new File(readerDir + "/" + userName + "_c");
        String value = null;
        if (file.exists()) {
            try {
                value = readFile(file.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            if (value != null) {
                // Returns the raw stored regcode, or "" when the field is absent.
                String regcode = parseJsonField(value, "regcode");//regcode

                return regcode;
            }
        }
        return null;
    }

    /**
     * 获取绑定信息
     * @param userName
     * @param key 密钥的唯一性标记
     * @return bindingInfo
     */
    public static String getBindingInfo(String userName, String key) {
        String readerDir = ensureUserDir(userName);
        File file = new File(readerDir + "/" + userName + "_c");
        String value = null;
        if (file.exists()) {
            try {
                value = readFile(file.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            if (value != null) {
                String regcode = parseJsonField(value, "regcode");//regcode

                // key must be a decimal integer. A non-numeric key throws NumberFormatException,
                // which is not caught here.
                return (new Security()).BindingInfo(regcode, Integer.parseInt(key));
            }
        }
        return null;
    }
    
    /**
     * Creates the root with mkdirs, then the user directory with a single-level mkdir, which works
     * because the root now exists.
     */
    private static String ensureUserDir(String username) {
        String readerDir = getRootDir();
        File file = new File(readerDir);
        if (!file.exists()) {
            file.mkdirs();
        }
       
        File userDir = new File(readerDir + "/" + username + "/");
        if (!userDir.exists()) {
            userDir.mkdir();
        }
        return userDir.getAbsolutePath();
    }
    
    public static String getRootDir() {
        // Creates the root directory on each call if it is missing.
        File file = new File(ConstantModule.USER_ROOT_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }
    
    /**
     * Writes the string in the platform default charset. Returns -1 for a null file and -2 on any
     * write failure.
     */
    private static int writeFile(File file, String value) {
        if (file == null) {
            return -1;
        }
        
        try {
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(value.getBytes());
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            return -2;
        }
        return 0;
    }
    
    /**
     * Decodes with the platform default charset, matching writeFile. A missing file throws
     * FileNotFoundException to the caller.
     */
    public static String readFile(String path) throws Exception {
        FileInputStream inStream = new FileInputStream(path);
        byte[] data = readStream(inStream);
        return new String(data);
    }
    private static byte[] readStream(FileInputStream inStream) throws Exception {
        ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        // Copies in 1024-byte chunks until read returns -1 at end of file, then closes both
        // streams.
        while ((len = inStream.read(buffer)) != -1) {
            outSteam.write(buffer, 0, len);
        }
        outSteam.close();
        inStream.close();
        return outSteam.toByteArray();
    }
    
    private static String parseJsonField(String json, String field) {
        JSONObject jobj = null;
        try {
            jobj = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        
        // Invalid JSON gives null, while an absent field gives "" because of optString's default.
        return jobj.optString(field);
    }

    public static void deleteCurrentUserInfo() {
        String readerDir = getRootDir();

        if (readerDir == null) {
            Log.e(TAG, "deleteCurUserInfo failed! ConstantModule.USER_ROOT_DIR is null");
            return;
        }

        // Removes only the root certificate. Unlike clearUserInfo, it leaves the cached user
        // directory and name in place.
        File file = new File(readerDir + "/" + USER_CERT_NAME);
        if (file.exists()) {
            file.delete();
        }
    }

    public static String getStringPref(Context context, String field) {
        SharedPreferences share = context.getSharedPreferences(
                "settings", Context.MODE_PRIVATE);
        // Missing keys in "settings" default to "" here, -1 for ints and false for booleans.
        String value = share.getString(field, "");
        return value;
    }

    public static int getIntPref(Context context, String field) {
        SharedPreferences share = context.getSharedPreferences(
                "settings", Context.MODE_PRIVATE);
        int value = share.getInt(field, -1);
        return value;
    }

    public static boolean getBooleanPref(Context context, String field) {
        SharedPreferences share = context.getSharedPreferences(
                "settings", Context.MODE_PRIVATE);
        boolean value = share.getBoolean(field, false);
        return value;
    }

    public static void putStringPref(Context context, String field,
            String value) {
        SharedPreferences share = context.getSharedPreferences(
                "settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putString(field, value);
        // commit writes synchronously before returning, so a following read sees the value.
        editor.commit();
    }

    public static void putIntPref(Context context, String field, int value) {
        SharedPreferences share = context.getSharedPreferences(
                "settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putInt(field, value);
        editor.commit();
    }

    public static void putBooleanPref(Context context, String field,
            boolean value) {
        SharedPreferences share = context.getSharedPreferences(
                "settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putBoolean(field, value);
        editor.commit();
    }

    public static void putPref(Context context, String filename,
            String preferenceName, Object obj) {
        // Dispatches on the lowercased class name. Any type other than Integer, Boolean, String,
        // Float or Long writes nothing, though commit still runs. A null obj throws
        // NullPointerException.
        String type = obj.getClass().getName().toLowerCase(Locale.ROOT);
        SharedPreferences share = context.getSharedPreferences(filename,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        if ("java.lang.integer".equals(type)) {
            editor.putInt(preferenceName, (Integer) obj);
        } else if ("java.lang.boolean".equals(type)) {
            editor.putBoolean(preferenceName, (Boolean) obj);
        } else if ("java.lang.string".equals(type)) {
            editor.putString(preferenceName, (String) obj);
        } else if ("java.lang.float".equals(type)) {
            editor.putFloat(preferenceName, (Float) obj);
        } else if ("java.lang.long".equals(type)) {
            editor.putLong(preferenceName, (Long) obj);
        }
        editor.commit();
    }

    public static int getIntFromFile(Context context, String filename,
            String prefName) {
        SharedPreferences share = context.getSharedPreferences(filename,
                Context.MODE_PRIVATE);
        int value = 0;
        // A missing key gives 0.
        if (share.contains(prefName)) {
            value = share.getInt(prefName, 0);
        }
        return value;
    }

    public static String getStringFromFile(Context context, String filename,
            String prefName) {
        SharedPreferences share = context.getSharedPreferences(filename,
                Context.MODE_PRIVATE);
        String value = share.getString(prefName, "");
        return value;
    }

    public static boolean getBooleanFromFile(Context context, String filename,
            String prefName) {
        SharedPreferences share = context.getSharedPreferences(filename,
                Context.MODE_PRIVATE);
        boolean value = share.getBoolean(prefName, false);
        return value;
    }

}
