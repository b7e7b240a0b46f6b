/*
 * Callback interface that receives the title bar edit box's text when it changes.
 */
package elearning.common.titlebar;

/**
 * 
 * 描述：TitleBar编辑框事件的监听接口
 *
 */
public interface OnTitleEditChangedListener {
	void onTitleEditChanged(CharSequence s);
}
