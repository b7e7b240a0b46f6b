/*
 * Fetches the homework list for one course and exercise type. It posts the session key, course id
 * and type as JSON and hands the raw body to the base manager. The constructor passes the base
 * class a key built from the class name, course id and type.
 */
package elearning.base.course.homework.zsdx.manager.base;

import android.content.Context;
import android.os.Bundle;

import elearning.base.course.homework.base.manager.BaseHomeworkManager;
import elearning.base.course.homework.zsdx.manager.wjdc.ZSDX_WJDC_HomeworkManager;
import elearning.base.course.homework.zsdx.url.ZSDXHomeworkUrlHelper;
import elearning.common.App;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;

public class ZSDX_HomeworkManager extends BaseHomeworkManager {

	private int type;
	
	public ZSDX_HomeworkManager(Context context,String courseId,int type) {
		// The key uses ZSDX_WJDC_HomeworkManager's simple name, so course "C1" with type 3 gives
		// "ZSDX_WJDC_HomeworkManager_C1_3".
		super(context, courseId,ZSDX_WJDC_HomeworkManager.class.getSimpleName()+"_"+courseId+"_"+type);
		this.type = type;
	}

	@Override
	protected String getResponseString(Bundle args) {
		String str = null;

		List<BasicNameValuePair> paras = new ArrayList<BasicNameValuePair>();
		paras.add(new BasicNameValuePair("SessionKey", App.getUser().getSessionKey()));
		paras.add(new BasicNameValuePair("CourseId", courseId));
		paras.add(new BasicNameValuePair("ExerciseType",""+type));

		ResponseInfo info = CSInteraction.getInstance().post(ZSDXHomeworkUrlHelper.getExamListUrl(), new UFSParams(UFSParams.ParamType.JSON, paras));
		
		// The body is returned without checking isResponseOK, so an error response body also
		// reaches the base class.
		str = info.responseString;
		
		return str;
	}

}
