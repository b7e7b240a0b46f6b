/*
 * Base homework question model holding its id, subject, score, order and the learner's and correct
 * answers, which both start as empty strings. Subclasses override its text form and its
 * correctness check.
 */
package elearning.base.course.homework.base.model.question;

import android.text.TextUtils;

import elearning.base.course.homework.base.model.item.DataPackage;

/**
 * 目的：提供抽象
 */
public abstract class BaseQuestion extends DataPackage
{
	public String id;
	public String name;
	public String subject;
	public int type;
	public double score;
	public int order;
	public String studentAnswer = "";
	public String correctAnswer = ""; // 默认空
	public int isPicture;
	public String answerTips = ""; // 默认空
	public double tokenScore;
	public String studentAnswerId = ""; // 默认空

	@Override
	public String toString()
	{
		return subject;
	}

	/**
	 * 判断答案是否正确。默认为判断答案与正确答案是否相等。
	 * @return 答案正确则返回true，否则返回false
	 */
	public boolean isRight()
	{
		// With both answers left at their empty defaults, this reports true.
		return TextUtils.equals(studentAnswer, correctAnswer);
	}

}
