/*
 * Builds and caches a text form of a choice question: the subject, then each non-empty option
 * text, each followed by ";". For example, subject "Q" with options "a" and "b" gives "Q;a;b;".
 */
package elearning.base.course.homework.base.model.question;

import android.text.TextUtils;

import elearning.base.course.homework.base.model.item.BaseQuestionOption;

/**
 * 目的：提供抽象 
 */
public abstract class BaseChooseQuestion extends BaseQuestion
{
    public BaseQuestionOption[] options;
    
    @Override
    public String toString()
    {
        // Once a non-empty text is cached it is returned unchanged, even if the subject or options
        // change later.
        if (!TextUtils.isEmpty(toString))
            return toString;
        if (options == null || options.length == 0)
        {
            toString = super.toString();
            return toString;
        }
        StringBuffer toStrBuf = new StringBuffer();
        toStrBuf.append(subject).append(DOT);
        for (BaseQuestionOption option : options)
        {
            if (option == null || TextUtils.isEmpty(option.text))
                continue;
            toStrBuf.append(option.text).append(DOT);
        }
        toString = toStrBuf.toString();
        return toString;
    }
    
    private static final String DOT = ";";
    private String toString;
}
