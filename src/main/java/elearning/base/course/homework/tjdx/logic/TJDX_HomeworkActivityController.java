/*
 * Screen logic for this homework variant: it picks a question view from the numeric question type
 * and marks the homework submitted when told of success.
 */
package elearning.base.course.homework.tjdx.logic;

import elearning.base.course.homework.base.activity.HomeworkActivity;
import elearning.base.course.homework.base.logic.BaseHomeworkActivityController;
import elearning.base.course.homework.base.model.question.BaseMultiQuestion;
import elearning.base.course.homework.base.model.question.BaseQuestion;
import elearning.base.course.homework.base.model.question.BaseSingleQuestion;
import elearning.base.course.homework.base.view.question.BaseSingleQuestionView;
import elearning.base.course.homework.base.view.question.base.BaseQuestionView;
import elearning.base.course.homework.tjdx.model.Homework;
import elearning.base.course.homework.tjdx.model.JudgeQst;
import elearning.base.course.homework.tjdx.view.JudgeQstView;
import elearning.base.course.homework.tjdx.view.MultiQuestionView;
import utils.main.util.ToastUtil;

public class TJDX_HomeworkActivityController extends BaseHomeworkActivityController{
	public TJDX_HomeworkActivityController(HomeworkActivity activity){
		super(activity);
	}
	
	@Override
	public boolean canExit() {
		return true;
	}

	@Override
	public BaseQuestionView getQuestionView(final BaseQuestion qst,final boolean showAnswer) {
		BaseQuestionView view = null;
		if(qst!=null){
			switch(qst.type){
			case 1: view =  new BaseSingleQuestionView(activity,(BaseSingleQuestion) qst,cacheManager,showAnswer);
				break;
			case 2: view = new MultiQuestionView(activity,(BaseMultiQuestion)qst,cacheManager,showAnswer);
				break;
			case 3: view = new JudgeQstView(activity,(JudgeQst)qst,cacheManager,showAnswer);
				break;
			default:
				break;
			}
		}
		return view;
	}

	@Override
	public void submitSuccess() {
		ToastUtil.toast(activity, "交卷成功");
		((Homework)homework).isSubmitSuccess = true;
	}

}
