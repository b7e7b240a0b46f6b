/*
 * Supplies the values a payment order needs. Student identity and profile fields come from App's
 * current user, school-dependent ids come from App.schoolType, fields the app does not use get
 * fixed defaults, and there are string formatters for booleans, dates and prices. Every getter
 * reads App state at call time, so results reflect whatever App.setUser last stored. With no
 * stored user, App.getUser hands back a fresh User, and the empty-string fallbacks below apply.
 */
package elearning.base.payments.util;

import android.text.TextUtils;

import elearning.common.App;

import utils.main.util.DateUtil;

import java.util.Locale;

public class OrderUtil {

    //学号
    public static String getStudentId() {
        // ZGDZ and HZSF send the user's internal id. Every other school, including a null
        // schoolType after logout or for an unmapped URL, sends the login id.
        if (App.schoolType == App.SchoolType.ZGDZ || App.schoolType == App.SchoolType.HZSF)
            return App.getUser().getId();
        return App.getUser().getLoginId();
    }

    //学生姓名
    public static String getStudentName() {
        return App.getUser().getName();
    }

    //学生登录名
    public static String getStudentUserName() {
        return App.getUser().getLoginId();
    }

    //学生所在学习中心，如无则返回 ""
    public static String getStudentCenterName() {
        // TextUtils.isEmpty is true for both null and "", so a missing center always comes back as
        // "" and never as null.
        return TextUtils.isEmpty(App.getUser().getCenter()) ? "" : App.getUser().getCenter();
    }

    //学生身份证，如无则返回 ""
    public static String getStudentIdCard() {
        return TextUtils.isEmpty(App.getUser().getIDCardNumber()) ? "" : App.getUser().getIDCardNumber();
    }

    //学生电话，如无则返回 ""
    public static String getStudentPhone() {
        return TextUtils.isEmpty(App.getUser().getPhone()) ? "" : App.getUser().getPhone();
    }

    //学生年级，如无则返回 ""
    public static String getGrade() {
        return TextUtils.isEmpty(App.getUser().getGrade()) ? "" : App.getUser().getGrade();
    }

    //学生专业，如无则返回 ""
    public static String getMajor() {
        return TextUtils.isEmpty(App.getUser().getMajor()) ? "" : App.getUser().getMajor();
    }

    //学校地址
    public static String getCollegeUrl() {
        return App.getCollegeUrl();
    }

    //订单创建人
    public static String getCreatorId() {
        // The creator is always the student, so this matches getStudentId, including its
        // per-school choice of id.
        return getStudentId();
    }

    //订单创建人类型(ModuleType)
    public static int getCreatorType() {
        return 0;//0:学生，1：教师，2：机构
    }

    //订单来源    （MODULETYPE）
    public static int getClientType() {
        return 120;
    }

    //是否产生发票(True/False)
    public static boolean getInvoiceStatusBool() {
        return false;
    }

    //入学届次，如为空则返回 ""
    public static String getEnrollSemester() {
        // The enroll semester is numeric and 0 means unset. For example, 0 gives "" and 2 gives
        // "2".
        return App.getUser().getEnrollSemester() == 0 ? "" : App.getUser().getEnrollSemester() + "";
    }

    public static int getFeeId() {
        // Starts at 1 and the branches are checked in order, so the first match wins. XBGY gives 4
        // and WHDX gives 3. The first branch also fires when the college URL is the one App maps
        // to TJDX, even if schoolType was never resolved.
        int feeId = 1;
        if (App.schoolType == App.SchoolType.ZGNY || App.schoolType == App.SchoolType.ZSDX
                || App.schoolType == App.SchoolType.JSKF || App.schoolType == App.SchoolType.SCDX || App.schoolType == App.SchoolType.TJDX || App.getCollegeUrl().equals("edu.www.tjdx")) {
            feeId = 2;
        } else if (App.schoolType == App.SchoolType.WHDX) {
            feeId = 3;
        } else if (App.schoolType == App.SchoolType.XBGY) {
            feeId = 4;
        }
        return feeId;
    }

    //产品到商户的整单折扣 ,如无则返回 0
    public static double getDiscountAmount() {
        return 0;
    }

    //买家优惠金额 ,如无则返回 0
    public static double getBuyerDiscountAmount() {
        return 0;
    }

    //购买的产品的上架时间 ,如无则传 -1
    public static long getPublishedTime() {
        // The -1 sentinel is what getUsefulDate turns into an empty string.
        return -1;
    }

    //购买的产品的结束时间 ,如无则传 -1
    public static long getExpiredTime() {
        return -1;
    }

    //外部Id ,如无则传 ""
    public static String getExternalId() {
        return  "";
    }

    //外部UserId,如无则传 ""
    public static String getExternalUserId() {
        return  "";
    }

    //收款方支付帐号 ,如无则传 ""
    public static String getPayeeAccount() {
        return "";
    }

    //收款方帐户名称 ,如无则传 ""
    public static String getPayeeName() {
        return  "";
    }

    //布尔值转成 "True"/"False" 字符串
    public static String getBooleanString(boolean bool) {
        // Only the capitalized forms "True"/"False" are produced, unlike String.valueOf, which
        // gives lowercase.
        return bool ? "True" : "False";
    }

    public static String getUsefulDate(long mTime){
        // Any negative time, such as the -1 sentinels above, gives "". Zero is not negative, so it
        // is still formatted as a date.
        if(mTime < 0){
            return "";
        }
        return DateUtil.getDateTimeFromMillis(mTime);
    }

    //将double类型，转成只保留两位小数字符串 (4.00--->4.00; 8--->8.00) 【提交价格尾数只能有两位】
    public static String getPriceWithDecimal(double price) {
        // String.format with Locale.US always uses a dot as the decimal separator, whatever the
        // device locale.
        return String.format(Locale.US, "%.2f", price);
    }

    //将double类型，转成字符串(4.0---->4;8.00---->8; 8.323--->8.32) 【展示价格尾数尽量去掉0】
    public static String showPriceWithDecimal(double price) {
        // The cast truncates toward zero, and the equality test detects whole numbers. For
        // example, 12.0 gives 12 and prints "12", while 12.5 gives 12, does not match, and prints
        // "12.50". Values beyond int range clamp on the cast, so they never match and always get
        // two decimals.
        int priceInt = (int) price;
        return price == priceInt ? priceInt + "" : String.format("%.2f", price);
    }
}
