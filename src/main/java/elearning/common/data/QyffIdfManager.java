/*
 * Gets the analytics user id by posting the logged-in user's profile to the collection service and
 * reading Data.QyffId from the reply. EventManager reaches it through getDataFromServer and
 * getDataFromLocal. isAvailable treats both the parse fallback 0 and the default -1 as no id.
 */
package elearning.common.data;

import android.content.Context;
import android.os.Bundle;

import elearning.common.App;
import elearning.common.conn.CollectionUrlHelper;

import org.json.JSONObject;

import utils.main.connection.AbstractManager;
import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import utils.main.util.parse.ParserJSONUtil;

public class QyffIdfManager extends AbstractManager<Integer>{

	/**
	 * The tag built from the app version name is passed to the base constructor.
	 */
	public static String TAG = "QyffId_" + App.getVersionName();
	
	public QyffIdfManager(Context context) {
		super(context,TAG);
	}

	public static boolean isAvailable(int qyffId) {
		// For example, 0 and -1 give false, and 42 gives true.
		return !(qyffId == 0 || qyffId == -1);
	}
	
	@Override
	protected Integer getDef() {
		return -1;
	}
	
	@Override
	protected String getResponseString(Bundle bindle) {
		ResponseInfo responseInfo = CSInteraction.getInstance().post(CollectionUrlHelper.getUserAddURL(), new UFSParams(UFSParams.ParamType.JSON,generateJsonObject().toString()));
		// Returns null when the response is not OK.
		return responseInfo.isResponseOK() ? responseInfo.responseString : null; 
	}

	@Override
	protected Integer parse(String jo) {
		int result = 0;
		try {
			// Any failure, including a null or malformed reply, is swallowed and gives 0, which
			// isAvailable rejects.
			JSONObject jsonObject = new JSONObject(jo).getJSONObject("Data");
			result = ParserJSONUtil.getInt("QyffId", jsonObject, 0);
		} catch (Exception e) {
		}
		return Integer.valueOf(result);
	}

	/**
	 * Builds the registration body from the current user's fields. Fields with no source, and
	 * Password, are sent as empty strings. If a put throws, filling stops, but the partly filled
	 * object is still returned.
	 */
	public JSONObject generateJsonObject(){
		JSONObject jo = new JSONObject();
		try {
			jo.put("StudentId", App.getUser().getLoginId());      // 学生在其院校的身份标示
			jo.put("CollegeUrl", App.getUser().getCollegeUrl());   // 学校服务器的URL
			jo.put("Name", App.getUser().getName());         // 学生的真实姓名
			jo.put("Phone", App.getUser().getPhone());         // 联系手机号码
			jo.put("Gender", App.getUser().getGender());       // 学生的性别
			jo.put("Age", "");           // 学生的年龄
			jo.put("IdCard", App.getUser().getIDCardNumber());      // 学生的身份证号
			jo.put("Nation", App.getUser().getRace());       // 学生的民族
			jo.put("Party", App.getUser().getPoliticalStatus());        // 学生的政治面貌
			jo.put("Birthday", App.getUser().getBirthday());   // 学生的生日
			jo.put("Married", App.getUser().isMarriage());     // 学生是否已经结婚
			jo.put("Degree", App.getUser().getEducationBackground());       // 学生的教育背景
			jo.put("Province", "");      // 学生所在省份
			jo.put("City", "");          // 学生所在城市
			jo.put("Area", "");          // 学生所在区域
			jo.put("Address", App.getUser().getNativePlace());       // 学生的家庭住址
			jo.put("Center", App.getUser().getCenter());         // 学生所在学习中心
			jo.put("Major", App.getUser().getMajor());         // 学生的专业信息
			jo.put("Class", App.getUser().getClassId());         // 学生所在班级
			jo.put("Extra", "");       // 自定义额外数据
			jo.put("LoginId", App.getUser().getLoginId());      // 学生的登录账户
			jo.put("Password", "");        // 学生的登录密码
			jo.put("College", App.getUser().getAcademyName());      // 学生的所在院校
			jo.put("Level", App.getUser().getEducationType());       // 学生的学历层次 
			jo.put("CollegeName", App.getUser().getCollegeName());        // 学生所在院校
			// 学生的年级，不同学校取值来源不同
			if(App.schoolType != App.SchoolType.ZGDZ && App.schoolType != App.SchoolType.HZSF) {
				if(App.schoolType == App.SchoolType.XBGY) {
					jo.put("Batch", App.getUser().getAdmissionTime());
				} else {
					jo.put("Batch", App.getUser().getBatch());
				}
			} else {
				jo.put("Batch", App.getUser().getGrade());
			}
		}catch (Exception e) {
		}
		return jo;
	}
}
