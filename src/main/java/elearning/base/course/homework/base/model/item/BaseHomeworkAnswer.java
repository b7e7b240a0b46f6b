/*
 * Data package for a homework's answer sheet: identifying text fields, a type code, the latest
 * score and its questions.
 */
package elearning.base.course.homework.base.model.item;

import elearning.base.course.homework.base.model.question.BaseQuestion;

public class BaseHomeworkAnswer extends DataPackage {
    public String title,id,sequence;
    public int type = 0;
    public String latestScore;
    public BaseQuestion[] questions;
}
