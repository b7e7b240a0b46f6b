/*
 * Lazily created singleton that maps each logic interface to its implementation for the login,
 * course and feedback features. getInstance is synchronized so only one builder is made; the
 * Context passed on the first call is the one kept, and contexts passed later are ignored.
 */
package elearning.common;

import android.content.Context;

import base.common.framwork.logic.BaseLogicBuilder;

import elearning.base.feedback.logic.IMineLogic;
import elearning.base.feedback.logic.MineLogic;
import elearning.course.logic.CourseLogic;
import elearning.course.logic.ICourseLogic;
import elearning.login.logic.ILoginLogic;
import elearning.login.logic.LoginLogic;

/**
 * 逻辑组织构造器
 */
public class XNDXLogicBuilder extends BaseLogicBuilder {
    private static BaseLogicBuilder instance;

    protected XNDXLogicBuilder(Context context) {
        super(context);
    }

    public synchronized static BaseLogicBuilder getInstance(Context context) {
        if (instance == null) {
            instance = new XNDXLogicBuilder(context);
        }
        return instance;
    }

    @Override
    protected void init(Context context) {
        registerAllLogics(context);
    }

    /**
     * 注册所有逻辑
     */
    protected void registerAllLogics(Context context) {
        registerLogic(ILoginLogic.class, new LoginLogic(context));
        registerLogic(ICourseLogic.class, new CourseLogic(context));
        registerLogic(IMineLogic.class, new MineLogic(context));
    }

}
