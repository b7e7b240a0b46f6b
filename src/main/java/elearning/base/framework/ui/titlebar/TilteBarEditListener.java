/*
 * Callback that receives the changed text of an edit field.
 */
package elearning.base.framework.ui.titlebar;

public interface TilteBarEditListener {
	public void onEditChanged(CharSequence data);
}
