/*
 * Rewrites question HTML so that underline images become numbered, bold, underlined blanks, and
 * passes image URLs through unchanged.
 */
package elearning.base.course.homework.zgdz.manager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import utils.main.image.HtmlReloverAction;

public class ZGDZ_HtmlReloverAction extends HtmlReloverAction {
    /**
     * Matches an img tag whose class is UnderLine followed by two digits and whose src is an http
     * URL with path /Shared/UnderLine?index= and a number. The index is captured but not used for
     * numbering.
     */
    private final static String imgTag = "<img\\s*?class=\"UnderLine\\d{2}?\"\\s*?src=\"http\\://[a-zA-Z0-9.\\-\\:]+?/Shared/UnderLine\\?index=(\\d+?)[^>]*?\"[^>]*?>";

    /**
     * 将题目中的下划线图片替换为带序号的下划线标记
     *
     * @param input 待解析的文字
     * @return 解析替换后的文字
     */
    private String parseExamImgUrl(String input) {
        // Empty alt attributes are replaced by a space before matching.
        String charSequence = input.replaceAll("alt=\"\"", " ");
        Pattern pattern = Pattern.compile(imgTag);
        Matcher matcher = pattern.matcher(charSequence);
        String replaceString;
        int imgTagCount = 0;
        // Each pass replaces only the first remaining tag and then rescans, so blanks are numbered
        // by position: two tags become （1） and （2）.
        while (matcher.find()) {
            imgTagCount++;
            replaceString = "&nbsp;&nbsp;<B><U> （" + imgTagCount + "） </U></B>&nbsp;&nbsp;";
            charSequence = matcher.replaceFirst(replaceString);
            matcher = pattern.matcher(charSequence);
        }
        return charSequence;
    }

    @Override
    public String getHtml(String source) {
        source = parseExamImgUrl(source);
        return source;
    }

    @Override
    public String getImageUrl(String source) {
        return source;
    }
}
