/*
 * Abstract homework record holding schedule times, score fields and the loaded content and answer,
 * with tip texts for completed and uncompleted states. Subclasses supply the remaining
 * IHomeworkState checks, while submission is allowed by default.
 */
package elearning.base.course.homework.base.model;

import android.content.Context;

import elearning.base.course.homework.base.model.item.BaseHomeworkAnswer;
import elearning.base.course.homework.base.model.item.BaseHomeworkContent;
import elearning.base.course.homework.base.model.item.DataPackage;
import elearning.base.course.homework.base.model.item.IHomeworkState;

public abstract class BaseHomework extends DataPackage implements IHomeworkState{

	/**
	 * Fallback shown when the content carries no completedTips of its own.
	 */
	public static final String DEFAULT_COMPLETED_TIPS = "作业已完成";
	public static final String DEFAULT_UNCOMPLETED_TIPS = "作业尚未完成，无法查看答案";

	public String title;
	public int totalScore;
	public long createTime;
	public String tokenScore = "0";
	public long startTime;
	public long endTime;
	public long submitTime;
	public long restrictedTime; // 限时答题
	public String id;
	public BaseHomeworkContent content;
	public BaseHomeworkAnswer answer;

    public String getCompletedTips() {
        // Content tips win only when both content and its completedTips are non-null; e.g. a null
        // content returns DEFAULT_COMPLETED_TIPS.
        return content!=null && content.completedTips!=null? content.completedTips : DEFAULT_COMPLETED_TIPS;
    }
    public String getUncompletedTips() {
        return DEFAULT_UNCOMPLETED_TIPS;
    }

    //---------------------------------实现接口

    @Override
    public boolean canSubmit(Context context) {
        // Always true here; a subclass overrides this to block submission.
        return true;
    }
}
