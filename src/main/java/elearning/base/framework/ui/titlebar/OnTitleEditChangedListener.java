/*
 * Callback that receives the changed text of a title edit field.
 */
package elearning.base.framework.ui.titlebar;

public interface OnTitleEditChangedListener {
	public void onTitleEditChanged(CharSequence data);
}
