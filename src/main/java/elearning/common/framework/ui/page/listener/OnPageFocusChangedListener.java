/*
 * Callbacks for a page gaining and losing focus, being released or recycled with a back flag, and
 * being destroyed.
 */
package elearning.common.framework.ui.page.listener;

/**
 * Page获得焦点及释放焦点的监听器
 */
public interface OnPageFocusChangedListener
{

	/**
	 * 当前Page取得焦点
	 */
	public void receiveFocus();

	/**
	 * 当前Page失去焦点
	 */
	public void missFocus();

	public void release(boolean isBack);

	public void recycle(boolean isBack);
	
	/**
	 * 当前Page销毁时调用
	 */
	public void destory();
}
