/*
 * Text field whose only input filter removes certain characters as they are typed or pasted; every
 * constructor ends in init, which installs that filter.
 */
package elearning.base.course.disscuss.model;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 不允许输入表情符号的输入框
 */
public class ContainsEmojiEditText extends EditText {

    public ContainsEmojiEditText(Context context) {
        super(context);
        init();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setFilters(new InputFilter[] { new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                    Spanned dest, int dstart, int dend) {
                // builder stays null while nothing has been dropped, and returning null tells the
                // framework to keep the inserted text unchanged.
                StringBuilder builder = null;
                for (int i = start; i < end; i++) {
                    if (isEmojiCharacter(source.charAt(i))) {
                        if (builder == null) {
                            // On the first dropped char the kept prefix is copied in: for input a,
                            // b, U+2600, c the builder starts as "ab", skips the third char and
                            // then gains "c".
                            builder = new StringBuilder(source.subSequence(start, i));
                        }
                    } else if (builder != null) {
                        builder.append(source.charAt(i));
                    }
                }
                return builder;
            }
        } });
    }

    // 表情符号在代理对及符号区内
    private static boolean isEmojiCharacter(char c) {
        // Both halves of a surrogate pair are surrogates, so any character outside the Basic
        // Multilingual Plane is dropped whole, never half.
        return Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF);
    }
}
