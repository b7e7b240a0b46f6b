/*
 * Error-question content with total and correct question counts plus an analysis comment from the
 * server.
 */
package elearning.base.more.exam.simulation.err.model;

import elearning.base.more.exam.simulation.base.model.QS_HomeworkContent;

public class QSERR_HomeworkContent extends QS_HomeworkContent {

    public int questionNum=0;//题目数量
    public int rightQuestionNum=0;//正确题目数量
    public String comment;//错误题目分析


}
