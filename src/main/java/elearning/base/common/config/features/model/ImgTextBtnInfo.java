/*
 * Describes one image-text button read from the config XML, together with display flags that are
 * set at run time. Buttons nest through Childs, and ConfigManager walks those children
 * recursively.
 */
package elearning.base.common.config.features.model;

public class ImgTextBtnInfo extends StudyState {
	public String Type;
	public int PageId;
	public String Text;
	/**
	 * ConfigManager fills this with the drawable id named by ResIcon. It is 0 when no such
	 * drawable exists.
	 */
	public int resIcon;
	public String ResIcon;
	public int resBg;
	public String ResBg;
	public int Size = 1;
	/**
	 * Holds the nested buttons. It may be null, and the recursive init skips a null array.
	 */
	public ImgTextBtnInfo[] Childs;
	
	private boolean needMargin = false;
	private boolean isBtnShow = false;
	private boolean isClickable = true;
	private boolean isSynchronized = false;

	public boolean isNeedMargin() {
		return needMargin;
	}

	public void setNeedMargin(boolean needMargin) {
		this.needMargin = needMargin;
	}

	public boolean isBtnShow() {
		return isBtnShow;
	}

	public void setBtnShow(boolean isBtnShow) {
		this.isBtnShow = isBtnShow;
	}

	public boolean isClickable() {
		return isClickable;
	}

	public void setClickable(boolean isClickable) {
		this.isClickable = isClickable;
	}

	public boolean isSynchronized() {
		return isSynchronized;
	}

	public void setSynchronized(boolean isSynchronized) {
		this.isSynchronized = isSynchronized;
	}
}
