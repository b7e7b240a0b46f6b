/*
 * Holds one survey question, its choices, and the user's current answer text and option id.
 */
package elearning.base.course.more.survey;

public class Survey {
	public int id;
	public String option; //答案内容
	public OptionItem[] optionItems;
	public String question; //问题
	public int selectedId; //答案的ID
}
