/*
 * Holds one answer choice of a survey question: its server id and display text.
 */
package elearning.base.course.more.survey;

public class OptionItem {
	public int optionId;
	public String content;
}
