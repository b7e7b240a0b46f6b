/*
 * Creates a payment order on the server and returns its order number and third-party payment info
 * only when the reply's signature checks out. getResponseString builds the request: getOrderInfo
 * fills an OrderInfo from the caller's Bundle and from OrderUtil and signs it last, then
 * generateJsonString writes it as JSON, which is posted to the add-order URL. parse reads the Data
 * object, rebuilds a signature over OrderNum and ThirdPartyPayInfo, and accepts the reply only if
 * that signature matches the Sign sent back. Both directions go through getSignByMD5String, which
 * sorts the keys case-insensitively, joins them as key=value pairs, appends the key constant and
 * hashes the result.
 */
package elearning.base.payments.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.base.payments.constant.PaymentConstant;
import elearning.base.payments.model.OrderInfo;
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
 * 创建订单请求服务
 */
public class AddOrderInfoManager extends AbstractManager<ResultInfo> {

    public AddOrderInfoManager(Context context) {
        super(context);
    }

    /**
     * The JSON, with its sign already inside, is built before the URL is fetched. Only a response
     * reporting success yields its body. Any other outcome yields null instead of an error body.
     */
    @Override
    protected String getResponseString(Bundle params) {
        //拼装json串
        String jsonContent = generateJsonString(params);
        //生成请求URL
        String url = UrlHelper.getAddOrderUrl();
        //请求服务并获取返回值
        ResponseInfo responseInfo = CSInteraction.getInstance().post(url, new UFSParams(UFSParams.ParamType.JSON, jsonContent));
        return responseInfo.isResponseOK() ? responseInfo.responseString : null;
    }

    /**
     * Returns a ResultInfo only when the sign recomputed from OrderNum and ThirdPartyPayInfo
     * equals the reply's Sign. The comparison ignores case, so an uppercase or lowercase hex
     * digest both match. A mismatch or any exception gives null, so unverified order data is never
     * returned.
     */
    @Override
    protected ResultInfo parse(String responseString) {
        ResultInfo resultInfo = new ResultInfo();
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            // Replaces the reference with the nested Data object. All three fields, including
            // Sign, are read from there rather than from the top level.
            jsonObject = jsonObject.getJSONObject(PaymentConstant.BaseRespParam.DATA);
            resultInfo.setSign(ParserJSONUtil.getString(PaymentConstant.BaseRespParam.SIGN, jsonObject));
            resultInfo.setOrderNum(ParserJSONUtil.getString(PaymentConstant.AddOrderConstant.RespParam.ORDER_NUM, jsonObject));
            // Both values must be set before the check below, because getOutputMap reads them back
            // from resultInfo.
            resultInfo.setThirdPartyPayInfo(ParserJSONUtil.getString(PaymentConstant.AddOrderConstant.RespParam.THIRD_PARTY_PAY_INFO, jsonObject));

            //验签
            if (resultInfo.getSign().equalsIgnoreCase(getSignByMD5String(getOutputMap(resultInfo)))) {
                return resultInfo;
            }
        } catch (Exception e) {
            // Exceptions are only printed, and control falls through to return null. A null Sign
            // is one case that ends here: calling getSign().equalsIgnoreCase on it throws.
            e.printStackTrace();
        }
        return null;
    }

    //生成请求需要的json串
    private String generateJsonString(Bundle params) {

        //将请求参数封装成对象
        OrderInfo orderInfo = getOrderInfo(params);

        //将对象转成成Json串用于请求
        String jsonString = null;
        // If any put throws, the exception is swallowed, jsonString stays null, and that null is
        // handed to the post as its content.
        try {
            JSONObject paramsJson = new JSONObject();
            paramsJson.put(PaymentConstant.AddOrderConstant.RequestParam.ORDER_CONTENT, orderInfo.getOrderContent());
            paramsJson.put(PaymentConstant.AddOrderConstant.RequestParam.PRODUCT_ID, orderInfo.getProductId());
            paramsJson.put(PaymentConstant.AddOrderConstant.RequestParam.PRODUCT_NAME, orderInfo.getProductName());
            paramsJson.put(PaymentConstant.AddOrderConstant.RequestParam.STUDENT_ID, orderInfo.getStudentId());
            paramsJson.put(PaymentConstant.AddOrderConstant.RequestParam.STUDENT_USER_NAME, orderInfo.getStudentUserName());
            paramsJson.put(PaymentConstant.AddOrderConstant.RequestParam.STUDENT_NAME, orderInfo.getStudentName());
            paramsJson.put(PaymentConstant.AddOrderConstant.RequestParam.STUDENT_CENTER_NAME, orderInfo.getStudentCenterName());
            paramsJson.put(PaymentConstant.AddOrderConstant.RequestParam.STUDENT_ID_CARD, orderInfo.getStudentIdCard());
            paramsJson.put(PaymentConstant.AddOrderConstant.RequestParam.STUDENT_PHONE, orderInfo.getStudentPhone());
            paramsJson.put(PaymentConstant.AddOrderConstant.RequestParam.EXTERNAL_ID, orderInfo.getExternalId());
            paramsJson.put(PaymentConstant.AddOrderConstant.RequestParam.EXTERNAL_USER_ID, orderInfo.getExternalUserId());
            // Amounts go into the JSON as doubles, whereas the signed text uses their
            // getPriceWithDecimal strings.
            paramsJson.put(PaymentConstant.AddOrderConstant.RequestParam.TOTAL_AMOUNT, orderInfo.getTotalAmount());
            paramsJson.put(PaymentConstant.AddOrderConstant.RequestParam.RECEIPT_AMOUNT, orderInfo.getReceiptAmount());
            paramsJson.put(PaymentConstant.AddOrderConstant.RequestParam.DISCOUNT_AMOUNT, orderInfo.getDiscountAmount());
            paramsJson.put(PaymentConstant.AddOrderConstant.RequestParam.BUYER_PAY_AMOUNT, orderInfo.getBuyerPayAmount());
            paramsJson.put(PaymentConstant.AddOrderConstant.RequestParam.BUYER_DISCOUNT_AMOUNT, orderInfo.getBuyerDiscountAmount());
            paramsJson.put(PaymentConstant.AddOrderConstant.RequestParam.INVOICE_AMOUNT, orderInfo.getInvoiceAmount());
            paramsJson.put(PaymentConstant.AddOrderConstant.RequestParam.PAYEE_ACCOUNT, orderInfo.getPayeeAccount());
            paramsJson.put(PaymentConstant.AddOrderConstant.RequestParam.PAYEE_NAME, orderInfo.getPayeeName());
            paramsJson.put(PaymentConstant.AddOrderConstant.RequestParam.ORDER_TYPE, orderInfo.getOrderType());
            // Times pass through getUsefulDate here and in getInputMap, so the sent text and the
            // signed text are the same.
            paramsJson.put(PaymentConstant.AddOrderConstant.RequestParam.ORDER_TIME, OrderUtil.getUsefulDate(orderInfo.getOrderTime()));
            paramsJson.put(PaymentConstant.AddOrderConstant.RequestParam.CREATOR_ID, orderInfo.getCreatorId());
            paramsJson.put(PaymentConstant.AddOrderConstant.RequestParam.CREATOR_TYPE, orderInfo.getCreatorType());
            paramsJson.put(PaymentConstant.AddOrderConstant.RequestParam.CLIENT_TYPE, orderInfo.getClientType());
            // Invoice status is sent as a JSON boolean but signed through getBooleanString.
            paramsJson.put(PaymentConstant.AddOrderConstant.RequestParam.INVOICE_STATUS, orderInfo.isInvoiceStatus());
            paramsJson.put(PaymentConstant.AddOrderConstant.RequestParam.PUBLISHED_TIME, OrderUtil.getUsefulDate(orderInfo.getPublishedTime()));
            paramsJson.put(PaymentConstant.AddOrderConstant.RequestParam.EXPIRED_TIME, OrderUtil.getUsefulDate(orderInfo.getExpiredTime()));
            paramsJson.put(PaymentConstant.AddOrderConstant.RequestParam.COLLEGE_URL, orderInfo.getCollegeUrl());
            paramsJson.put(PaymentConstant.AddOrderConstant.RequestParam.FEE_ID, orderInfo.getFeeId());
            // The Sign is sent alongside the fields, but it was never part of the map it was
            // computed from.
            paramsJson.put(PaymentConstant.AddOrderConstant.RequestParam.SIGN, orderInfo.getSign());
            jsonString = paramsJson.toString();
        } catch (Exception joe) {
        }
        return jsonString;
    }

    //获取分装的请求对象
    private OrderInfo getOrderInfo(Bundle params) {
        // For absent keys, Bundle getters return 0, 0.0, 0L or null. A caller that omits a
        // parameter therefore sends and signs that default instead of getting an error.
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setOrderContent(params.getString(PaymentConstant.AddOrderConstant.RequestParam.ORDER_CONTENT));
        orderInfo.setProductId(params.getInt(PaymentConstant.AddOrderConstant.RequestParam.PRODUCT_ID));
        orderInfo.setProductName(params.getString(PaymentConstant.AddOrderConstant.RequestParam.PRODUCT_NAME));
        // Student identity fields come from OrderUtil, not the Bundle, so anything the caller puts
        // under StudentId is ignored.
        orderInfo.setStudentId(OrderUtil.getStudentId());
        orderInfo.setStudentUserName(OrderUtil.getStudentUserName());
        orderInfo.setStudentName(OrderUtil.getStudentName());
        orderInfo.setStudentCenterName(OrderUtil.getStudentCenterName());
        orderInfo.setStudentIdCard(OrderUtil.getStudentIdCard());
        orderInfo.setStudentPhone(OrderUtil.getStudentPhone());
        orderInfo.setExternalId(params.getString(PaymentConstant.AddOrderConstant.RequestParam.EXTERNAL_ID));
        orderInfo.setExternalUserId(params.getString(PaymentConstant.AddOrderConstant.RequestParam.EXTERNAL_USER_ID));
        orderInfo.setTotalAmount(params.getDouble(PaymentConstant.AddOrderConstant.RequestParam.TOTAL_AMOUNT));
        orderInfo.setReceiptAmount(params.getDouble(PaymentConstant.AddOrderConstant.RequestParam.RECEIPT_AMOUNT));
        orderInfo.setDiscountAmount(params.getDouble(PaymentConstant.AddOrderConstant.RequestParam.DISCOUNT_AMOUNT));
        orderInfo.setBuyerPayAmount(params.getDouble(PaymentConstant.AddOrderConstant.RequestParam.BUYER_PAY_AMOUNT));
        orderInfo.setBuyerDiscountAmount(params.getDouble(PaymentConstant.AddOrderConstant.RequestParam.BUYER_DISCOUNT_AMOUNT));
        orderInfo.setInvoiceAmount(params.getDouble(PaymentConstant.AddOrderConstant.RequestParam.INVOICE_AMOUNT));
        orderInfo.setPayeeAccount(params.getString(PaymentConstant.AddOrderConstant.RequestParam.PAYEE_ACCOUNT));
        orderInfo.setPayeeName(params.getString(PaymentConstant.AddOrderConstant.RequestParam.PAYEE_NAME));
        orderInfo.setOrderType(params.getInt(PaymentConstant.AddOrderConstant.RequestParam.ORDER_TYPE));
        orderInfo.setOrderTime(params.getLong(PaymentConstant.AddOrderConstant.RequestParam.ORDER_TIME));
        // Creator id and type, client type, invoice status and college URL likewise come from
        // OrderUtil rather than from the caller.
        orderInfo.setCreatorId(OrderUtil.getCreatorId());
        orderInfo.setCreatorType(OrderUtil.getCreatorType());
        orderInfo.setClientType(OrderUtil.getClientType());
        orderInfo.setInvoiceStatus(OrderUtil.getInvoiceStatusBool());
        orderInfo.setPublishedTime(params.getLong(PaymentConstant.AddOrderConstant.RequestParam.PUBLISHED_TIME));
        orderInfo.setExpiredTime(params.getLong(PaymentConstant.AddOrderConstant.RequestParam.EXPIRED_TIME));
        orderInfo.setCollegeUrl(OrderUtil.getCollegeUrl());
        orderInfo.setFeeId(params.getInt(PaymentConstant.AddOrderConstant.RequestParam.FEE_ID));
        // This must stay the last step. getInputMap reads every field set above, so a field
        // assigned after this line would be sent but not covered by the sign.
        orderInfo.setSign(getSignByMD5String(getInputMap(orderInfo)));
        return orderInfo;
    }

    /**
     * CASE_INSENSITIVE_ORDER makes the signing text alphabetical whatever the insertion order,
     * starting BuyerDiscountAmount, BuyerPayAmount, ClientType, CollegeUrl, CreatorId. StudentId
     * sorts before StudentIdCard because it is a prefix of it. Sign is left out. Each value is
     * converted to a string first: ints by String.valueOf, amounts by getPriceWithDecimal, times
     * by getUsefulDate.
     */
    private Map<String, String> getInputMap(OrderInfo orderInfo) {
        //验签，生成Sign
        Map<String, String> arr = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        arr.put(PaymentConstant.AddOrderConstant.RequestParam.ORDER_CONTENT, orderInfo.getOrderContent());
        arr.put(PaymentConstant.AddOrderConstant.RequestParam.PRODUCT_ID, String.valueOf(orderInfo.getProductId()));
        arr.put(PaymentConstant.AddOrderConstant.RequestParam.PRODUCT_NAME, orderInfo.getProductName());
        arr.put(PaymentConstant.AddOrderConstant.RequestParam.STUDENT_ID, orderInfo.getStudentId());
        arr.put(PaymentConstant.AddOrderConstant.RequestParam.STUDENT_NAME, orderInfo.getStudentName());
        arr.put(PaymentConstant.AddOrderConstant.RequestParam.STUDENT_USER_NAME, orderInfo.getStudentUserName());
        arr.put(PaymentConstant.AddOrderConstant.RequestParam.STUDENT_CENTER_NAME, orderInfo.getStudentCenterName());
        arr.put(PaymentConstant.AddOrderConstant.RequestParam.STUDENT_ID_CARD, orderInfo.getStudentIdCard());
        arr.put(PaymentConstant.AddOrderConstant.RequestParam.STUDENT_PHONE, orderInfo.getStudentPhone());
        arr.put(PaymentConstant.AddOrderConstant.RequestParam.EXTERNAL_ID, orderInfo.getExternalId());
        arr.put(PaymentConstant.AddOrderConstant.RequestParam.EXTERNAL_USER_ID, orderInfo.getExternalUserId());
        arr.put(PaymentConstant.AddOrderConstant.RequestParam.TOTAL_AMOUNT, OrderUtil.getPriceWithDecimal(orderInfo.getTotalAmount()));
        arr.put(PaymentConstant.AddOrderConstant.RequestParam.RECEIPT_AMOUNT, OrderUtil.getPriceWithDecimal(orderInfo.getReceiptAmount()));
        arr.put(PaymentConstant.AddOrderConstant.RequestParam.DISCOUNT_AMOUNT, OrderUtil.getPriceWithDecimal(orderInfo.getDiscountAmount()));
        arr.put(PaymentConstant.AddOrderConstant.RequestParam.BUYER_PAY_AMOUNT, OrderUtil.getPriceWithDecimal(orderInfo.getBuyerPayAmount()));
        arr.put(PaymentConstant.AddOrderConstant.RequestParam.BUYER_DISCOUNT_AMOUNT, OrderUtil.getPriceWithDecimal(orderInfo.getBuyerDiscountAmount()));
        arr.put(PaymentConstant.AddOrderConstant.RequestParam.INVOICE_AMOUNT, OrderUtil.getPriceWithDecimal(orderInfo.getInvoiceAmount()));
        arr.put(PaymentConstant.AddOrderConstant.RequestParam.PAYEE_ACCOUNT, orderInfo.getPayeeAccount());
        arr.put(PaymentConstant.AddOrderConstant.RequestParam.PAYEE_NAME, orderInfo.getPayeeName());
        arr.put(PaymentConstant.AddOrderConstant.RequestParam.ORDER_TYPE, String.valueOf(orderInfo.getOrderType()));
        arr.put(PaymentConstant.AddOrderConstant.RequestParam.ORDER_TIME, OrderUtil.getUsefulDate(orderInfo.getOrderTime()));
        arr.put(PaymentConstant.AddOrderConstant.RequestParam.CREATOR_ID, orderInfo.getCreatorId());
        arr.put(PaymentConstant.AddOrderConstant.RequestParam.CREATOR_TYPE, String.valueOf(orderInfo.getCreatorType()));
        arr.put(PaymentConstant.AddOrderConstant.RequestParam.CLIENT_TYPE, String.valueOf(orderInfo.getClientType()));
        arr.put(PaymentConstant.AddOrderConstant.RequestParam.INVOICE_STATUS, OrderUtil.getBooleanString(orderInfo.isInvoiceStatus()));
        arr.put(PaymentConstant.AddOrderConstant.RequestParam.PUBLISHED_TIME, OrderUtil.getUsefulDate(orderInfo.getPublishedTime()));
        arr.put(PaymentConstant.AddOrderConstant.RequestParam.EXPIRED_TIME, OrderUtil.getUsefulDate(orderInfo.getExpiredTime()));
        arr.put(PaymentConstant.AddOrderConstant.RequestParam.COLLEGE_URL, orderInfo.getCollegeUrl());
        arr.put(PaymentConstant.AddOrderConstant.RequestParam.FEE_ID, String.valueOf(orderInfo.getFeeId()));
        return arr;
    }

    //获取服务器返回的需要验签的参数集合
    private Map<String, String> getOutputMap(ResultInfo resultInfo) {
        //验签，生成Sign
        Map<String, String> arr = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        // After sorting, the reply's signing text becomes OrderNum=<num>&ThirdPartyPayInfo=<info>
        // followed by the key.
        arr.put(PaymentConstant.AddOrderConstant.RespParam.ORDER_NUM, resultInfo.getOrderNum());
        arr.put(PaymentConstant.AddOrderConstant.RespParam.THIRD_PARTY_PAY_INFO, resultInfo.getThirdPartyPayInfo());
        return arr;
    }

    //按参数集合的顺序拼接 key=value，末尾加上密钥后生成MD5签名
    private String getSignByMD5String(Map<String, String> arr) {
        //拼装待加密的字符串
        String unEncryptValue = "";
        // Iterates in the TreeMap's case-insensitive key order, but each key keeps its original
        // case in the output. For example, {ProductId=5, StudentId=s1} becomes
        // ProductId=5&StudentId=s1& before trimming. A null value is concatenated as the text
        // null.
        for (String key : arr.keySet()) {
            unEncryptValue += key + "=" + arr.get(key) + "&";
        }
        // Drops the trailing ampersand. The map must not be empty: on an empty string this becomes
        // substring(0, -1) and throws.
        unEncryptValue = unEncryptValue.substring(0, unEncryptValue.length() - 1);
        // The key constant follows the last value directly, with no separator.
        unEncryptValue += PaymentConstant.DefinedConstant.DEFINED_KEY_VALUE;
        //生成Sign并赋值
        return MD5Util.getMD5String(unEncryptValue);
    }
}
