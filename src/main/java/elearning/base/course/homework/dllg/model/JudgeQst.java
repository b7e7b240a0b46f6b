/*
 * True/false question that also carries its own option array, which the parser fills from
 * "AnswerList".
 */
package elearning.base.course.homework.dllg.model;

import elearning.base.course.homework.base.model.item.BaseQuestionOption;
import elearning.base.course.homework.base.model.question.BaseYornQuestion;

public class JudgeQst extends BaseYornQuestion{
	public BaseQuestionOption[] options;
}
