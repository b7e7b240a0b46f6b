/*
 * Asks the server whether the current student must pay for a product and returns the boolean
 * answer only when the reply's signature is valid. The request body holds ProductId from the
 * caller's Bundle, StudentId from OrderUtil, and a Sign over those two values. parse reads
 * CheckResult and Sign from the reply's Data object and accepts them only if an MD5 sign over
 * CheckResult matches. Signing uses the same sorted key=value join plus key constant as the
 * add-order manager.
 */
package elearning.base.payments.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.base.payments.constant.PaymentConstant;
import elearning.base.payments.model.ResultInfo;
import elearning.base.payments.util.OrderUtil;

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
 * 检查学员是否需要缴费请求服务
 */
public class CheckIsStudentNeedPayManager extends AbstractManager<ResultInfo> {

    public CheckIsStudentNeedPayManager(Context context) {
        super(context);
    }

    /**
     * Only a response reporting success yields its body; any other outcome yields null.
     */
    @Override
    protected String getResponseString(Bundle params) {
        //拼装json串
        String jsonContent = generateJsonString(params);
        //生成请求URL
        String url = UrlHelper.getCheckIsStudentNeedPayUrl();
        //请求服务并获取返回值
        ResponseInfo responseInfo = CSInteraction.getInstance().post(url, new UFSParams(UFSParams.ParamType.JSON, jsonContent));
        return responseInfo.isResponseOK() ? responseInfo.responseString : null;
    }

    @Override
    protected ResultInfo parse(String responseString) {
        ResultInfo resultInfo = new ResultInfo();
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            jsonObject = jsonObject.getJSONObject(PaymentConstant.BaseRespParam.DATA);
            resultInfo.setSign(ParserJSONUtil.getString(PaymentConstant.BaseRespParam.SIGN, jsonObject));
            // CheckResult is read as a boolean, and getOutputMap turns it back into text with
            // getBooleanString. The sign is therefore compared against that string form, not the
            // raw JSON text.
            resultInfo.setCheckResult(ParserJSONUtil.getBoolean(PaymentConstant.CheckIsNeedPayInfoConstant.RespParam.CHECK_RESULT, jsonObject));

            //验签
            if (resultInfo.getSign().equalsIgnoreCase(getSignByMD5String(getOutputMap(resultInfo)))) {
                return resultInfo;
            }
        } catch (Exception e) {
            // Any exception, such as a missing Data object or a null Sign, is printed and leads to
            // the null return below.
            e.printStackTrace();
        }
        return null;
    }

    //生成请求需要的json串
    private String generateJsonString(Bundle params) {

        //将对象转成成Json串用于请求
        String jsonString = null;
        try {
            JSONObject paramsJson = new JSONObject();

            // getInt yields 0 when the Bundle has no ProductId, and that 0 is both sent and
            // signed.
            paramsJson.put(PaymentConstant.CheckIsNeedPayInfoConstant.RequestParam.PRODUCT_ID, params.getInt(PaymentConstant.CheckIsNeedPayInfoConstant.RequestParam.PRODUCT_ID));
            // OrderUtil.getStudentId is called again inside getInputMap. Both calls must return
            // the same value, or the sign will not match the StudentId sent.
            paramsJson.put(PaymentConstant.CheckIsNeedPayInfoConstant.RequestParam.STUDENT_ID, OrderUtil.getStudentId());
            paramsJson.put(PaymentConstant.CheckIsNeedPayInfoConstant.RequestParam.SIGN, getSignByMD5String(getInputMap(params)));
            jsonString = paramsJson.toString();
        } catch (Exception joe) {
        }
        return jsonString;
    }

    private Map<String, String> getInputMap(Bundle params) {
        //验签，生成Sign
        Map<String, String> arr = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        // After sorting, the signing text is ProductId=<id>&StudentId=<student> plus the key
        // constant. For example, product 7 and student s1 give ProductId=7&StudentId=s1 followed
        // by DEFINED_KEY_VALUE.
        arr.put(PaymentConstant.CheckIsNeedPayInfoConstant.RequestParam.PRODUCT_ID, String.valueOf(params.getInt(PaymentConstant.CheckIsNeedPayInfoConstant.RequestParam.PRODUCT_ID)));
        arr.put(PaymentConstant.CheckIsNeedPayInfoConstant.RequestParam.STUDENT_ID, OrderUtil.getStudentId());
        return arr;
    }

    //获取服务器返回的需要验签的参数集合
    private Map<String, String> getOutputMap(ResultInfo resultInfo) {
        //验签，生成Sign
        Map<String, String> arr = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        // This is a single-entry map, so the signed text is just CheckResult=<boolean string> with
        // the key constant appended.
        arr.put(PaymentConstant.CheckIsNeedPayInfoConstant.RespParam.CHECK_RESULT, OrderUtil.getBooleanString(resultInfo.isCheckResult()));
        return arr;
    }

    //按参数集合的顺序拼接 key=value，末尾加上密钥后生成MD5签名
    private String getSignByMD5String(Map<String, String> arr) {
        //拼装待加密的字符串
        String unEncryptValue = "";
        for (String key : arr.keySet()) {
            unEncryptValue += key + "=" + arr.get(key) + "&";
        }
        // Removes the trailing ampersand. Both maps in this class always hold at least one entry,
        // so the end index is never negative.
        unEncryptValue = unEncryptValue.substring(0, unEncryptValue.length() - 1);
        unEncryptValue += PaymentConstant.DefinedConstant.DEFINED_KEY_VALUE;
        //生成Sign并赋值
        return MD5Util.getMD5String(unEncryptValue);
    }
}
