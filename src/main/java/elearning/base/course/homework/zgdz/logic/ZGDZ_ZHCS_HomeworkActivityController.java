/*
 * Variant of the ZGDZ controller that sets the content title bar text to empty and lets the user
 * exit at any time.
 */
package elearning.base.course.homework.zgdz.logic;

import elearning.base.course.homework.base.activity.HomeworkActivity;
import elearning.common.titlebar.TitleBarStyle;

/**
 * 综合测试逻辑控制（取消头部作业标题显示）
 * 
 */
public class ZGDZ_ZHCS_HomeworkActivityController extends ZGDZ_HomeworkActivityController
{

    public ZGDZ_ZHCS_HomeworkActivityController(HomeworkActivity activity)
    {
        super(activity);
        activity.contentTitleBarStyle = new TitleBarStyle("");
    }

    @Override
    public boolean canExit()
    {
        // Exit is never blocked.
        return true;
    }

}
