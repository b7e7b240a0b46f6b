package elearning.common.config.features.model;

/**
 * 按钮的学习状态基类（配置按钮 ImgTextBtnInfo 继承它）
 */
public class StudyState {
    //已学习的时间（分钟）
    protected int studyTime;

    public int getStudyTime() {
        return studyTime;
    }
}
