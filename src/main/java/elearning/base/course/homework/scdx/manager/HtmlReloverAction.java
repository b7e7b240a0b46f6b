/*
 * Passes HTML and image URLs through unchanged with an empty host, so nothing is rewritten.
 */
package elearning.base.course.homework.scdx.manager;

public class HtmlReloverAction extends utils.main.image.HtmlReloverAction {

    public String getHost() {
        return "";
    }

    public String getHtml(String html) {
        return html;
    }

    public String getImageUrl(String url) {
        return url;
    }
}
