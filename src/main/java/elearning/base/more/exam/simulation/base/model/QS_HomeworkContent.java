/*
 * Homework content for a simulated exam, holding its parsed question sets in server order.
 */
package elearning.base.more.exam.simulation.base.model;

import elearning.base.course.homework.base.model.item.BaseHomeworkContent;

/**
 * 作业信息
 */
public class QS_HomeworkContent extends BaseHomeworkContent {

    public QS_QuestionSet[] questionSets;
}
