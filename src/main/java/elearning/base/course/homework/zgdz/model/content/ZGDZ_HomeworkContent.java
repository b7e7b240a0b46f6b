package elearning.base.course.homework.zgdz.model.content;

import elearning.base.course.homework.base.model.item.BaseHomeworkContent;
import elearning.base.course.homework.zgdz.model.question.ZGDZ_QuestionSet;

/**
 * 作业.内容
 */
public class ZGDZ_HomeworkContent extends BaseHomeworkContent {
    /**
     * 类型
     */
    public int type;
    /**
     * 得分
     */
    public double score = 0.0;
    /**
     * 标记:客观分
     */
    public double tokenObjectiveScore = 0;
    /**
     * 标记:主观分
     */
    public double tokenSubjectiveScore = 0;
    /**
     * 作业总分
     */
    public double tokenScore;
    /**
     * 客观分
     */
    public double scoreObjective;
    /**
     * 主观分
     */
    public double scoreSubjective;
    /**
     * 设置标识
     */
    public String settingId;
    /**
     * 试卷内容标识
     */
    public String testPaperContentId;
    /**
     * 题集
     */
    public ZGDZ_QuestionSet[] questionSets;
}
