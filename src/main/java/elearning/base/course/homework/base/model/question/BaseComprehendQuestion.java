/*
 * Joins a comprehension question's subject with the text form of each nested sub-question, each
 * part ending in ";", and caches the result. With no sub-questions only the subject is used.
 */
package elearning.base.course.homework.base.model.question;

import android.text.TextUtils;

/**
 * 目的：提供抽象 
 */
public class BaseComprehendQuestion extends BaseQuestion
{
	public BaseQuestion[] questions;

	@Override
	public String toString()
	{
	    if (!TextUtils.isEmpty(toString))
            return toString;
		if (questions == null || questions.length == 0)
		{
		    toString = super.toString();
			return toString;
		}
		StringBuffer toStrBuf = new StringBuffer();
		toStrBuf.append(subject).append(DOT);
		for (BaseQuestion question : questions)
		{
			// Sub-questions that are null or whose text form is empty are skipped.
			if (question == null || TextUtils.isEmpty(question.toString()))
				continue;
			toStrBuf.append(question.toString()).append(DOT);
		}
        toString = toStrBuf.toString();
        return toString;
	}
	
	private static final String DOT = ";";
	private String toString;
}
