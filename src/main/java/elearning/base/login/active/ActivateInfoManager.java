/*
 * Sends a student activation request and checks the signed reply. checkActivateInfo builds one
 * ActivateInfo from the caller's Bundle, the student data in OrderUtil and device readings. It
 * writes that as a JSON body with a Sign field, posts it to the activation URL and parses the
 * reply. Both directions are signed by getSignByMD5String: the request over every field sorted by
 * key, and the reply over ActiveResult alone. A null result means either a failed request or a
 * reply whose signature does not match.
 */
package elearning.base.login.active;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;

import elearning.base.payments.model.ResultInfo;
import elearning.base.payments.util.OrderUtil;
import elearning.common.App;
import elearning.common.framework.common.network.NetworkReceiver;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

import utils.main.connection.AbstractManager;
import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import utils.main.connection.http.url.UrlHelper;
import utils.main.util.cryption.MD5Util;
import utils.main.util.parse.ParserJSONUtil;

/**
 * Implements parse for AbstractManager; the context used by getMacAddress comes from the base
 * class.
 */
public class ActivateInfoManager extends AbstractManager<ResultInfo> {

    public ActivateInfoManager(Context context) {
        super(context);
    }

    /**
     * The POST returns its ResponseInfo directly, so the whole exchange runs on the calling
     * thread.
     */
    public ResultInfo checkActivateInfo(Bundle bundle) {
        String jsonString = generateJsonString(bundle);

        ResponseInfo responseInfo = CSInteraction.getInstance().post(
                UrlHelper.getActivateStudentUrl(),
                new UFSParams(UFSParams.ParamType.JSON, jsonString));

        // A reply is parsed only when the state is OK; any other state gives null, and parse can
        // also give null on a signature mismatch.
        if (responseInfo.responseState == ResponseInfo.State.OK) {
            return parse(responseInfo.responseString);
        }

        return null;
    }

    private String generateJsonString(Bundle bundle) {
        // ActivateInfo is read once, so the JSON values and the Sign computed from them share the
        // same readings of MAC, CPU and IP. Times pass through OrderUtil.getUsefulDate in both
        // places, so the signed text matches what is sent.
        ActivateInfo inputInfo = getActivateInfo(bundle);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("OrderContent",
                    inputInfo.getOrderContent());
            jsonObject.put("ProductId", inputInfo.getProductId());
            jsonObject.put("StudentId", inputInfo.getStudentId());
            jsonObject.put("StudentUserName",
                    inputInfo.getStudentUserName());
            jsonObject.put("StudentName", inputInfo.getStudentName());
            jsonObject.put("StudentCenterName",
                    inputInfo.getStudentCenterName());
            jsonObject.put("StudentIdCard",
                    inputInfo.getStudentIdCard());
            jsonObject.put("StudentPhone",
                    inputInfo.getStudentPhone());
            jsonObject.put("ActivateCode",
                    inputInfo.getActivateCode());
            jsonObject.put("Grade", inputInfo.getGrade());
            jsonObject.put("Major", inputInfo.getMajor());
            jsonObject.put("DeviceCpu", inputInfo.getDeviceCpu());
            jsonObject.put("DeviceDensity",
                    inputInfo.getDeviceDensity());
            jsonObject.put("MacAddress",
                    inputInfo.getMacAddress());
            jsonObject.put("DeviceModel",
                    inputInfo.getDeviceModel());
            jsonObject.put("DeviceResolution",
                    inputInfo.getDeviceResolution());
            jsonObject.put("SDKVersion",
                    inputInfo.getSdkVersion());
            jsonObject.put("IPAddress", inputInfo.getIpAddress());
            jsonObject.put("OrderTime",
                    OrderUtil.getUsefulDate(inputInfo.getOrderTime()));
            jsonObject.put("CreatorId", inputInfo.getCreatorId());
            jsonObject.put("CreatorType",
                    inputInfo.getCreatorType());
            jsonObject.put("ClientType",
                    inputInfo.getClientType());
            jsonObject.put("PublishedTime",
                    OrderUtil.getUsefulDate(inputInfo.getPublishedTime()));
            jsonObject.put("ExpiredTime",
                    OrderUtil.getUsefulDate(inputInfo.getExpiredTime()));
            jsonObject.put("CollegeUrl",
                    inputInfo.getCollegeUrl());
            jsonObject.put("FeeId", inputInfo.getFeeId());
            // Sign is added last and covers every other key. A new JSON field is covered by the
            // signature only if it is also added to getInputMap.
            jsonObject.put("Sign",
                    getSignByMD5String(getInputMap(inputInfo)));
        } catch (Exception e) {
            // An exception stops filling the object, and the fields put so far are still
            // serialized and returned.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    protected ResultInfo parse(String jsonString) {
        // ErrorMessage is read at the top level, while Sign and ActiveResult are read under Data.
        ResultInfo resultInfo = new ResultInfo();
        try {
            JSONObject totalJsonObject = new JSONObject(jsonString);
            resultInfo.setErrorMessage(ParserJSONUtil.getString(
                    "ErrorMessage", totalJsonObject));
            JSONObject jsonObject = totalJsonObject
                    .getJSONObject("Data");
            resultInfo.setSign(ParserJSONUtil.getString(
                    "Sign", jsonObject));
            resultInfo.setActiveResult(ParserJSONUtil.getBoolean(
                    "ActiveResult", jsonObject));
            // 验证Sign
            if (!resultInfo.getSign().equalsIgnoreCase(
                    getSignByMD5String(getOutputMap(resultInfo)))) {
                resultInfo = null;
            }
        } catch (Exception e) {
            // If the text is not JSON or Data is missing, the exception is logged and the partly
            // filled result, possibly holding only ErrorMessage, is returned rather than null.
            e.printStackTrace();
        }
        return resultInfo;
    }

    /**
     * Reads seven Bundle keys: OrderContent, ProductId, ActivateCode, OrderTime, PublishedTime,
     * ExpiredTime and FeeId. A missing key yields Bundle's default of null, 0 or 0L. Student
     * fields come from OrderUtil, and the creator is that same student.
     */
    public ActivateInfo getActivateInfo(Bundle bundle) {
        ActivateInfo info = new ActivateInfo();
        info.setOrderContent(bundle.getString("OrderContent"));
        info.setProductId(bundle.getInt("ProductId"));
        info.setStudentId(OrderUtil.getStudentId());
        info.setStudentUserName(OrderUtil.getStudentUserName());
        info.setStudentName(OrderUtil.getStudentName());
        info.setStudentCenterName(OrderUtil.getStudentCenterName());
        info.setStudentIdCard(OrderUtil.getStudentIdCard());
        info.setStudentPhone(OrderUtil.getStudentPhone());
        info.setActivateCode(bundle.getString("ActivateCode"));
        info.setGrade(OrderUtil.getGrade());
        info.setMajor(OrderUtil.getMajor());
        info.setMacAddress(getMacAddress());
        info.setDeviceModel(getDeviceModel());
        info.setDeviceResolution(getDeviceResolution());
        info.setDeviceDensity(getDeviceDensity());
        info.setDeviceCpu(getDeviceCpu());
        info.setSdkVersion(getSDKVersion());
        // Takes whatever the static NetworkReceiver.IP holds at this moment.
        info.setIpAddress(NetworkReceiver.IP);
        info.setOrderTime(bundle.getLong("OrderTime"));
        info.setCreatorId(OrderUtil.getStudentId());
        // Fixed values, sent and signed as the text 0 and 120.
        info.setCreatorType(0);
        info.setClientType(120);
        info.setPublishedTime(bundle.getLong("PublishedTime"));
        info.setExpiredTime(bundle.getLong("ExpiredTime"));
        info.setCollegeUrl(App.getCollegeUrl());
        info.setFeeId(bundle.getInt("FeeId"));
        return info;
    }

    // 获取mac地址
    private String getMacAddress() {
        // Any failure, a missing Wi-Fi service or a null address all give the empty string.
        String macAddress = "";
        try {
            WifiManager wifiManager = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            macAddress = wifiInfo.getMacAddress() == null ? "" : wifiInfo
                    .getMacAddress();
        } catch (Exception e) {
        }
        return macAddress;
    }

    // 获取手机型号
    private String getDeviceModel() {
        return Build.MODEL;
    }

    // 获取手机分辨率
    private String getDeviceResolution() {
        int width = App.getScreenParams().getWidth();
        int height = App.getScreenParams().getHeight();
        // Example: a 1080 by 1920 screen gives 1080*1920.
        return width + "*" + height;
    }

    // 获取屏幕密度
    private String getDeviceDensity() {
        // Concatenation with an empty string turns the density into text.
        return App.getScreenParams().getDensity() + "";
    }

    // 获取CPU信息
    private String getDeviceCpu() {
        FileReader fr = null;
        BufferedReader br = null;
        String deviceCpu = "";
        try {
            // Only the first line of /proc/cpuinfo is used. It is split at the first colon
            // followed by whitespace into at most two parts, and the second part is kept. Example:
            // "Processor\t: ARMv7 rev 0" gives "ARMv7 rev 0". If the file cannot be opened or
            // read, the empty string is returned.
            fr = new FileReader("/proc/cpuinfo");
            br = new BufferedReader(fr);
            String firstLine = br.readLine();
            String[] args = firstLine.split(":\\s+", 2);
            for (int i = 0; i < args.length; i++) {
            }
            deviceCpu = args[1];
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Each reader is closed on its own, with each close failure logged separately.
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return deviceCpu;
    }

    // 获取SDK版本
    private String getSDKVersion() {
        return Build.VERSION.SDK;
    }

    // 生成输入map
    private Map<String, String> getInputMap(ActivateInfo activateInfo) {
        // The case-insensitive TreeMap keeps keys in alphabetical order ignoring case, whatever
        // order the puts run in. The signed text therefore starts with ActivateCode, ClientType
        // and CollegeUrl and ends with StudentUserName. Numbers become text by concatenation, so a
        // ProductId of 5 signs as 5.
        Map<String, String> map = new TreeMap<String, String>(
                String.CASE_INSENSITIVE_ORDER);
        map.put("OrderContent", activateInfo.getOrderContent());
        map.put("ProductId", activateInfo.getProductId() + "");
        map.put("StudentId", activateInfo.getStudentId());
        map.put("StudentUserName", activateInfo.getStudentUserName());
        map.put("StudentName", activateInfo.getStudentName());
        map.put("StudentCenterName", activateInfo.getStudentCenterName());
        map.put("StudentIdCard", activateInfo.getStudentIdCard());
        map.put("StudentPhone", activateInfo.getStudentPhone());
        map.put("ActivateCode", activateInfo.getActivateCode());
        map.put("Grade", activateInfo.getGrade());
        map.put("Major", activateInfo.getMajor());
        map.put("DeviceCpu", activateInfo.getDeviceCpu());
        map.put("DeviceDensity", activateInfo.getDeviceDensity());
        map.put("MacAddress", activateInfo.getMacAddress());
        map.put("DeviceModel", activateInfo.getDeviceModel());
        map.put("DeviceResolution", activateInfo.getDeviceResolution());
        map.put("SDKVersion", activateInfo.getSdkVersion());
        map.put("IPAddress", activateInfo.getIpAddress());
        map.put("OrderTime",
                OrderUtil.getUsefulDate(activateInfo.getOrderTime()));
        map.put("CreatorId", activateInfo.getCreatorId());
        map.put("CreatorType", activateInfo.getCreatorType() + "");
        map.put("ClientType", activateInfo.getClientType() + "");
        map.put("PublishedTime",
                OrderUtil.getUsefulDate(activateInfo.getPublishedTime()));
        map.put("ExpiredTime",
                OrderUtil.getUsefulDate(activateInfo.getExpiredTime()));
        map.put("CollegeUrl", activateInfo.getCollegeUrl());
        map.put("FeeId", activateInfo.getFeeId() + "");
        return map;
    }

    private Map<String, String> getOutputMap(ResultInfo resultInfo) {
        Map<String, String> map = new TreeMap<String, String>(
                String.CASE_INSENSITIVE_ORDER);
        // The reply signature covers this single pair, with ActiveResult turned into text by
        // OrderUtil.getBooleanString.
        map.put("ActiveResult",
                OrderUtil.getBooleanString(resultInfo.isActiveResult()));
        return map;
    }

    /**
     * Joins the entries in map order as key=value separated by &, drops the final &, appends a
     * fixed string and returns the MD5 of the result. Example: {A=1, B=2} hashes A=1&B=2 followed
     * by that string. Both callers pass non-empty maps; an empty map would make substring(0, -1)
     * throw.
     */
    private String getSignByMD5String(Map<String, String> inputMap) {
        String builder = "";
        for (String key : inputMap.keySet()) {
            builder += key + "=" + inputMap.get(key) + "&";
        }
        return MD5Util.getMD5String(builder.substring(0, builder.length() - 1)
                + "SIGN_SECRET_PLACEHOLDER");
    }
}
