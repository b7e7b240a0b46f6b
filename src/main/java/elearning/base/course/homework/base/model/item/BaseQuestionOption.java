/*
 * One answer choice; each field starts as an empty string rather than null.
 */
package elearning.base.course.homework.base.model.item;

public class BaseQuestionOption {
    public String text = "";
    public String label = "";
    public String id = "";
}
