/*
 * Behaves like the XBGY controller, except that its constructor sets the activity's content title
 * bar to a TitleBarStyle built from an empty string.
 */
package elearning.base.course.homework.xbgy.logic;

import elearning.base.course.homework.base.activity.HomeworkActivity;
import elearning.common.titlebar.TitleBarStyle;

/**
 * 作业界面控制器
 *
 */
public class XBGY_XTJ_HomeworkActivityController extends XBGY_HomeworkActivityController {


    public XBGY_XTJ_HomeworkActivityController(HomeworkActivity activity) {
        super(activity);
        activity.contentTitleBarStyle = new TitleBarStyle("");
    }
}
