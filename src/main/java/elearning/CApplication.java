/*
 * Application subclass that sets package and storage constants in a static block and keeps a
 * process-wide instance. It also serves shared helpers: a lazily built study-record manager, the
 * course list cached through getObj and putObj, and the current user's teacher flag and session
 * key, read from App.
 */
package elearning;

import com.elnoren.util.ConstantModule;

import elearning.common.App;
import elearning.course.model.CourseModel;
import elearning.studyrecord.IStudyRecordAction;
import elearning.studyrecord.StudyRecordAction;

import java.io.File;
import java.util.List;

import org.geometerplus.android.fbreader.api.FBReaderIntents;

import utils.main.localserver.msf.config.ResourceFactory;

public class CApplication extends MApplication {
	
	 static {
		// Runs once when the class loads, before any instance exists, so these constants are in
		// place before init() and onCreate.
		FBReaderIntents.DEFAULT_PACKAGE="edu.www.xndx";
		ConstantModule.packageName="edu.www.xndx";
		ConstantModule.homeFolder=new File(ResourceFactory.BASE_PATH_ON_SDCARD+"/elnoren/sdk");
		init();
	 }

	private static CApplication instance;

	/**
	 * Builds a bare instance when called before onCreate; onCreate then keeps that earlier
	 * instance because it only fills a null field.
	 */
	public static CApplication getInstance() {
		if (instance == null)
			instance = new CApplication();
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		if (instance == null) {
			instance = this;
		}
	}

	private static IStudyRecordAction studyRecordAction;

	/**
	 * 学习记录管理器
	 */
	public static IStudyRecordAction getStudyRecordAction() {
		if (studyRecordAction == null) {
			studyRecordAction = new StudyRecordAction();
		}
		return studyRecordAction;
	}

	/**
	 * 获取全部课程
	 */
	public static List<CourseModel> getAllCourse() {
		Object o = CApplication.getInstance().getObj(
				CourseModel.class.getSimpleName());
		// Returns null when nothing was stored; otherwise returns an unchecked cast of what
		// setAllCourse saved under the same key.
		return o == null ? null : (List<CourseModel>) o;
	}

	/**
	 * 保存全部课程
	 */
	public static void setAllCourse(List<CourseModel> courseList) {
		CApplication.getInstance().putObj(
				CourseModel.class.getSimpleName(), courseList);
	}
	
	/**
	 * 用户是否是教师
	 */
	public static boolean isTeacher() {
		return App.getUser().isIsTeacher();
	}
	public static String getSessionKey(){
		return App.getUser().getSessionKey();
	}
}
