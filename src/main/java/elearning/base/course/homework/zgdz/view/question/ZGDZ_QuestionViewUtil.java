/*
 * Turns a chosen and a correct answer into a verdict string for the review view.
 */
package elearning.base.course.homework.zgdz.view.question;

public class ZGDZ_QuestionViewUtil {

	/**
	 * A null or empty choice gives "未选择  答题错误" (not chosen, wrong); an exact string match gives
	 * "答题正确" (correct); anything else gives "答题错误" (wrong). A null correctAnswer never matches.
	 */
	public static String getAnswerTxt(String selectedAnswer,
			String correctAnswer) {
		String ahwerTxt = "";

		if (selectedAnswer == null || selectedAnswer.equals("")) {
			ahwerTxt = "未选择  答题错误";
		} else if (selectedAnswer.equals(correctAnswer)) {
			ahwerTxt = "答题正确";
		} else {
			ahwerTxt = "答题错误";
		}
		return ahwerTxt;
	}

}
