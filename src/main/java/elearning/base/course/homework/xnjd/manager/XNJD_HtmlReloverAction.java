/*
 * Prepares question HTML for rendering. It prefixes an empty font tag, then replaces each "/pages"
 * with the fixed host followed by "/pages" when either tag pattern, self-closing or paired, finds
 * a match in the result. Image URLs pass through unchanged.
 */
package elearning.base.course.homework.xnjd.manager;

import java.util.regex.Pattern;

import utils.main.image.HtmlReloverAction;

/**
 * HTML渲染。
 */
public class XNJD_HtmlReloverAction extends HtmlReloverAction {
    private static final String REGEX = "<[^<]+?/>";
    private static final String REGEX2 = "<[^<]+?>[\\s\\S]*?</[^<]+?>";

    @Override
    public String getHtml(String html) {
        html = "<font></font>" + html;
        // 内容含有标签时，把相对路径 /pages 补全为服务器地址
        if (Pattern.compile(REGEX).matcher(html).find()
                || Pattern.compile(REGEX2).matcher(html).find())
            return html.replace("/pages", getHost() + "/pages");
        return html;
    }

    @Override
    public String getImageUrl(String url) {
        return url;
    }

    @Override
    public String getHost() {
        return "http://homework-server.example";
    }

}
