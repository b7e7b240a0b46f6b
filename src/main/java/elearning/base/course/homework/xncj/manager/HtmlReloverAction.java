/*
 * Resolves relative HTML and image addresses against the test service base URL, and passes HTML
 * and image URLs through unchanged.
 */
package elearning.base.course.homework.xncj.manager;

import elearning.base.course.homework.xncj.constant.UrlHelper;

/**
 * 将HTML与图片的相对地址转为绝对地址
 */
public class HtmlReloverAction extends utils.main.image.HtmlReloverAction {


    @Override
    public String getHost() {
        return UrlHelper.getBaseUrl();
    }

    @Override
    public String getHtml(String html) {
        return html;
    }

    @Override
    public String getImageUrl(String url) {
        return url;
    }
}
