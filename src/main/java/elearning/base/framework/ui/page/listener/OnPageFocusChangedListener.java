/*
 * Page lifecycle callbacks; Page plays its enter and exit animations in release and recycle.
 */
package elearning.base.framework.ui.page.listener;

public interface OnPageFocusChangedListener {

    void receiveFocus();

    void missFocus();

    void release(boolean isEnter);

    void recycle(boolean fromHome);

    void destory();

}
