/*
 * Overrides getHost so the inherited HtmlReloverAction uses this course site's fixed base address.
 */
package elearning.base.course.homework.zsdx.manager;

import utils.main.image.HtmlReloverAction;

public class ZSDX_HtmlReloverAction extends HtmlReloverAction {
    @Override
    public String getHost() {
        return "http://course-site.example/";
    }
}
