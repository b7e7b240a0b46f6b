/*
 * Fetches the payable fee items for the current student and returns them only if the server's
 * signature over the whole list checks out. The request fields come from OrderUtil and go into a
 * JSON body. The body is signed by MD5 over the sorted key=value text of those same fields. parse
 * turns each DataList entry into a PayInfo with its nested PayType list. It then builds one long
 * string from every item's sorted fields followed by its pay types, hashes it with the same key,
 * and compares the result with Data.Sign. Prices, dates and booleans are formatted through
 * OrderUtil and must reproduce the server's text exactly, or every reply is rejected.
 */
package elearning.base.payments.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.base.payments.model.PayInfo;
import elearning.base.payments.model.PayType;
import elearning.base.payments.util.OrderUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.main.connection.AbstractManager;
import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import utils.main.connection.http.url.UrlHelper;
import utils.main.util.DateUtil;
import utils.main.util.ListUtil;
import utils.main.util.cryption.MD5Util;
import utils.main.util.parse.ParserJSONUtil;

public class PayInfoManager extends AbstractManager<List<PayInfo>>{
	
	public PayInfoManager(Context context) {
		super(context);
	}

	@Override
	protected String getResponseString(Bundle extras) {
		String jsonString = generateJsonString();
		ResponseInfo responseInfo = CSInteraction.getInstance().post(
				UrlHelper.getPayInfoUrl(), 
				new UFSParams(UFSParams.ParamType.JSON, jsonString));
		if(responseInfo.isResponseOK()){
			return responseInfo.responseString;
		}
		return null;
	}
	
	private String generateJsonString(){
		String jsonString = null;
		try {
			JSONObject json = new JSONObject();
			
			json.put("CollegeUrl", OrderUtil.getCollegeUrl());
			json.put("StudentId", OrderUtil.getStudentId());
			json.put("Center", OrderUtil.getStudentCenterName());
			json.put("EnrollSemester", OrderUtil.getEnrollSemester());
			json.put("FeeId", OrderUtil.getFeeId());
			
			// An empty sub-list string means the signature covers only the five fields from
			// getInputMap. FeeId is turned into text there, so the signed value is the decimal
			// text of the number put into the body.
			json.put("Sign", getSignByMD5String(getInputMap(), ""));
			
			jsonString = json.toString();
		} catch (Exception e) {}
		
		return jsonString;
	}

	@Override
	protected List<PayInfo> parse(String responseString) {
		final List<PayInfo> list = new ArrayList<PayInfo>();
		try {
			JSONObject json = new JSONObject(responseString);
			json = json.getJSONObject("Data");
			
			// Sign is read before the items are parsed, but it is checked only after the entire
			// list has been built.
			String outSign = ParserJSONUtil.getString("Sign", json);
			// 先判断 是否有数据
			if (json.has("DataList") && !json.isNull("DataList")) {
				JSONArray jsonArray = json.getJSONArray("DataList");
				
				for (int i = 0; i < jsonArray.length(); i++) {
					PayInfo p = new PayInfo();
					JSONObject jsonObject = (JSONObject)jsonArray.opt(i);
					
					p.setFeeId(ParserJSONUtil.getInt("FeeId", jsonObject));
					p.setFeeName(ParserJSONUtil.getString("FeeName", jsonObject));
					p.setOriginPrice(ParserJSONUtil.getDouble("OriginPrice", jsonObject));
					p.setActualPrice(ParserJSONUtil.getDouble("ActualPrice", jsonObject));
					p.setProductId(ParserJSONUtil.getInt("ProductId", jsonObject));
					p.setProductName(ParserJSONUtil.getString("ProductName", jsonObject));
					p.setPublishedTime(DateUtil.transServerData2Long(
							ParserJSONUtil.getString("PublishedTime", jsonObject)));
					p.setExpiredTime(DateUtil.transServerData2Long(
							ParserJSONUtil.getString("ExpiredTime", jsonObject)));
					p.setCenter(ParserJSONUtil.getString("Center", jsonObject));
					p.setCollegeId(ParserJSONUtil.getString("CollegeId", jsonObject));
					p.setEnrollSemester(ParserJSONUtil.getString("EnrollSemester", jsonObject));
					p.setStudentId(ParserJSONUtil.getString("StudentId", jsonObject));
					p.setProductStatus(ParserJSONUtil.getInt("ProductStatus", jsonObject));
					p.setPaid(ParserJSONUtil.getBoolean("IsPaid", jsonObject));
					
					// 先判断是否有数据,并且里面是List是否有数据
					if (jsonObject.has("PayTypeList") && !jsonObject.isNull("PayTypeList")) {
						JSONArray payTypeArray = jsonObject.getJSONArray("PayTypeList");
						List<PayType> pList = new ArrayList<PayType>();
						for (int j = 0; j < payTypeArray.length(); j++) {
							PayType pType = new PayType();
							JSONObject payTypeObj = (JSONObject)payTypeArray.opt(j);
							
							pType.setTypeId(ParserJSONUtil.getInt("TypeId", payTypeObj));
							pType.setTypeName(ParserJSONUtil.getString("TypeName", payTypeObj));
							
							pList.add(pType);
						}//for j
						
						p.setPayTypeList(pList);
					}
					
					list.add(p);
				}//for i
			}
			// The list is accepted or rejected as a whole: one differing field in any item makes
			// the method return null.
			if (outSign.equalsIgnoreCase(getListStringSignByMD5String(list))) {
				return list;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	private Map<String, String> getInputMap(){
		Map<String, String> map = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
		map.put("CollegeUrl", OrderUtil.getCollegeUrl());
		map.put("Center", OrderUtil.getStudentCenterName());
		map.put("EnrollSemester", OrderUtil.getEnrollSemester());
		map.put("StudentId", OrderUtil.getStudentId());
		map.put("FeeId", OrderUtil.getFeeId()+"");
		return map;
	}
	
	/**
	 * Prices, dates and the paid flag are signed as text made by OrderUtil, not as raw values. For
	 * example, a double price must format to exactly the characters the server hashed.
	 */
	private Map<String, String> getOutputMap(PayInfo p){
		Map<String, String> map = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
		map.put("FeeId", p.getFeeId()+"");
		map.put("FeeName", p.getFeeName());
		map.put("OriginPrice", OrderUtil.getPriceWithDecimal(p.getOriginPrice()));
		map.put("ActualPrice", OrderUtil.getPriceWithDecimal(p.getActualPrice()));
		map.put("ProductId", p.getProductId()+"");
		map.put("ProductName", p.getProductName());
		map.put("PublishedTime", OrderUtil.getUsefulDate(p.getPublishedTime()));
		map.put("ExpiredTime", OrderUtil.getUsefulDate(p.getExpiredTime()));
		map.put("Center", p.getCenter());
		map.put("CollegeId", p.getCollegeId());
		map.put("EnrollSemester", p.getEnrollSemester());
		map.put("StudentId", p.getStudentId());
		map.put("ProductStatus", p.getProductStatus()+"");
		map.put("IsPaid", OrderUtil.getBooleanString(p.isPaid()));
		return map;
	}
	
	/**
	 * Pay types are appended in list order, not sorted, each as a TypeId and TypeName pair. Two
	 * types give "TypeId=1&TypeName=A&TypeId=2&TypeName=B&", and the result is empty when the list
	 * is null or empty.
	 */
	private String getSubListString(PayInfo p){
		String string = "";
		// 先判断是否有数据,并且里面是List是否有数据
		if (!ListUtil.isEmpty(p.getPayTypeList())) {
			for (int j = 0; j < p.getPayTypeList().size(); j++) {
				PayType pType = p.getPayTypeList().get(j);
				string = string + "TypeId" + "=" + pType.getTypeId()
						+ "&" + "TypeName" + "=" + pType.getTypeName() + "&";
			}//for j
		}
		return string;
	}
	
	/**
	 * Map entries come first, in case-insensitive key order, followed by the sub-list text. Every
	 * entry adds its own trailing "&", so the result ends in "&" whenever the map has entries.
	 */
	private String getGroupString(Map<String, String> map, String subListString){
		String string = "";
		for (String str : map.keySet()) {
			string = string + str + "=" + map.get(str) + "&";
		}
		return string + subListString;
	}
	
	/**
	 * Drops the single final "&" and appends the fixed key string before hashing.
	 */
	private String getSignByMD5String(Map<String, String> map, String subListString){
		String string = getGroupString(map, subListString);
		return MD5Util.getMD5String(
				string.substring(0, string.length() - 1) + "YOUR_SIGN_KEY");
	}
	
	/**
	 * Item groups are joined with no separator other than each group's own trailing "&". For two
	 * items the text is "A-fields&A-types&B-fields&B-types&", and only the very last "&" is
	 * removed before the key is appended.
	 */
	private String getListStringSignByMD5String(List<PayInfo> list){
		String string = "";
		if (!ListUtil.isEmpty(list)) {
			for (int i = 0; i < list.size(); i++) {
				Map<String, String> map = getOutputMap(list.get(i));
				String subListString = getSubListString(list.get(i));
				string = string + getGroupString(map, subListString);
			}//for i
		}
		return MD5Util.getMD5String(
				string.substring(0, string.length()-1) + "YOUR_SIGN_KEY");
	}
}
