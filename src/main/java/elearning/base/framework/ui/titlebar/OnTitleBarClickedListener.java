/*
 * Callbacks for title bar left, right and drop-down presses, each returning boolean.
 */
package elearning.base.framework.ui.titlebar;

public interface OnTitleBarClickedListener {
	public boolean onLeftElementPressed();

	public boolean onRightElementPressed();

	public boolean onRightDropDown();
}
