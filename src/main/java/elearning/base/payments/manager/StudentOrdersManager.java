/*
 * Downloads the current student's order history and returns it only when the server's signature
 * over the list matches one computed locally. The request carries CollegeUrl and StudentId from
 * OrderUtil. It also carries an MD5 of those two as sorted key=value text with a fixed key
 * appended. parse maps each DataList entry to a StudentOrderItem and joins every item's sorted
 * field string in list order. It hashes that text the same way and compares it with Data.Sign,
 * ignoring case. Orders have no nested list, so each item contributes only its own field map.
 */
package elearning.base.payments.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.base.payments.model.StudentOrderItem;
import elearning.base.payments.util.OrderUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.message.BasicNameValuePair;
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

public class StudentOrdersManager extends AbstractManager<List<StudentOrderItem>>{
	
	public StudentOrdersManager(Context context) {
		super(context);
	}

	@Override
	protected String getResponseString(Bundle extras) {
		// The parameters are added here in a fixed order, but the signature's order comes from the
		// TreeMap in getInputMap. The two only need to agree on values.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair(
                "CollegeUrl", 
                OrderUtil.getCollegeUrl()));
		params.add(new BasicNameValuePair(
                "StudentId", 
                OrderUtil.getStudentId()));
		
		// The signed text is "CollegeUrl=<url>&StudentId=<id>", with CollegeUrl sorting before
		// StudentId, followed by the fixed key.
		String inputSign = getSignByMD5String(getInputMap());
		params.add(new BasicNameValuePair("Sign", inputSign));
		
		ResponseInfo responseInfo = CSInteraction.getInstance().post(
				UrlHelper.getStudentOrdersUrl(), 
				new UFSParams(UFSParams.ParamType.JSON, params));
		if(responseInfo.isResponseOK()){
			return responseInfo.responseString;
		}
		return null;
	}

	@Override
	protected List<StudentOrderItem> parse(String responseString) {
		final List<StudentOrderItem> list = new ArrayList<StudentOrderItem>();
		try {
			JSONObject json = new JSONObject(responseString);
			json = json.getJSONObject("Data");
			
			String outSign = ParserJSONUtil.getString("Sign", json);
			// 先判断 是否有数据
			if (json.has("DataList") && !json.isNull("DataList")) {
				JSONArray jsonArray = json.getJSONArray("DataList");
				
				for (int i = 0; i < jsonArray.length(); i++) {
					StudentOrderItem s = new StudentOrderItem();
					// Each entry is cast to JSONObject. An entry of another type throws
					// ClassCastException, which the catch below absorbs, so the whole call returns
					// null.
					JSONObject jsonObject = (JSONObject)jsonArray.opt(i);
					
					// The JSON key "Id" fills the order id, and getOutputMap signs it back under
					// "Id". The map keys must follow the reply's field names, not the setter
					// names.
					s.setOrderId(ParserJSONUtil.getInt("Id", jsonObject));
					s.setOrderNum(ParserJSONUtil.getString("OrderNum", jsonObject));
					s.setOrderContent(ParserJSONUtil.getString("OrderContent", jsonObject));
					s.setProductId(ParserJSONUtil.getInt("ProductId", jsonObject));
					s.setProductName(ParserJSONUtil.getString("ProductName", jsonObject));
					s.setStudentId(ParserJSONUtil.getString("StudentId", jsonObject));
					s.setStudentUserName(ParserJSONUtil.getString("StudentUserName", jsonObject));
					s.setStudentName(ParserJSONUtil.getString("StudentName", jsonObject));
					s.setStudentCenterName(ParserJSONUtil.getString("StudentCenterName", jsonObject));
					s.setStudentIdCard(ParserJSONUtil.getString("StudentIdCard", jsonObject));
					s.setStudentPhone(ParserJSONUtil.getString("StudentPhone", jsonObject));
					s.setExternalId(ParserJSONUtil.getString("ExternalId", jsonObject));
					s.setExternalUserId(ParserJSONUtil.getString("ExternalUserId", jsonObject));
					s.setPayStatus(ParserJSONUtil.getInt("PayStatus", jsonObject));
					s.setPayStatusExternalMsg(ParserJSONUtil.getString("PayStatusExternalMsg", jsonObject));
					s.setReviewStatus(ParserJSONUtil.getInt("ReviewStatus", jsonObject));
					s.setDeliveryStatus(ParserJSONUtil.getInt("DeliveryStatus", jsonObject));
					s.setInvoiceStatus(ParserJSONUtil.getInt("InvoiceStatus", jsonObject));
					s.setTotalAmount(ParserJSONUtil.getDouble("TotalAmount", jsonObject));
					s.setReceiptAmount(ParserJSONUtil.getDouble("ReceiptAmount", jsonObject));
					s.setDiscountAmount(ParserJSONUtil.getDouble("DiscountAmount", jsonObject));
					s.setBuyerPayAmount(ParserJSONUtil.getDouble("BuyerPayAmount", jsonObject));
					s.setBuyerDiscountAmount(ParserJSONUtil.getDouble("BuyerDiscountAmount", jsonObject));
					s.setInvoiceAmount(ParserJSONUtil.getDouble("InvoiceAmount", jsonObject));
					s.setPayeeAccount(ParserJSONUtil.getString("PayeeAccount", jsonObject));
					s.setPayeeName(ParserJSONUtil.getString("PayeeName", jsonObject));
					s.setOrderType(ParserJSONUtil.getInt("OrderType", jsonObject));
					// Timestamps are turned into longs here and back into text by
					// OrderUtil.getUsefulDate for signing. That round trip must give back the
					// server's exact text, or the check fails.
					s.setOrderTime(DateUtil.transServerData2Long(
							ParserJSONUtil.getString("OrderTime", jsonObject)));
					s.setCreatorId(ParserJSONUtil.getString("CreatorId", jsonObject));
					s.setCreatorType(ParserJSONUtil.getInt("CreatorType", jsonObject));
					s.setClientType(ParserJSONUtil.getInt("ClientType", jsonObject));
					s.setCreatedTime(DateUtil.transServerData2Long(
							ParserJSONUtil.getString("CreatedTime", jsonObject)));
					s.setUpdatedTime(DateUtil.transServerData2Long(
							ParserJSONUtil.getString("UpdatedTime", jsonObject)));
					
					list.add(s);
				}//for i
			}
			// The comparison ignores case and is all-or-nothing: any differing item makes the
			// method return null.
			if (outSign.equalsIgnoreCase(getListStringSignByMD5String(list))) {
				return list;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	private Map<String, String> getInputMap(){
		Map<String, String> map = new TreeMap<String, String>(
				String.CASE_INSENSITIVE_ORDER);
		map.put("CollegeUrl", OrderUtil.getCollegeUrl());
		map.put("StudentId", OrderUtil.getStudentId());
		return map;
	}
	
	/**
	 * Insertion order here has no effect, because the TreeMap sorts keys without regard to case.
	 * For example, BuyerDiscountAmount sorts before BuyerPayAmount, and InvoiceStatus lands right
	 * after InvoiceAmount even though it is put in later.
	 */
	private Map<String, String> getOutputMap(StudentOrderItem s){
		Map<String, String> map = new TreeMap<String, String>(
				String.CASE_INSENSITIVE_ORDER);
		map.put("Id", s.getOrderId()+"");
		map.put("OrderNum", s.getOrderNum());
		map.put("OrderContent", s.getOrderContent());
		map.put("ProductId", s.getProductId()+"");
		map.put("ProductName", s.getProductName());
		map.put("StudentId", s.getStudentId());
		map.put("StudentName", s.getStudentName());
		map.put("StudentUserName", s.getStudentUserName());
		map.put("StudentCenterName", s.getStudentCenterName());
		map.put("StudentIdCard", s.getStudentIdCard());
		map.put("StudentPhone", s.getStudentPhone());
		map.put("ExternalId", s.getExternalId());
		map.put("ExternalUserId", s.getExternalUserId());
		map.put("PayStatus", s.getPayStatus()+"");
		map.put("PayStatusExternalMsg", s.getPayStatusExternalMsg());
		map.put("ReviewStatus", s.getReviewStatus()+"");
		map.put("DeliveryStatus", s.getDeliveryStatus()+"");
		// Amounts are signed as text from getPriceWithDecimal, not as the raw double values.
		map.put("TotalAmount", OrderUtil.getPriceWithDecimal(s.getTotalAmount()));
		map.put("ReceiptAmount", OrderUtil.getPriceWithDecimal(s.getReceiptAmount()));
		map.put("DiscountAmount", OrderUtil.getPriceWithDecimal(s.getDiscountAmount()));
		map.put("BuyerPayAmount", OrderUtil.getPriceWithDecimal(s.getBuyerPayAmount()));
		map.put("BuyerDiscountAmount", OrderUtil.getPriceWithDecimal(s.getBuyerDiscountAmount()));
		map.put("InvoiceAmount", OrderUtil.getPriceWithDecimal(s.getInvoiceAmount()));
		map.put("PayeeAccount", s.getPayeeAccount());
		map.put("PayeeName", s.getPayeeName());
		map.put("OrderType", s.getOrderType()+"");
		map.put("OrderTime", OrderUtil.getUsefulDate(s.getOrderTime()));
		map.put("CreatorId", s.getCreatorId());
		map.put("CreatorType", s.getCreatorType()+"");
		map.put("ClientType", s.getClientType()+"");
		map.put("InvoiceStatus", s.getInvoiceStatus()+"");
		map.put("CreatedTime", OrderUtil.getUsefulDate(s.getCreatedTime()));
		map.put("UpdatedTime", OrderUtil.getUsefulDate(s.getUpdatedTime()));
		return map;
	}
	
	private String getSignByMD5String(Map<String, String> map){
		String string = getGroupString(map);
		return MD5Util.getMD5String(
				string.substring(0, string.length() - 1) + "YOUR_SIGN_KEY");
	}
	
	/**
	 * Each item's group already ends in "&", so items run together as "...&Id=...&". Only the
	 * final "&" is trimmed before the fixed key is appended and the text is hashed.
	 */
	private String getListStringSignByMD5String(List<StudentOrderItem> list){
		String string = "";
		if (!ListUtil.isEmpty(list)) {
			for (int i = 0; i < list.size(); i++) {
				Map<String, String> map = getOutputMap(list.get(i));
				string = string + getGroupString(map);
			}//for i
		}
		return MD5Util.getMD5String(
				string.substring(0, string.length() - 1) + "YOUR_SIGN_KEY");
	}
	
	/**
	 * Returns the text with its trailing "&" kept; both callers trim the last character
	 * themselves.
	 */
	private String getGroupString(Map<String, String> map){
		String string = "";
		for (String str : map.keySet()) {
			string = string + str + "=" + map.get(str) + "&";
		}
		return string;
	}
}
