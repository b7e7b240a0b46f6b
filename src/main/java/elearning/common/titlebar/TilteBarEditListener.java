/*
 * Callback interface with one method that receives the changed text of an edit field.
 */
package elearning.common.titlebar;

/**
 * 
 * 描述：TitleBar架子搜索类型编辑框的监听接口
 *
 */
public interface TilteBarEditListener {
	void onEditChanged(CharSequence s);
}
