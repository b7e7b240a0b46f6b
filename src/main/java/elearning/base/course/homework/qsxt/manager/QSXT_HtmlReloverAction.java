package elearning.base.course.homework.qsxt.manager;

import utils.main.image.HtmlReloverAction;

/**
 * Supplies a fixed host string to the inherited HtmlReloverAction behaviour.
 */
public class QSXT_HtmlReloverAction extends HtmlReloverAction {

    @Override
    public String getHost() {
        return ("http://www.homework-portal.example");
    }

}
