package elearning.common.titlebar;

/**
 * 
 * 描述：TitleBar左侧和右侧的点击事件。
 *
 */
public interface OnTitleBarClickedListener {
	/**
	 * 左上角按钮按下事件
	 * @return 是否只给弹框动作
	 */
	boolean onLeftElementPressed();
	
	/**
	 * 右上角按钮按下事件。如果右上角样式是下拉菜单样式，需要调用onRightDropDown.
	 * @return 是否只给弹框动作
	 */
	boolean onRightElementPressed();
	
	/**
	 * 下拉菜单按钮按下事件
	 * @return 是否只给弹框动作
	 */
	boolean onRightDropDown();
}
