package elearning.base.course.homework.zgdz.model.question;

import elearning.base.course.homework.base.model.question.BaseQuestion;

/**
 * 作业.题集
 */
public class ZGDZ_QuestionSet {
    /**
     * 标识
     */
    public String id = "";
    /**
     * 内容标识
     */
    public String testPaperContentId = "";
    /**
     * 标题
     */
    public String name = "";
    /**
     * 顺序
     */
    public int order;
    /**
     * 描述
     */
    public String description = "";
    /**
     * 题目
     */
    public BaseQuestion[] questions;
}
