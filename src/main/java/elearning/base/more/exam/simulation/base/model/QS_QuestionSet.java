/*
 * One named group of exam questions; order is its 1-based position, assigned by the parser.
 */
package elearning.base.more.exam.simulation.base.model;

import elearning.base.course.homework.base.model.question.BaseQuestion;

/**
 * 题集
 */
public class QS_QuestionSet {

    public String id = "";

    public String name = "";

    public int order;

    public String description = "";

    public BaseQuestion[] questions;
}
