/*
 * True/false question that also carries its options, which QuestionParser fills from the Options
 * JSON.
 */
package elearning.base.course.homework.tjdx.model;

import elearning.base.course.homework.base.model.item.BaseQuestionOption;
import elearning.base.course.homework.base.model.question.BaseYornQuestion;

public class JudgeQst extends BaseYornQuestion {
    public BaseQuestionOption[] options;
}
