/*
 * Implements all four TitleBar.ElementPressedListener callbacks as no-ops, so a subclass can
 * override only the events it cares about.
 */
package elearning.qsxt.train.ui.common.titlebar;

import elearning.common.titlebar.TitleBar;

public class DefaultTitlebarLPressedListener implements TitleBar.ElementPressedListener {

    @Override
    public void leftPressed() {
    }

    @Override
    public void rightPressed() {
    }

    @Override
    public void dropPressed() {
    }

    @Override
    public void editChanged(CharSequence s) {

    }

}
