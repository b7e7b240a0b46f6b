/*
 * Plain row model for the drop-down list: a left icon and title, optional right text and icon, and
 * a flag that turns the row into a header.
 */
package elearning.common.view.dropdown;

/**
 * 功能描述：学年、学期、课程、单元对应在dropdownList中的数据模型
 */
public class SemesterOption {

	/**
	 * 0 means no icon; the adapter then makes the image invisible.
	 */
	private int leftResId = 0;// 左面图片资源ID
	private String leftTitle;// 左面标题
	private String rightTitle;// 右面标题
	private int rightResId = 0;// 右面图片资源ID
	/**
	 * When set, the adapter shows only the left title, as header text.
	 */
	private boolean isTopic = false;// 顶部标题

	/**
	 * 功能描述：构造方法
	 */
	public SemesterOption(int leftResId, String leftTitle){
		this.leftResId = leftResId;
		this.leftTitle = leftTitle;
	}
	
	/**
	 * 功能描述：构造方法
	 */
	public SemesterOption(int leftResId, String leftTitle,String rightTitle,int rightResId){
		this.leftResId = leftResId;
		this.leftTitle = leftTitle;
		this.rightTitle = rightTitle;
		this.rightResId = rightResId;
	}
	
	/**
	 * 功能描述：构造方法
	 */
	public SemesterOption(String leftTitle){
		this.leftTitle = leftTitle;
	}
	
	public int getLeftResId(){
		return leftResId;
	}
	
	/**
	 * getTitle returns the left title and getMsg the right one; a null right title is drawn as
	 * empty text.
	 */
	public String getTitle() {
		return leftTitle;
	}

	public String getMsg() {
		return rightTitle;
	}

	public int getRightResId() {
		return rightResId;
	}

	public void setRightTitle(String rightTitle) {
		this.rightTitle = rightTitle;
	}

	public void setStyle(boolean isTopic){
		this.isTopic = isTopic;
	}
	
	public boolean isTopic(){
		return isTopic;
	}
	
}
