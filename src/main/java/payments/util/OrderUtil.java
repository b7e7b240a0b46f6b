/*
 * Supplies the field values for building a payment order: student details read from the logged-in
 * user held in App, fixed defaults for fields with no other source, and formatting for booleans,
 * dates and prices. Results of getStudentId and getFeeId depend on App.schoolType. The view
 * classes use the date and price helpers to turn raw order data into display text.
 */
package payments.util;

import elearning.base.common.App;
import utils.main.util.DateUtil;

import java.util.Locale;

public class OrderUtil {

	public OrderUtil() {
	}
	
	/**
	 * For school types ZGDZ and HZSF the student id is the user's id. Every other school type uses
	 * the login id instead. getCreatorId returns this same value.
	 */
	public static String getStudentId(){
		if(App.schoolType == App.SchoolType.ZGDZ || App.schoolType == App.SchoolType.HZSF){
			return App.user.getId();
		}else{
			return App.user.getLoginId();
		}
	}
	
	public static String getStudentName(){
		return App.user.getName();
	}
	
	public static String getStudentUserName() {
		return App.user.getLoginId();
	}
	
	public static String getStudentCenterName(){
		return App.user.getStringInfo("Center");
	}
	
	public static String getStudentIdCard(){
		return App.user.getStringInfo("IDCardNumber");
	}
	
	public static String getStudentPhone(){
		return App.user.getStringInfo("Phone");
	}
	
	public static String getGrade(){
		return App.user.getStringInfo("Grade");
	}
	
	public static String getMajor(){
		return App.user.getStringInfo("Major");
	}
	
	public static String getCollegeUrl(){
		return App.collegeUrl;
	}
	
	public static String getCreatorId(){
		return getStudentId();
	}
	
	public static int getCreatorType() {
		return 0;
	}
	
	public static int getClientType() {
		return 120;
	}
	
	public static boolean getInvoiceStatusBool() {
		return false;
	}
	
	public static String getEnrollSemester() {
		return App.user.getStringInfo("Batch");
	}
	
	/**
	 * The fee id is 2 for the five school types listed, 3 for WHDX and 4 for XBGY. Any other
	 * school type keeps the default of 1.
	 */
	public static int getFeeId(){
		int defaultFeeId = 1;
		if(App.schoolType == App.SchoolType.ZGNY
				|| App.schoolType == App.SchoolType.ZSDX 
				|| App.schoolType == App.SchoolType.JSKF 
				|| App.schoolType == App.SchoolType.SCDX
				|| App.schoolType == App.SchoolType.TJDX ){
			defaultFeeId = 2;
		}else if(App.schoolType == App.SchoolType.WHDX){
			defaultFeeId = 3;
		}else if(App.schoolType == App.SchoolType.XBGY){
			defaultFeeId = 4;
		}
		return defaultFeeId;
	}

	public static double getDiscountAmount() {
		return 0;
	}

	public static double getBuyerDiscountAmount() {
		return 0;
	}

	/**
	 * A value of -1 shows as an empty date, because getUsefulDate returns "" for any negative
	 * time.
	 */
	public static long getPublishedTime() {
		return -1;
	}

	public static long getExpiredTime() {
		return -1;
	}
	
	public static String getExternalId(){
		return "";
	}
	
	public static String getExternalUserId(){
		return "";
	}
	
	public static String getPayeeAccount(){
		return "";
	}
	
	public static String getPayeeName(){
		return "";
	}
	
	public static String getBooleanString(boolean bool){
		return bool? "True" : "False";
	}
	
	/**
	 * A negative time gives an empty string, e.g. -1 from getExpiredTime gives "". Zero or above
	 * is formatted by DateUtil.
	 */
	public static String getUsefulDate(long mTime){
		return mTime < 0? "" : DateUtil.getDateTimeFromMillis(mTime);
	}
	
	public static String getPriceWithDecimal(double price){
		// Always two decimals, rounded half-up, e.g. 3.456 gives "3.46". Locale.US keeps the
		// decimal separator a dot, whatever the default locale.
		return String.format(Locale.US, "%.2f", price);
	}
	
	/**
	 * Whole prices drop their decimals: 12.0 casts to 12, compares equal and gives "12". A price
	 * of 12.5 casts to 12, differs from it, and goes through getPriceWithDecimal to give "12.50".
	 */
	public static String showPriceWithDecimal(double price){
		int priceInt = (int)price;
		if(price == priceInt){
			return priceInt + "";
		}else{
			return getPriceWithDecimal(price);
		}
	}
}
