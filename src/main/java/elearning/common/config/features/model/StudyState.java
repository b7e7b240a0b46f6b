/*
 * Base class holding a study time in minutes, exposed read-only through getStudyTime.
 */
package elearning.common.config.features.model;

/**
 * 按钮的学习状态基类（配置按钮 ImgTextBtnInfo 继承它）
 */
public class StudyState {

    protected int studyTime; //已学习分钟数

    public int getStudyTime() {
        return studyTime;
    }
}
