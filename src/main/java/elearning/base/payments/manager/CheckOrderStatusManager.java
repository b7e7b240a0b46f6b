/*
 * Asks the server for the status of one order and returns it only if the reply's signature matches
 * one computed here. getResponseString posts the order number with an MD5 signature over the
 * sorted key=value request fields. parse reads the Data object and rebuilds a sorted map from the
 * two status fields. It hashes that map the same way and compares the result with the Sign the
 * server sent. Request signing and reply checking both go through getSignByMD5String, so any
 * change to its joining format affects both.
 */
package elearning.base.payments.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.base.payments.model.ResultInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import utils.main.connection.AbstractManager;
import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import utils.main.connection.http.url.UrlHelper;
import utils.main.util.cryption.MD5Util;
import utils.main.util.parse.ParserJSONUtil;

public class CheckOrderStatusManager extends AbstractManager<ResultInfo>{

	public CheckOrderStatusManager(Context context) {
		super(context);
	}

	@Override
	protected String getResponseString(Bundle extras) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair(
                "OrderNum", 
                extras.getString("OrderNum")));
		
		// The signature covers only OrderNum, the same Bundle value sent as the first parameter,
		// so the two must be read from the same key.
		String inputSign = getSignByMD5String(getInputMap(extras));
		params.add(new BasicNameValuePair("Sign", inputSign));
		
		ResponseInfo responseInfo = CSInteraction.getInstance().post(
				UrlHelper.getCheckOrderStatusUrl(), 
				new UFSParams(UFSParams.ParamType.JSON, params));
		if(responseInfo.isResponseOK()){
			return responseInfo.responseString;
		}
		return null;
	}

	@Override
	protected ResultInfo parse(String responseString) {
		final ResultInfo mInfo = new ResultInfo();
		try {
			JSONObject json = new JSONObject(responseString);
			json = json.getJSONObject("Data");
			
			mInfo.setSign(ParserJSONUtil.getString("Sign", json));
			mInfo.setOrderStatus(ParserJSONUtil.getInt("OrderStatus", json));
			mInfo.setOrderStatusMsg(ParserJSONUtil.getString("OrderStatusMsg", json));
			
			String outSign = getSignByMD5String(getOutputMap(mInfo));
			// The comparison ignores case, so upper- or lower-case hex digests both match. On a
			// mismatch control falls through to return null, as it does after any exception.
			if (mInfo.getSign().equalsIgnoreCase(outSign)) {
				return mInfo;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	private Map<String, String> getInputMap(Bundle extras){
		// CASE_INSENSITIVE_ORDER sorts keys alphabetically without regard to case, and that order
		// is the order in which fields enter the signed text.
		Map<String, String> map = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
		map.put("OrderNum",
				extras.getString("OrderNum"));
		return map;
	}
	
	private Map<String, String> getOutputMap(ResultInfo mInfo){
		Map<String, String> map = new TreeMap<String, String>(
				String.CASE_INSENSITIVE_ORDER);
		map.put("OrderStatus", ""+mInfo.getOrderStatus());
		map.put("OrderStatusMsg", mInfo.getOrderStatusMsg());
		return map;
	}
	
	/**
	 * Example: {OrderStatus=2, OrderStatusMsg=ok} builds "OrderStatus=2&OrderStatusMsg=ok&". The
	 * trailing "&" is cut, the fixed key string is appended, and the whole text is hashed.
	 */
	private String getSignByMD5String(Map<String, String> map){
		String string = "";
		for (String str : map.keySet()) {
			string = string + str + "=" + map.get(str) + "&";
		}
		return MD5Util.getMD5String(string.substring(0,
				string.length() - 1) + "YOUR_SIGN_KEY");
	}
}
