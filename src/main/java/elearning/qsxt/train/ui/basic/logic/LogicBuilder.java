/*
 * Keeps one process-wide builder that maps each logic interface to its implementation. getInstance
 * creates it on the first call, and init fills the registry with four logic objects built from
 * that same context. Later getInstance calls return the stored builder and ignore their context
 * argument.
 */
package elearning.qsxt.train.ui.basic.logic;

import android.content.Context;

import base.common.framwork.logic.BaseLogicBuilder;
import elearning.qsxt.train.ui.course.logic.CourseLogic;
import elearning.qsxt.train.ui.course.logic.ICourseLogic;
import elearning.qsxt.train.ui.courselist.teachschedule.logic.CourseListLogic;
import elearning.qsxt.train.ui.courselist.teachschedule.logic.ICourseListLogic;
import elearning.qsxt.train.ui.login.logic.ILoginLogic;
import elearning.qsxt.train.ui.login.logic.LoginLogic;
import elearning.qsxt.train.ui.mine.logic.IMineLogic;
import elearning.qsxt.train.ui.mine.logic.MineLogic;

public class LogicBuilder extends BaseLogicBuilder{

	private static BaseLogicBuilder instance = null;
	
	protected LogicBuilder(Context context) {
		super(context);
	}
	/**
	 * Synchronized so two threads calling at once cannot both see null and build two builders.
	 */
	public synchronized static BaseLogicBuilder getInstance(Context context){
		if(null == instance){
			instance = new LogicBuilder(context);
		}
		return instance;
	}
	
	@Override
	protected void init(Context context) {
		registerAllLogics(context);
	}

	private void registerAllLogics(Context context) {
		registerLogic(IMineLogic.class, new MineLogic(context));//个人中心逻辑
		registerLogic(ICourseListLogic.class, new CourseListLogic(context));// 班务列表逻辑
		registerLogic(ICourseLogic.class, new CourseLogic(context));// 我的班务逻辑
		registerLogic(ILoginLogic.class, new LoginLogic(context));// 登录逻辑
		
	}
}
