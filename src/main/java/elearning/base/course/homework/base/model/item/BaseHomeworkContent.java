/*
 * Adds schedule, attempt counts, completion state and tips to the answer model; completedTips
 * stays null unless set, so BaseHomework falls back to its default.
 */
package elearning.base.course.homework.base.model.item;

public class BaseHomeworkContent extends BaseHomeworkAnswer {
    public String startTime;
    public String endTime;
    public String hasExamNumber;//作业试题的已经答题次数字段
    public String maxExamNumber;//作业试题的总的答题次数字段
    public String completedTips = null;
    public boolean hasCompleted = false;
    public long submitTime;
    public String totalTime;
}
